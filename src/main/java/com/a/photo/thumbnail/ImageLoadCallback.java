/*
 * Called with a view and its loaded bitmap; DisplayRunnable passes the task's path as the only
 * extra argument.
 */
package com.a.photo.thumbnail;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
	/*
	 * args的含义由各个回调决定
	 */
	public abstract void onImageLoaded(ImageView view, Bitmap bmp, Object... args);
}
