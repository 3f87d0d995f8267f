package com.cyrelio.applock.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelio.applock.R;
import com.cyrelio.tools.overlay.OverlayUtil;

/**
 * 显示使用引导的视图
 */

public final class UsageView extends LinearLayout {

	private Context context;

	public UsageView(Context context) {

		super(context);

		this.context = context;

		// Xml转换成View
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_window_usage, null);

		((TextView) layout.findViewById(R.id.textView)).setText(R.string.ID_41);
		addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	// 键盘监听
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		OverlayUtil.removeView2(context, this);
		return true;
	}
	
	// 触摸监听
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		OverlayUtil.removeView2(context, this);
		return true;
	}
}
