/*
 * Pager adapter that turns a list of maps into full-size image pages, each from its map's "img"
 * drawable id. With the infinite loop on, it reports Integer.MAX_VALUE pages and maps each
 * position back into the list by remainder.
 */
package com.valvitro.slidingtab.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the "img" drawable of each map as a page; with an infinite loop the pages repeat without
 * end.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<HashMap<String, Integer>> imageIdList;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<HashMap<String, Integer>> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// E.g. with 3 images, position 7 shows image 7 % 3 = 1; each map needs an "img" entry.
		imageView.setImageResource(imageIdList.get(position % imageIdList.size()).get("img"));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is the
		// match.
		return view == object;
	}

	/**
	 * Returns this, so it can be chained after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
