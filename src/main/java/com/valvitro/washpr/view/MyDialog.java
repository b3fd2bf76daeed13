/*
 * Builds small modal dialogs (a loading message, a two-button prompt, a text input and a
 * selectable list) and reports button presses to a DialogImpl callback. Each show method keeps its
 * own Dialog field and acts as a toggle: if that dialog is already showing it is dismissed and
 * nothing new is built; otherwise a fresh Dialog is inflated, wired and shown. Calling a show
 * method while its dialog is visible therefore closes it, and a second call is needed to show the
 * new content.
 */
package com.valvitro.washpr.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.activity.AddressManagerActivity;
import com.example.impl.DialogImpl;
import com.valvitro.washpr.R;

public class MyDialog {
	private Context context;
	/**
	 * Each of these holds the most recent dialog built by its show method, read later by the
	 * isShowing checks and by dismissLoadingdlg.
	 */
	private Dialog loadingDlg;
	private Dialog PicDlg;
	private Dialog promptDlg;
	private Dialog inputDlg;
	private Dialog MonthDlg;
	private Dialog listDlg;
	TextView tv_dlgloading_content;
	
	public MyDialog(Context context) {
		this.context = context;
	}

	/**
	 * The loading dialog cannot be cancelled by the user, so this is how it gets closed; it does
	 * nothing when no loading dialog is up.
	 */
	public void dismissLoadingdlg(){
		if(loadingDlg!=null &&loadingDlg.isShowing()){
			loadingDlg.dismiss();
		}
	}
	/**
	 * Both buttons call the callback with null and then dismiss; inter may be null, in which case
	 * the buttons only close the dialog.
	 */
	public void showPromptdlg(String content,final DialogImpl inter,String sureStr,String cancelStr){
		if(promptDlg!=null &&promptDlg.isShowing()){
			promptDlg.dismiss();
		}else{
			View view = View.inflate(context, R.layout.dlg_prompt, null);
			promptDlg = new Dialog(context,R.style.FullHeightDialog);
			promptDlg.setContentView(view);   
			promptDlg.getWindow().setGravity(Gravity.CENTER);
			
			TextView  tv_dlgprompt_content=(TextView)view.findViewById(R.id.tv_dlgprompt_content);
			tv_dlgprompt_content.setText(content);
			
			Button btn_dlgprompt_determine=(Button)view.findViewById(R.id.btn_dlgprompt_determine);
			btn_dlgprompt_determine.setText(sureStr);
			btn_dlgprompt_determine.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(inter!=null){
						inter.determine(null);
					}
					promptDlg.dismiss();
				}
			});			
			Button btn_dlgprompt_cancel=(Button)view.findViewById(R.id.btn_dlgprompt_cancel);
			btn_dlgprompt_cancel.setText(cancelStr);
			btn_dlgprompt_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(inter!=null){
						inter.cancel(null);
					}
					promptDlg.dismiss();
					
				}
			});
			
			// Back or an outside tap closes the prompt without calling either callback method.
			promptDlg.setCanceledOnTouchOutside(true);
			promptDlg.setCancelable(true);
			promptDlg.show();
		}				
	}			
	
	
	public void showLoadingdlg(String loadingStr){
		if(loadingDlg!=null &&loadingDlg.isShowing()){
			loadingDlg.dismiss();
		}else{
			View view = View.inflate(context, R.layout.dlg_loading, null);
			loadingDlg = new Dialog(context,R.style.FullHeightDialog);
			loadingDlg.setContentView(view);   
			loadingDlg.getWindow().setGravity(Gravity.CENTER);	
			TextView  tv_dlgloading_content=(TextView)view.findViewById(R.id.tv_dlgloading_content);
			tv_dlgloading_content.setText(loadingStr);

			// Neither back nor an outside tap closes it, so each showLoadingdlg needs a matching
			// dismissLoadingdlg.
			loadingDlg.setCancelable(false);
			loadingDlg.setCanceledOnTouchOutside(false);
			loadingDlg.show();
		}			
	}	
	
	
	/**
	 * inputType codes are "1" text, "2" phone, "3" email text and "4" masked phone keypad.
	 * Any other value keeps the layout's input type. inputType must not be null.
	 */
	public void showInputdlg(String title,String textstr,String inputType ,final DialogImpl inter){
		if(inputDlg!=null &&inputDlg.isShowing()){
			inputDlg.dismiss();
		}else{
			View view = View.inflate(context, R.layout.dlg_input, null);
			inputDlg = new Dialog(context,R.style.FullHeightDialog);
			inputDlg.setContentView(view);   
			inputDlg.getWindow().setGravity(Gravity.CENTER);	
			
			final TextView tv_dlginput_title=(TextView)view.findViewById(R.id.tv_dlginput_title);
			tv_dlginput_title.setText(title);	

			final EditText et_dlginput_content=(EditText)view.findViewById(R.id.et_dlginput_content);
			if(inputType.equals("1")){
				et_dlginput_content.setInputType(InputType.TYPE_CLASS_TEXT);
			}else if(inputType.equals("2")){
				et_dlginput_content.setInputType(InputType.TYPE_CLASS_PHONE);
			}else if(inputType.equals("3")){
				et_dlginput_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}else if(inputType.equals("4")){
				// phone keypad with masked input
				et_dlginput_content.setInputType(InputType.TYPE_CLASS_PHONE);
				et_dlginput_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}		
			// Null or empty textstr leaves the field as the layout defines it; otherwise the text
			// is filled in with the cursor placed at its end.
			if(textstr != null && textstr.length() > 0 ){
				et_dlginput_content.setText(textstr);
				et_dlginput_content.setSelection(textstr.length());
			}		
			
			Button btn_dlginput_determine=(Button)view.findViewById(R.id.btn_dlginput_determine);
			btn_dlginput_determine.setOnClickListener(new View.OnClickListener() {
				// Kept on the listener so it survives between taps; with a null inter it stays
				// false and the confirm button never closes the dialog.
				boolean ret = false;
				@Override
				public void onClick(View view) {								
					if(inter!=null){
						ret =inter.determine(et_dlginput_content.getText().toString());
					}
					// The dialog closes only when determine returns true, so the callback can
					// reject the input and keep the dialog open for another try.
					if(ret){
						inputDlg.dismiss();
					}
				}
			});			
			Button btn_dlginput_cancel=(Button)view.findViewById(R.id.btn_dlginput_cancel);
			btn_dlginput_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					inputDlg.dismiss();
				}
			});
			
			// Back still closes it, but an outside tap does not discard what was typed.
			inputDlg.setCanceledOnTouchOutside(false);
			inputDlg.setCancelable(true);
			inputDlg.show();
		}			
	}	
	
	/**
	 * content may be null, which yields an empty list.
	 */
	public void showListdlg(String title,String[] content,final DialogImpl inter){
		if(listDlg!=null &&listDlg.isShowing()){
			listDlg.dismiss();
		}else{
			View view = View.inflate(context, R.layout.dlg_list, null);
			listDlg = new Dialog(context,R.style.FullHeightDialog);
			listDlg.setContentView(view);   
			listDlg.getWindow().setGravity(Gravity.CENTER);	
			ImageView tv_dlglist_add=(ImageView) view.findViewById(R.id.tv_dlglist_add);
			TextView  tv_dlglist_title=(TextView)view.findViewById(R.id.tv_dlglist_title);
			tv_dlglist_title.setText(title);
			ListView lv_dlglist=(ListView)view.findViewById(R.id.lv_dlglist);
			lv_dlglist.setAdapter(new SpinnerAdapter(context,content));
			lv_dlglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					// Passes the tapped row index, not its text. With a null inter a tap neither
					// closes the dialog nor reports anything.
					if(inter!=null){
						listDlg.dismiss();
						inter.determine(position);
					}
				}
			});
			listDlg.setCancelable(true);
			listDlg.setCanceledOnTouchOutside(true);
			listDlg.show();
			// The add icon closes the list and opens address management with ForCreateOrder set to
			// true; nothing is reported through inter.
			tv_dlglist_add.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					listDlg.dismiss();
					Intent intent=new Intent(MyDialog.this.context,AddressManagerActivity.class);
					intent.putExtra("ForCreateOrder",true );
					MyDialog.this.context.startActivity(intent);
				}
			});			
		}				
	}	
	
	//BaseAdapter for the list items
	public class SpinnerAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private String[] numstr;

		public SpinnerAdapter(Context context,String[] content) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			numstr = content;
		}
		@Override
		public int getCount() {
			// A null array counts as zero rows rather than failing.
			return numstr != null ? numstr.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, so getItem(3) gives 3; the row text has to be read from
			// the array passed to the constructor.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.dlglist_item, null);

			TextView tv = (TextView) view.findViewById(R.id.tv_text);
			tv.setText(numstr[position]);
			view.setBackgroundResource(R.drawable.list_selector);
			return view;
		}

	}	
}
