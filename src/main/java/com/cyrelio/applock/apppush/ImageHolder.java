package com.cyrelio.applock.apppush;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageHolder {
	Bitmap bitmap;
	String url;
	ImageView view;

	ImageHolder(ImageLoader loader) {
	}
}
