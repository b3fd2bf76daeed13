/*
 * Wheel items backed by a string array and read by index.
 */
package com.valvitro.washpr.view;

/**
 * Wheel adapter over an array of strings.
 */
public class ArrayWheelAdapter implements WheelAdapter {
	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}

	@Override
	public int getMaximumLength() {
		// The longest item's length in chars, or 0 for an empty array: ["上海市", "浦东新区"] gives 4.
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}
