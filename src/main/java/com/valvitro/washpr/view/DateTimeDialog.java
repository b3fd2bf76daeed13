/*
 * Shows a date-and-time picker dialog seeded from a Date and returns the chosen moment as a Date
 * through determine. The Dialog is created once and reused, while each call inflates fresh pickers
 * and sets them as its content.
 */
package com.valvitro.washpr.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.example.impl.DialogImpl;
import com.valvitro.washpr.R;

import java.util.Calendar;
import java.util.Date;

public class DateTimeDialog {
	public Dialog dialog;
	Context context;
	DatePicker dp=null;
	TimePicker tp=null;
	
	
	public DateTimeDialog(Context context) {
		this.context = context;
	}
	/**
	 * date must not be null, since Calendar.setTime reads it.
	 */
	public void ShowDialog(String titleStr,Date date,final DialogImpl inter) {
		if(dialog == null){
			dialog = new Dialog(context,R.style.FullHeightDialog);
		}

		View view = LayoutInflater.from(context).inflate(R.layout.datetime_dlg, null);
		dp = (DatePicker) view.findViewById(R.id.datePicker);
		tp = (TimePicker) view.findViewById(R.id.timePicker);
		// 24-hour mode matches HOUR_OF_DAY (0 to 23), which is used both to seed and to read the
		// hour.
		tp.setIs24HourView(true);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH and DatePicker both count months from 0, so the value passes through
		// unchanged; the null listener means date changes raise no callback.
		dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);

		tp.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		tp.setCurrentMinute(calendar.get(Calendar.MINUTE));
		
		Button btn_sure = (Button)view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_datetime_cancel);	
		// Dismisses without calling the callback, the same as cancel.
		Button buttonlong=(Button) view.findViewById(R.id.buttonlong);
		buttonlong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Calendar calendar = Calendar.getInstance();
				// set changes only the listed fields, so seconds and milliseconds stay those of
				// the current time from getInstance.
				calendar.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth(), tp.getCurrentHour(), tp.getCurrentMinute());
				inter.determine(calendar.getTime());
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
