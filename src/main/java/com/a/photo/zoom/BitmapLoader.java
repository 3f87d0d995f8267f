package com.a.photo.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 位图加载; 实例持有一张位图供 CanvasDrawer 绘制
 */
public final class BitmapLoader {

	private Bitmap bitmap;

	public BitmapLoader(Context context, int resId) {
		// Null when the resource can't be decoded as a picture.
		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public BitmapLoader(BitmapDrawable drawable) {
		// The drawable's own bitmap is shared, so recycling one affects the other.
		bitmap = drawable.getBitmap();
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	/** Decodes a file; null when it is not a picture. */
	public static Bitmap load(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Decodes a picture from the app's assets; null when it is missing. */
	public static Bitmap loadBitmap(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
