/*
 * Caches one row's views so that reused rows skip the lookups.
 */
package com.cyrelio.applock.apppush;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 对象视图持有
 */
final class PushViewHolder {
	ImageView introImage;
	TextView titleView;
	ImageView iconImage;
	TextView appNameView;
}
