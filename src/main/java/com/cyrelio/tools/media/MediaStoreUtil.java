package com.cyrelio.tools.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * 媒体库查询
 */
public final class MediaStoreUtil {

	/** Path of the media store's thumbnail of a video, or null when it has none. */
	public static String getVideoThumbnailPath(Context context, String videoPath) {
		ContentResolver resolver = context.getContentResolver();
		// Two lookups: the video's _ID by its path, then the thumbnail row whose VIDEO_ID matches.
		String id = queryFirst(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, videoPath);
		if (id == null) {
			return null;
		}
		return queryFirst(resolver, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
				MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID, id);
	}

	private static String queryFirst(ContentResolver resolver, android.net.Uri uri, String column,
			String key, String value) {
		Cursor cursor = resolver.query(uri, new String[] { column }, key + "=?", new String[] { value }, null);
		if (cursor == null) {
			return null;
		}
		String result = null;
		// Only the first matching row is read; no row or no cursor gives null.
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		cursor.close();
		return result;
	}
}
