/*
 * Scans the device media store into albums grouped by bucket, through one shared instance that
 * holds the context, the resolver and the lookup maps. init must be given a context before
 * loadAlbums runs. loadAlbums reads images or videos depending on BaseActivity.mediaType and
 * returns one folder per bucket with its items and count. For images, thumbnail paths come from an
 * earlier query keyed by image id; for videos, each thumbnail path is looked up per file and
 * generated when absent. Two static helpers for text width and array appending sit beside the
 * scan.
 */
package com.a.photo.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.provider.MediaStore;

import com.a.photo.activity.BaseActivity;
import com.cyrelio.tools.util.LogUtils;
import com.cyrelio.tools.media.MediaStoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArrayUtils {
	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private ArrayUtils() {
		thumbnails = new HashMap();
		buckets = new HashMap();
		loaded = false;
	}

	/**
	 * Sums the per-character advance widths and truncates to int after each addition, so fractions
	 * are lost: widths 2.6 and 2.6 give 2, then 4. An empty string gives 0.
	 */
	public static int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		int len = str.length();
		float[] widths = new float[len];
		paint.getTextWidths(str, widths);
		for (int j = 0; j < len; j++) {
			iRet = (int) (iRet + widths[j]);
		}

		return iRet;
	}

	/**
	 * Creates the single instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static ArrayUtils getInstance() {
		if (instance == null) {
			instance = new ArrayUtils();
		}
		return instance;
	}

	/**
	 * Returns a new array one longer, with value last, and leaves the input unchanged: {"a","b"}
	 * plus "c" gives {"a","b","c"}. A null array gives a one-element array.
	 */
	public static String[] appendToArray(String array[], String value) {
		String result[] = null;
		if (array == null) {
			result = (new String[] { value });
		} else {
			result = new String[array.length + 1];
			for (int i = 0; i < array.length; i++) {
				result[i] = array[i];
			}
			result[-1 + result.length] = value;
		}
		return result;
	}

	public final List loadAlbums(boolean flag) {
		// Buckets are rebuilt on each call, but the thumbnail map is never cleared, so entries
		// from earlier scans stay until the same id overwrites them.
		buckets.clear();
		
		// A mediaType of 0 scans images; any other value scans videos.
		if (BaseActivity.mediaType == 0) {
			String thumbColumns[] = new String[3];
			thumbColumns[0] = MediaStore.Images.Thumbnails._ID;
			thumbColumns[1] = MediaStore.Images.Thumbnails.IMAGE_ID;
			thumbColumns[2] = MediaStore.Images.Thumbnails.DATA;
			Cursor cursor = resolver.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
					null, null, null);
			// An empty result skips the loop, and the cursor is still closed afterwards.
			if (cursor.moveToFirst()) {
				int idColumn = cursor
						.getColumnIndex(MediaStore.Images.Thumbnails._ID);
				int imageIdColumn = cursor
						.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				int dataColumn = cursor
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
				do {
					int imageId = cursor.getInt(imageIdColumn);
					String thumbPath = cursor.getString(dataColumn);
					// Keyed by the image id as a string, so that image rows, whose _ID is read as
					// a string, can find it below.
					thumbnails.put(String.valueOf(imageId), thumbPath);
				} while (cursor.moveToNext());
			}
			cursor.close();
			String imageColumns[] = new String[8];
			imageColumns[0] = MediaStore.Images.Media._ID;
			imageColumns[1] = MediaStore.Images.Media.BUCKET_ID;
			imageColumns[2] = MediaStore.Images.Media.PICASA_ID;
			imageColumns[3] = MediaStore.Images.Media.DATA;
			imageColumns[4] = MediaStore.Images.Media.DISPLAY_NAME;
			imageColumns[5] = MediaStore.Images.Media.TITLE;
			imageColumns[6] = MediaStore.Images.Media.SIZE;
			imageColumns[7] = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
			cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null,
					null, null);
			if (cursor.moveToFirst()) {
				int idColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
				int dataColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
				int displayNameColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
				int titleColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE);
				int sizeColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
				int bucketNameColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
				int bucketIdColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
				int picasaIdColumn = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.PICASA_ID);
				do {
					String id = cursor.getString(idColumn);
					String path = cursor.getString(dataColumn);
					String bucketName = cursor.getString(bucketNameColumn);
					String bucketId = cursor.getString(bucketIdColumn);
					// The first row of a bucket creates its folder, named from that row; every
					// row, the first included, then raises the count by one and adds one item.
					PhotoFolder photoFolder = (PhotoFolder) buckets.get(bucketId);
					if (photoFolder == null) {
						photoFolder = new PhotoFolder();
						buckets.put(bucketId, photoFolder);
						photoFolder.items = new ArrayList();
						photoFolder.name = bucketName;
					}
					photoFolder.count++;
					PhotoItem photoItem = new PhotoItem();
					photoItem.id = id;
					photoItem.path = path;
					// Null when the media store has no thumbnail for this id.
					photoItem.thumbPath = (String) thumbnails.get(id);
					photoFolder.items.add(photoItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} else {
			String videoColumns[] = new String[4];
			// "_data" is the file path column, the same one that VideoColumns.DATA reads below.
			videoColumns[0] = "_data";
			videoColumns[1] = MediaStore.Video.VideoColumns._ID;
			videoColumns[2] = MediaStore.Video.VideoColumns.BUCKET_ID;
			videoColumns[3] = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME;
			Cursor cursor = resolver.query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns,
					null, null, null);
			if (cursor.moveToFirst()) {
				// getColumnIndex returns -1 for a missing column, unlike the OrThrow lookups in
				// the image branch.
				int idColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
				int dataColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
				do {
					String id = cursor.getString(idColumn);
					String videoPath = cursor.getString(dataColumn);
					String bucketId = cursor.getString(bucketIdColumn);
					String bucketName = cursor.getString(bucketNameColumn);
					String thumbPath = MediaStoreUtil.getVideoThumbnailPath(context, videoPath);
					if (thumbPath == null) {
						// No thumbnail stored yet: have the media store generate one, then look it up again
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false;
						options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
						// The returned bitmap is dropped; only the stored file path is used.
						MediaStore.Video.Thumbnails.getThumbnail(resolver,
								cursor.getInt(idColumn), MediaStore.Video.Thumbnails.MINI_KIND, options);
						// Can still be null, and then the item's thumbPath is null.
						thumbPath = MediaStoreUtil.getVideoThumbnailPath(context, videoPath);
					}
					PhotoFolder photoFolder = (PhotoFolder) buckets.get(bucketId);
					if (photoFolder == null) {
						photoFolder = new PhotoFolder();
						buckets.put(bucketId, photoFolder);
						photoFolder.items = new ArrayList();
						photoFolder.name = bucketName;
					}
					photoFolder.count++;
					LogUtils.debug((new StringBuilder()).append("AlbumHelper - addVideo - bucketName:").append(bucketName).append(", _id:").append(id).append(", videoPath:").append(videoPath).append(", thumbPath:").append(thumbPath).toString());
					PhotoItem photoItem = new PhotoItem();
					photoItem.id = id;
					photoItem.path = videoPath;
					photoItem.thumbPath = thumbPath;
					photoFolder.items.add(photoItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		loaded = true;
		// The result is a new list of the folders in HashMap iteration order, with no sorting.
		ArrayList albumList = new ArrayList();
		albumList.addAll(buckets.values());
		return albumList;
	}

	/**
	 * Only the first context is kept, and later calls are ignored, so the resolver stays bound to
	 * that first context.
	 */
	public final void init(Context ctx) {
		if (context == null) {
			context = ctx;
			resolver = context.getContentResolver();
		}
	}

	private static ArrayUtils instance;

	private Context context;
	private ContentResolver resolver;

	/**
	 * Thumbnail paths keyed by image id string; only image scans fill this map.
	 */
	private HashMap thumbnails;
	/**
	 * Folders keyed by bucket id, emptied at the start of each scan.
	 */
	private HashMap buckets;
	private boolean loaded;
}
