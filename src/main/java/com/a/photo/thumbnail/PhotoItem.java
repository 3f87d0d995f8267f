/*
 * Serializable record of one media item's id, thumbnail path and file path, with a thumbnail
 * bitmap that is decoded on first request.
 */
package com.a.photo.thumbnail;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 图片的时间保存的路径
 */
public final class PhotoItem implements Serializable {
	/** 媒体库中的 _ID */
	public String id;
	/** 缩略图的路径 */
	public String thumbPath;
	/** 文件的绝对路径 */
	public String path;
	/** 图片的缩略图的对象 */
	public Bitmap	thumbnail;
	
	/**
	 * Decodes path at thumbSize through PreviewList only while no thumbnail is cached; on an
	 * exception it prints the trace and returns null, so a later call tries again.
	 */
	public final Bitmap loadThumbnail(int thumbSize) {
		if (thumbnail == null) {
			try {
				thumbnail = PreviewList.loadScaledBitmap(path, thumbSize);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return thumbnail;
	}
	
	public final String getPath() {
		return path;
	}
}
