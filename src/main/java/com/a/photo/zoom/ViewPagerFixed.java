/*
 * Wraps both ViewPager touch handlers so that an IllegalArgumentException from the base class is
 * printed and the event is reported as not handled, instead of ending the app.
 */
package com.a.photo.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * 修复 存在 多点触控 图片的时候,ViewPager 出现的  IllegalArgumentException 异常
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerFixed(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} 
		// Returning false means the pager neither intercepts nor consumes this event.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} 
		return false;
	}
}
