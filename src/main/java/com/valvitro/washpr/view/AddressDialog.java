/*
 * Lets the user edit an address as a district chosen from a fixed list plus free text, and returns
 * the joined string. ShowDialog splits the given address: it drops a leading city prefix,
 * preselects the picker on the district the rest starts with, and puts what remains in the edit
 * field. The sure button rebuilds 上海市 + district + detail and passes it to determine, so a string
 * this dialog produced splits back into the same parts.
 */
package com.valvitro.washpr.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.impl.DialogImpl;
import com.valvitro.washpr.R;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog {
	public Dialog dialog;
	Context context;
	PickerView areaPickerView=null;
	String addressString="";
	EditText detailAddress=null;
	
	
	public AddressDialog(Context context) {
		this.context = context;
	}
	
	public AddressDialog(Context context, Boolean isCreateOrder) {
		this.context = context;
	}
	
	
	/**
	 * selectAddress must not be null. The Dialog is built once and reused, but the layout is
	 * inflated again on each call and replaces the content, so the fields always refer to the
	 * views now on screen.
	 */
	public void ShowDialog(String titleStr,String selectAddress,final DialogImpl inter) {
		addressString=selectAddress;
		if(dialog == null){
			dialog = new Dialog(context,R.style.FullHeightDialog);
		}
		// A leading 北京, or the 上海市 that confirming puts in front, is removed so the district
		// matching below can see the district name first.
		if(selectAddress.startsWith("北京")){
			selectAddress=selectAddress.replace("北京", "");
		}
		if(selectAddress.startsWith("上海市")){
			selectAddress=selectAddress.substring("上海市".length());
		}
		View view = LayoutInflater.from(context).inflate(R.layout.address_dlg, null);
		areaPickerView = (PickerView) view.findViewById(R.id.areaname);
		List<String> areaList = new ArrayList<String>();
		areaList.add("黄浦区");
		areaList.add("卢湾区");
		areaList.add("徐汇区");
		areaList.add("长宁区");
		areaList.add("静安区");
		areaList.add("普陀区");
		areaList.add("闸北区");
		areaList.add("虹口区");
		areaList.add("杨浦区");
		areaList.add("宝山区");
		areaList.add("闵行区");
		areaList.add("嘉定区");
		areaList.add("浦东新区");
		areaList.add("松江区");
		areaList.add("金山区");
		areaList.add("青浦区");
		areaList.add("奉贤区");
		areaList.add("崇明县");
		areaPickerView.setData(areaList);
		// Example: 上海市徐汇区XX路1号 arrives here as 徐汇区XX路1号; index 2 matches, the picker selects it
		// and XX路1号 goes to the edit field. replace removes every occurrence of the name, not only
		// the prefix. With no match the picker keeps its default and the whole text is shown.
		for (int i = 0; i < areaList.size(); i++) {
			if(selectAddress.startsWith(areaList.get(i))){
				selectAddress=selectAddress.replace(areaList.get(i), "");
				areaPickerView.setSelected(i);
			}
		}
		detailAddress = (EditText) view.findViewById(R.id.et_address);
		detailAddress.setText(selectAddress);
		Button btn_sure = (Button)view.findViewById(R.id.btn_address_sure);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_address_cancel);
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String addr="上海市"+areaPickerView.GetSelectedText().trim()+detailAddress.getText().toString();
				inter.determine(addr);
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	
}
