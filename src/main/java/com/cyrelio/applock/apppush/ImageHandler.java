/*
 * Runs on the looper of the thread that first called ImageLoader.getInstance, and applies a loaded
 * bitmap only while the target view is still tagged with the holder's path.
 */
package com.cyrelio.applock.apppush;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler {

	ImageHandler(ImageLoader imageLoader) {
	}

	@Override
	public final void handleMessage(Message message) {
		ImageHolder holder = (ImageHolder) message.obj;
		Bitmap bitmap = holder.bitmap;
		String path = holder.path;
		ImageView imageview = holder.view;
		// display sets the tag before any load starts, so a view retagged for a newer item drops
		// this older result; a null bitmap that matches clears the placeholder.
		if (imageview.getTag().toString().equals(path)) {
			imageview.setImageBitmap(bitmap);
		}
	}
}
