/*
 * Pager adapter over a list of page views built beforehand: position i maps to the view at i
 * modulo the count, and that view is added to or removed from the pager. The count is cached and
 * refreshed only by the constructor and setItems.
 */
package com.a.photo.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.a.photo.zoom.ViewPagerFixed;

import java.util.ArrayList;

final class ProviewPagerAdapter extends PagerAdapter {

	private ArrayList items;
	private int count;

	public ProviewPagerAdapter(ProviewActivity proviewActivity, ArrayList arraylist) {
		this.items = arraylist;
		// A null list gives a count of 0; later changes to the same list are not seen until
		// setItems runs again.
		this.count = arraylist == null ? 0 : this.items.size();
	}

	public final void setItems(ArrayList arraylist) {
		this.items = arraylist;
		this.count = arraylist == null ? 0 : this.items.size();
	}

	@Override
	public final void destroyItem(View view, int i, Object obj) {
		((ViewPagerFixed) view).removeView((View) this.items.get(i % this.count));
	}

	@Override
	public final void finishUpdate(View view) {
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final int getItemPosition(Object obj) {
		// Every page counts as gone on notifyDataSetChanged, so all are rebuilt after a delete.
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(View view, int i) {
		// Any exception from addView is swallowed, and the view is still returned as the page key.
		try {
			((ViewPagerFixed) view).addView((View) this.items.get(i % this.count), 0);
		} catch (Exception e) {
		}
		return this.items.get(i % this.count);
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		// Pages are keyed by the view itself, so instantiateItem must return the view it added.
		return view == obj;
	}
}
