/*
 * Pager listener that keeps the preview screen's current index equal to the selected page; the
 * delete handler uses that index to pick the photo and view to remove. Scroll events are ignored.
 */
package com.a.photo.activity;

import android.support.v4.view.ViewPager;

final class ProviewPageChangeListener implements ViewPager.OnPageChangeListener {
	private ProviewActivity activity;

	ProviewPageChangeListener(ProviewActivity proviewActivity) {
		activity = proviewActivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public final void onPageSelected(int position) {
		activity.currentIndex = position;
	}
}
