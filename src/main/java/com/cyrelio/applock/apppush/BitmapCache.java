/*
 * Memory cache of bitmaps whose capacity is counted in bytes, each entry weighing its row bytes
 * times its height.
 */
package com.cyrelio.applock.apppush;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapCache extends LruCache {
	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	BitmapCache(ImageLoader loader, int maxSize) {
		super(maxSize);
	}
}
