package com.cyrelio.tools.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public final class ImageUtil {

	/** EXIF orientation of a picture in degrees; 0 when it has none or cannot be read. */
	public static int getRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations fall to the default and give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * The centre square of bitmap, scaled to size x size and turned by rotation degrees. The
	 * source is left as it is. Null for a null bitmap.
	 */
	public static Bitmap cropAndScale(Bitmap bitmap, int size, int rotation) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		Matrix matrix = new Matrix();
		// Scales the shorter side to size: 400x300 to 100 gives factor 1/3 over the 300 square at
		// offset (50, 0).
		matrix.postScale((float) size / side, (float) size / side);
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side, matrix, true);
	}

	/** A frame of the video, or null when it cannot be read. */
	public static Bitmap getVideoFrame(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// With no time given the retriever picks a frame itself; the result may still be null.
			return retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Writes bitmap to path as JPEG; a null bitmap writes nothing. */
	public static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			// Always JPEG at quality 90, whatever the path's extension says.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
