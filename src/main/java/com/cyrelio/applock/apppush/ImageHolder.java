/*
 * Carries a bitmap, its target view and the path compared against the view's tag.
 */
package com.cyrelio.applock.apppush;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageHolder {
	Bitmap bitmap;
	String path;
	ImageView view;

	ImageHolder(ImageLoader loader) {
	}
}
