/*
 * Per-display thread that tries the local file at path first, then the memory cache keyed by url,
 * and otherwise queues a LoadTask that reads view, url and path from this thread. With neither a
 * usable local file nor mobile or Wi-Fi connectivity, nothing is posted and the placeholder
 * remains.
 */
package com.cyrelio.applock.apppush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.ImageView;

import com.cyrelio.tools.network.NetworkUtil;

import java.io.File;

final class LoadThread extends Thread {
	final String path;
	final ImageView view;
	final ImageLoader loader;
	final String url;

	LoadThread(ImageLoader loader, String key, ImageView imageView, String url) {
		this.loader = loader;
		this.path = key;
		this.view = imageView;
		this.url = url;
	}

	@Override
	public final void run() {
		File localFile = new File(path);
		// Files of 5120 bytes or less skip this branch, as do files that fail to decode or decode
		// to zero width or height.
		if (localFile.exists() && localFile.length() > 5 * 1024) {// 不用网络请求，直接从本地读取资源
			// Decoded at full size, with no subsampling.
			Bitmap loadBitmap = BitmapFactory.decodeFile(path);// 读取本地的图片资源
			if (loadBitmap != null && loadBitmap.getWidth() != 0
					&& loadBitmap.getHeight() != 0) {
				Message msg = Message.obtain();
				ImageHolder holder = new ImageHolder(loader);
				holder.bitmap = loadBitmap;
				holder.view = view;
				holder.path = path;
				msg.obj = holder;
				loader.uiHandler.sendMessage(msg);
				return;
			}
		}
		// The memory cache is consulted only inside this check, so while offline a cached bitmap
		// is not shown.
		if (NetworkUtil.isMobileOrWifiConnected(ImageLoader.context)) {
			// The view keeps the tag display gave it (path); a reused row has its new item's path
			Bitmap bitmap = loader.getBitmapFromCache(url);
			if (bitmap != null) {
				Message msg = Message.obtain();
				ImageHolder holder = new ImageHolder(loader);
				holder.bitmap = bitmap;
				holder.view = view;
				holder.path = path;
				msg.obj = holder;
				loader.uiHandler.sendMessage(msg);
			} else {
				// This thread ends right after queueing; the task keeps it only as a holder of
				// view, url and path.
				loader.addTask(new LoadTask(this));
			}
		}
	}
}
