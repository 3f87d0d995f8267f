/*
 * Holds the picker's shared selection state in static fields, and decodes image files into bitmaps
 * that are scaled to a size limit and turned upright from their EXIF rotation. The activity
 * listeners read and change the selection list directly. clearSelection empties that list,
 * recycles the thumbnails of its items and resets the loading counters in PhotoConfig.
 */
package com.a.photo.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.cyrelio.tools.util.LogUtils;
import com.cyrelio.tools.util.ScreenUtils;
import com.cyrelio.tools.media.ImageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class PreviewList {
	public static int selectedIndex;
	public static int pageIndex;
	public static ArrayList selectedPhotos;

	static {
		selectedIndex = 0;
		pageIndex = 0;
		selectedPhotos = new ArrayList();
	}
	
	/**
	 * Returns a rotated copy and recycles the source. If the copy runs out of memory, or
	 * createBitmap hands back the same bitmap, the original is returned without being recycled.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			returnBm = null;
			System.gc();
		}

		if (returnBm == null) {
			returnBm = bitmap;
		}
		if (bitmap != returnBm) {
			bitmap.recycle();
		}
		return returnBm;
	}

	/**
	 * Two passes: a bounds-only decode, then a real decode with a power-of-two inSampleSize. The
	 * EXIF rotation is applied last. prepareType 1 uses the preview limit; any other value uses
	 * the default limit. Null when the file is no picture that can be decoded.
	 */
	public static Bitmap loadScaledBitmap(String path, int prepareType)
			throws IOException {
		long timestamp1 = System.currentTimeMillis();
		BufferedInputStream stream = new BufferedInputStream(
				new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		// Bounds-only pass: no pixels are decoded; only outWidth and outHeight are filled in.
		BitmapFactory.decodeStream(stream, null, options);
		stream.close();
		LogUtils.debug((new StringBuilder()).append("revitionImageSize - time1:")
				.append(System.currentTimeMillis() - timestamp1).toString());
		int optionValue = 0;
		if (prepareType == 1) {
			optionValue = ScreenUtils.getPreviewMaxSize();
		} else {
			optionValue = ScreenUtils.getDefaultMaxSize();
		}
		timestamp1 = System.currentTimeMillis();
		int degree = ImageUtil.getRotation(path);
		int original_width = options.outWidth;
		int original_height = options.outHeight;

		// smallest power-of-two shift that fits both sides within optionValue
		int i = 0;
		// Each step halves both sides. For a 4000x3000 image with a limit of 1024, i=2 gives
		// 1000x750, which fits, so inSampleSize is 4. If the file cannot be decoded, both sides
		// are -1, and the loop stops at once with a sample size of 1.
		while (true) {
			if (((options.outWidth >> i) <= optionValue)
					&& ((options.outHeight >> i) <= optionValue)) {
				options.inSampleSize = (int) Math.pow(2D, i);
				break;
			}
			i++;
		}
		options.inJustDecodeBounds = false;

		LogUtils.debug((new StringBuilder()).append(
				"revitionImageSize - options - i:").append(i)
				.append(", optionValue:").append(optionValue)
				.append(", inSampleSize:").append(options.inSampleSize)
				.toString());
		options.inJustDecodeBounds = false;
		stream = new BufferedInputStream(new FileInputStream(new File(path)));
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} finally {
			stream.close();
		}
		// A failed full decode returns null once the stream has been closed.
		if (bitmap == null) {
			return null;
		}
		LogUtils.debug((new StringBuilder()).append("revitionImageSize - time2:")
				.append(System.currentTimeMillis() - timestamp1)
				.append(", degree:").append(degree).append(", inSampleSize:")
				.append(options.inSampleSize).append(", width:")
				.append(bitmap.getWidth()).append(", width:")
				.append(bitmap.getHeight()).toString());

		timestamp1 = System.currentTimeMillis();
		Bitmap returnBitmap = bitmap;
		// Once a rotated copy exists, the source is recycled; if rotation fails, the unrotated
		// bitmap is returned.
		if (degree != 0) {
			returnBitmap = rotateBitmap(bitmap, degree);
			if (returnBitmap == null) {
				returnBitmap = bitmap;
			}
			if (bitmap != returnBitmap) {
				bitmap.recycle();
			}
		}
		LogUtils.debug((new StringBuilder()).append("revitionImageSize - time3:")
				.append(System.currentTimeMillis() - timestamp1).append(
						", width:").append(bitmap.getWidth()).append(
						", width:").append(bitmap.getHeight()).toString());
		return returnBitmap;
	}

	/**
	 * The PhotoConfig counters are reset even when the selection is already empty.
	 */
	public static void clearSelection() {
		PhotoConfig.loadingCount = 0;
		PhotoConfig.nextTaskId = 0;

		if (selectedPhotos.size() > 0) {
			// Each selected item's thumbnail is recycled and set to null before the list is
			// emptied, so no item keeps a recycled bitmap.
			for (int i = 0; i < selectedPhotos.size(); i++) {
				if (((PhotoItem) selectedPhotos.get(i)).thumbnail != null) {
					((PhotoItem) selectedPhotos.get(i)).thumbnail.recycle();
					((PhotoItem) selectedPhotos.get(i)).thumbnail = null;
				}
			}
			selectedPhotos.clear();
		}
	}
}
