package com.cyrelio.tools.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图库同步: 隐藏的文件从图库移除, 恢复的文件重新加入
 */
public final class MediaStoreHelper {

	public static void updateImage(Context context, String path, boolean added) {
		update(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, added);
	}

	public static void updateVideo(Context context, String path, boolean added) {
		update(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path, added);
	}

	/** added false drops the file's row; true has the media scanner add it back. */
	private static void update(Context context, Uri uri, String path, boolean added) {
		if (added) {
			// Asynchronous: the row appears after this returns, with the MIME type taken from the
			// file.
			MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
		} else {
			// DATA must equal path exactly, so the path has to be written as it was indexed.
			context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { path });
		}
	}
}
