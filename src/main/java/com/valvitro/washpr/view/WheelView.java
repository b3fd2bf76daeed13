/*
 * Adapts NumberPicker to a wheel API: setAdapter copies the adapter's items into the picker's
 * displayed labels over values 0 to n-1, so the picker's value is the item index. Value changes by
 * the user and by setCurrentItem both go to the changing listeners, while setAdapter resets to
 * item 0 without telling them. Scroll state changes become started and finished calls to the
 * scrolling listeners.
 */
package com.valvitro.washpr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the items of a WheelAdapter; the platform's NumberPicker draws it and takes the
 * touches. Changes of the current item and scrolling are told to the listeners.
 */
public class WheelView extends NumberPicker {
	private WheelAdapter adapter;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the picker's inner text field from taking focus, so the wheel can only be
		// scrolled, not typed into.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChanged(oldVal, newVal);
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				for (OnWheelScrollListener listener : scrollingListeners) {
					// Only the idle and touch-scroll states are reported; a fling adds no call.
					if (scrollState == SCROLL_STATE_IDLE) {
						listener.onScrollingFinished(WheelView.this);
					} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
						listener.onScrollingStarted(WheelView.this);
					}
				}
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// An empty adapter still gets one blank item, since the picker needs at least one value;
		// the adapter itself still reports zero items.
		String[] items = new String[Math.max(1, adapter.getItemsCount())];
		for (int i = 0; i < items.length; i++) {
			items[i] = i < adapter.getItemsCount() ? adapter.getItem(i) : "";
		}
		// Clearing the old labels first lets the range change without the picker reading past the
		// end of a shorter old label array.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
		// setValue does not fire the value-change listener, so a new adapter resets to 0 without
		// telling listeners.
		setValue(0);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		setValue(index);
		// The picker may clamp or wrap the index, so the value read back is what is reported; if
		// it is unchanged, no call is made.
		if (old != getValue()) {
			notifyChanged(old, getValue());
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
