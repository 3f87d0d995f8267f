/*
 * Loads images into image views off the calling thread, from a local file, a byte-sized memory
 * cache or the network. display tags the view, shows a placeholder and starts a LoadThread, which
 * queues a LoadTask through addTask when nothing local or cached is usable. A looper thread's
 * TaskHandler takes queued tasks in FIFO or LIFO order and submits them to a fixed pool, with
 * semaphore limiting how far dispatch runs ahead. handlerSemaphore makes addTask wait until the
 * looper thread has created its handler, and finished bitmaps are posted to uiHandler.
 */
package com.cyrelio.applock.apppush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {
	/**
	 * Pending LoadTasks, touched only by addTask and takeTask, which both lock this loader.
	 */
	private LinkedList tasks;
	/**
	 * Starts with one permit per pool thread; TaskHandler takes one after each submit and LoadTask
	 * returns one when finished, so the looper thread blocks once permits run out.
	 */
	Semaphore semaphore;
	/**
	 * Starts with no permits and gets exactly one, released by the looper thread after it sets
	 * handler.
	 */
	Semaphore handlerSemaphore;
	Handler uiHandler;
	/**
	 * Set from the looper thread, so it stays null until that thread has run.
	 */
	Handler handler;
	LruCache cache;
	ExecutorService executor;
	private TaskOrder taskOrder;
	private Thread looperThread;
	/**
	 * Application context stored by getInstance and read by LoadThread for its connectivity check.
	 */
	static Context context;

	private static ImageLoader instance;

	private ImageLoader(int threadCount, TaskOrder order) {
		taskOrder = TaskOrder.LIFO;
		uiHandler = new ImageHandler(this);
		handlerSemaphore = new Semaphore(0);
		looperThread = new LooperThread(this);
		looperThread.start();
		// The cast applies to maxMemory before the division, so a 268435456-byte heap limit gives
		// a 33554432-byte cache.
		int maxSize = (int) Runtime.getRuntime().maxMemory() / 8;
		cache = new BitmapCache(this, maxSize);
		executor = Executors.newFixedThreadPool(threadCount);
		tasks = new LinkedList();
		taskOrder = order;
		semaphore = new Semaphore(threadCount);
	}

	/*****
	 * 反射获取imageview的某一字段
	 */
	static int getImageViewIntField(Object object, String fieldName) {
		// Yields 0 when the field is missing, not accessible, not positive or equal to
		// Integer.MAX_VALUE, so callers can treat 0 as no usable value and move to their next
		// fallback.
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = field.getInt(object);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Synchronized on the loader, so only one decode or download runs at a time across the pool. A
	 * url containing http is downloaded at full size and, when path is given, saved there as PNG
	 * for LoadThread to find later; anything else is read as a file path and subsampled toward the
	 * requested size.
	 */
	synchronized Bitmap decodeBitmap(int reqWidth, int reqHeight, String url,
			String path) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (url.contains("http")) {
			bitmap = downloadBitmap(url);
			if (path != null && bitmap != null) {
				// 将下载下来的图片保存到本地对应的文件中
				File targetFile = new File(path);
				// The old file is removed before a fresh stream writes the replacement.
				if (targetFile.exists()) {
					targetFile.delete();
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(targetFile);
					try {
						// PNG is lossless, so the quality value is ignored; the stream is closed
						// in finally whether or not compress succeeds.
						if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
							fos.flush();
						}
					} finally {
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// This first pass fills only outWidth and outHeight, decoding no pixels.
			BitmapFactory.decodeFile(url, options);
			int width = options.outWidth;
			int height = options.outHeight;

			int inSampleSize = 1;
			// Example: a 2000x1000 image for a 500x400 request gives ratios 4 and round(2.5) = 3,
			// so inSampleSize becomes 4.
			if (width > reqWidth || height > reqHeight) {
				int widthRatio = Math.round((float) width / reqWidth);
				int heightRatio = Math.round((float) height / reqHeight);
				inSampleSize = Math.max(widthRatio, heightRatio);
			}
			options.inSampleSize = inSampleSize;
			// The second pass decodes pixels at the chosen sample size.
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(url, options);
		}
		return bitmap;
	}

	/**
	 * Returns null on a non-200 response or any exception, using 5-second connect and read
	 * timeouts, and disconnects in finally whatever happens.
	 */
	private static Bitmap downloadBitmap(String urlString) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(5000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Double-checked creation under the class lock. The context is replaced with its application
	 * context on every call, the pool is always built with 2 threads whatever threadCount is, and
	 * taskOrder takes effect only on the first call.
	 */
	public static ImageLoader getInstance(Context context, int threadCount,
			TaskOrder taskOrder) {
		ImageLoader.context = context.getApplicationContext();
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(2, taskOrder);
				}
			}
		}
		return instance;
	}

	/**
	 * If handler is not set yet, waits for the looper thread's single permit; later calls skip the
	 * wait because handler is then non-null. Each task sends one message, keeping messages and
	 * queued tasks one to one, and TaskHandler ignores the message code.
	 */
	synchronized void addTask(Runnable runnable) {
		tasks.add(runnable);
		try {
			if (handler == null) {
				handlerSemaphore.acquire();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0x110);
	}

	final Bitmap getBitmapFromCache(String url) {
		return (Bitmap) cache.get(url);
	}

	/**
	 * FIFO serves the oldest task and LIFO the newest, so under LIFO the most recently displayed
	 * views load first; removeFirst and removeLast throw NoSuchElementException on an empty list.
	 */
	public final synchronized Runnable takeTask() {
		Runnable runnable = null;
		if (taskOrder == TaskOrder.FIFO) {
			runnable = (Runnable) tasks.removeFirst();
		} else if (taskOrder == TaskOrder.LIFO) {
			runnable = (Runnable) tasks.removeLast();
		}
		return runnable;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * key serves both as the view's tag and as the local file path, while url is the cache key and
	 * download source; each call starts its own LoadThread.
	 */
	public final void display(String key, String url, ImageView imageView,
			int defaultImageId) {
		imageView.setTag(key);
		imageView.setImageResource(defaultImageId);
		new LoadThread(this, key, imageView, url).start();
	}
}
