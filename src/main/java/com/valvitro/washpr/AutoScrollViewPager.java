/*
 * ViewPager that moves on one page every interval milliseconds while started, using a Runnable
 * that reposts itself on a Handler.
 */
package com.valvitro.washpr;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every interval milliseconds between startAutoScroll
 * and stopAutoScroll.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private boolean borderAnimation = true;
	/**
	 * Bound to the thread that builds the view, so page changes run on that thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable scrollNext = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Wraps to the first page: with 3 pages, page 2 goes to 0; with one page or no
				// adapter, it just waits for the next tick.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), borderAnimation);
			}
			// Reposts even when nothing moved, so the loop runs until stopAutoScroll; a new
			// interval applies from the next tick.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	//自动翻页是否带动画
	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	public void startAutoScroll() {
		// Clearing first keeps repeated starts from running several loops at once.
		handler.removeCallbacks(scrollNext);
		handler.postDelayed(scrollNext, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollNext);
	}
}
