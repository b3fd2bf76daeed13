/*
 * WheelView filled from a list of strings, with selection by index and reading of the selected
 * label.
 */
package com.valvitro.washpr.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A wheel of plain strings.
 */
public class PickerView extends WheelView {

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> data) {
		setAdapter(new ArrayWheelAdapter(data.toArray(new String[0])));
	}

	public void setSelected(int index) {
		// Goes through setCurrentItem, so the changing listeners hear of an actual change.
		setCurrentItem(index);
	}

	public String GetSelectedText() {
		return getAdapter().getItem(getCurrentItem());
	}
}
