package com.a.photo.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.widget.ImageView;

import com.cyrelio.tools.util.FileUtils;
import com.cyrelio.tools.util.LogUtils;
import com.cyrelio.tools.util.ScreenUtils;
import com.cyrelio.tools.media.ImageUtil;

/**
 * Background thread that decodes one thumbnail and posts it to the UI thread through owner's
 * handler.
 */
final class LoadTask extends Thread {
	
	/* 缩放文件，然后显示在相应的 View 上面 */
	private int taskId;
	// 需要缩放的文件路径
	final String path;
	// 图片的保存源文件路径
	private String filePath;
	
	// 是否直接从源文件解码
	private boolean fromFile;
	// 待显示到的视图
	final ImageView view;
	
	// 用于完成之后,经过一定的处理，再执行的连接任务
	final ImageLoadCallback callback;
	// PhotoConfig 的对象的一个引用
	private PhotoConfig owner;
	// 读取完成的图片
	Bitmap	bitmap;
	
	LoadTask(PhotoConfig p, int taskId, boolean fromFile, String filePath, String path, ImageLoadCallback callback, ImageView view) {
		this.owner = p;
		this.taskId = taskId;
		this.fromFile = fromFile;
		this.filePath = filePath;
		this.path = path;
		this.callback = callback;
		this.view = view;
	}
	
	@Override
	public final void run() {
		// The first liveLimit tasks (ids 0 to 19) wait 200 ms before starting.
		if (taskId < PhotoConfig.liveLimit) {
			SystemClock.sleep(200);
		}
		
		// Set once this task holds one of the decode places, so that it is given back below.
		boolean counted = false;
		try {
			// 读取文件路径
			if (!fromFile) {
				
				while (true) {
					// At most 10 decodes, counted by loadingCount, run together; the others poll
					// every 100 ms. A place is taken under PhotoConfig's lock, so two tasks can't
					// both take the last one.
					if (PhotoConfig.loadingCount >= 10) {
						Thread.sleep(100);
						// A waiting task more than liveLimit ids behind the newest is dropped. For
						// example, task 5 is dropped once nextTaskId reaches 26.
						if (taskId + PhotoConfig.liveLimit < PhotoConfig.nextTaskId) {
							// 可以取消这个线程了
							owner.updatePending(1, path);
							return;
						}
					} else {
						synchronized (PhotoConfig.class) {
							if (PhotoConfig.loadingCount < 10) {
								PhotoConfig.loadingCount++;
								counted = true;
								break;
							}
						}
					}
				}
				// 获取图片的扩展名称；
				String type = FileUtils.getExtension(path).toLowerCase();
				// Only jpg, jpeg, png and bmp are decoded as images; any other extension is read
				// as a video frame.
				if (type.equals("jpg") || type.equals("jpeg") || type.equals("png") || type.equals("bmp")) {
					try {
						bitmap = PhotoConfig.decodeSampled(path);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						// 清除缓存
						System.gc();
					}
				} else {
					try {
						int screenWidth = ScreenUtils.getScreenWidth() / 3;
						bitmap = ImageUtil.getVideoFrame(path);
						// Frames at least one third of the screen width are cropped and scaled
						// without rotation.
						if (bitmap.getWidth() >= screenWidth || bitmap.getHeight() >= screenWidth) {
							bitmap = ImageUtil.cropAndScale(bitmap, screenWidth, 0);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						// 清除缓存
						System.gc();
					}
				}
				LogUtils.debug("thumb : " + bitmap.getWidth() + ", "+ bitmap.getHeight());
			} else {
				// 直接从源文件解码
				bitmap = BitmapFactory.decodeFile(filePath);
				if (bitmap == null) {
					// If the full-size decode of the raw file fails, falls back to a sampled
					// decode of res.
					bitmap = PhotoConfig.decodeSampled(path);
				}
			}
		} catch (Exception e) {
			LogUtils.debug("displayBmp : load error");
			e.printStackTrace();
		} finally {
			// Given back also when the decode failed (no bitmap, or the file is gone); keeps the
			// counter from going below zero.
			synchronized (PhotoConfig.class) {
				if (counted && PhotoConfig.loadingCount > 0) {
					PhotoConfig.loadingCount--;
				}
			}
		}
		
		/*
		 * 显示  在主线程执行
		 */
		if (callback != null) {
			// The callback is posted even when bitmap is null.
			owner.handler.post(new DisplayRunnable(this));
		}		
		owner.updatePending(1, path);
	}
}
