/*
 * Pool task that works out a target size for the view, decodes or downloads the image, caches it
 * under its url, posts it to the result handler and then returns one semaphore permit.
 */
package com.cyrelio.applock.apppush;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

final class LoadTask implements Runnable {
	private LoadThread loadThread;

	LoadTask(LoadThread thread) {
		loadThread = thread;
	}

	@Override
	public final void run() {
		DisplayMetrics dm = loadThread.view.getContext().getResources()
				.getDisplayMetrics();
		ImageSize size = new ImageSize(loadThread.loader);
		ViewGroup.LayoutParams params = loadThread.view.getLayoutParams();
		// Falls back from measured width to layout width to the reflected maximum width to screen
		// width; negative layout values such as MATCH_PARENT fail the <= 0 checks and fall
		// through.
		int width = loadThread.view.getWidth();
		if (width <= 0)
			width = params.width;
		if (width <= 0)
			width = ImageLoader.getImageViewIntField(loadThread.view,
					"mMaxWidth");
		if (width <= 0)
			width = dm.widthPixels;
		int height = loadThread.view.getHeight();
		if (height <= 0)
			height = params.height;
		if (height <= 0)
			height = ImageLoader.getImageViewIntField(loadThread.view,
					"mMaxHeight");
		size.width = width;
		// Height follows the same chain, ending at screen height.
		size.height = height > 0 ? height : dm.heightPixels;
		// Passing path makes a downloaded image get saved where LoadThread looks on the next
		// display.
		Bitmap bitmap = loadThread.loader.decodeBitmap(size.width,
				size.height, loadThread.url, loadThread.path);
		// Keeps a bitmap that another task already cached under the same url rather than replacing
		// it.
		if (loadThread.loader.getBitmapFromCache(loadThread.url) == null
				&& bitmap != null) {
			loadThread.loader.cache.put(loadThread.url, bitmap);
		}
		// Posted even when bitmap is null, in which case a still-matching view loses its
		// placeholder.
		Message msg = Message.obtain();
		ImageHolder imageholder = new ImageHolder(loadThread.loader);
		imageholder.bitmap = bitmap;
		imageholder.view = loadThread.view;
		imageholder.path = loadThread.path;
		msg.obj = imageholder;
		loadThread.loader.uiHandler.sendMessage(msg);
		// Releasing the permit lets a TaskHandler blocked in acquire continue dispatching.
		loadThread.loader.semaphore.release();
	}
}
