package com.a.photo.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.cyrelio.tools.util.FileUtils;
import com.cyrelio.tools.util.ScreenUtils;
import com.cyrelio.tools.media.ImageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class PhotoConfig {
	private String tag = getClass().getSimpleName();
	
	// 处理任务 的队列
	private ArrayList<String> pendingPaths = new ArrayList<String>();
	
	/**
	 * 处理队列，防止镜像的重复
	 * @param action 0:添加，1:删除
	 * @param path 文件路径
	 */
	public final synchronized void updatePending(int action, String path) {
		// Action 0 appends path; any other action value removes entries equal to path.
		if (action == 0) {
			pendingPaths.add(path);
		} else {
			for (int i = 0; i < pendingPaths.size(); i++) {
				if (TextUtils.equals(pendingPaths.get(i), path)) {
					pendingPaths.remove(i);
				}
			}
		}
	}
	
	// UI线程的handler 用于更新主线程的内容
	public Handler	handler = new Handler();
	
	// 当前放缩的图片数目
	public static int	loadingCount = 0;
					
	// 任务ID阈值: 前面的任务延迟启动, 落后最新ID超过该值的等待任务被取消
	static final int	liveLimit = 20;
	
	// 当前线程准备的ID号, 专门用于取消已经过时的线程完成图片的放缩
	public static int nextTaskId = 0;
	
	/**
	 * 展示图片到指定的控件
	 * @param imageView 展示图片的容器
	 * @param path 文件路径
	 * @param res 需要缩放的文件路径
	 * @param callback 载入之后执行的回调方法
	 */
	public final void display(ImageView imageView, String path, String res, ImageLoadCallback callback) {
		// Returns only when both paths are empty; one of them is enough to continue.
		if (TextUtils.isEmpty(path) && TextUtils.isEmpty(res)) {
			Log.e(tag, "no paths pass in");
			return;
		}
		
		boolean isRawValid = true;
		// An empty or missing raw path falls back to decoding res; with no res either, nothing is
		// loaded.
		if (TextUtils.isEmpty(path) || !FileUtils.exists(path)) {
			if (TextUtils.isEmpty(res)) {
				return;
			} else {
				isRawValid = false;
			}
		}
		
		// A res already in the queue is not started again, so the same file is not decoded twice
		// at once. Read under the queue's lock, as loader threads remove from it.
		synchronized (this) {
			for (int i = 0; i < pendingPaths.size(); i++) {
				if (TextUtils.equals(pendingPaths.get(i), res)) {
					return;
				}
			}
		}
		
		// LoadTask removes res from the queue when it finishes or is cancelled.
		updatePending(0, res);
		// Clears the view so the previous image is not shown while this one loads.
		imageView.setImageBitmap(null);
		// 目前这个任务的ID
		int taskId = nextTaskId++;
		// 开始处理
		new LoadTask(this, taskId, isRawValid, path, res, callback, imageView).start();
	}
	
	/**
	 * 对获取的图片进行缩放到合适的大小
	 * @param path 获取图片的文件路径
	 */
	public static Bitmap decodeSampled(String path) throws IOException {
		BufferedInputStream stream = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, options);
		stream.close();
		
		// The thumbnail edge is one third of the screen width.
		int screenWidth = ScreenUtils.getScreenWidth() / 3;
		int shift = 0;
		// Finds the smallest shift that fits both sides. For example, 4000x3000 with a limit of
		// 360 gives shift 4, since 4000>>4 is 250.
		for (; options.outWidth >> shift > screenWidth || options.outHeight >> shift > screenWidth; shift++);

		stream = new BufferedInputStream(new FileInputStream(new File(path)));
		// The sample size is 2^shift, so a shift of 4 gives 16.
		options.inSampleSize = (int) Math.pow(2, shift);
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} finally {
			stream.close();
		}
		
		// Only photos with an EXIF rotation go through cropAndScale.
		if (ImageUtil.getRotation(path) != 0) {
			bitmap = ImageUtil.cropAndScale(bitmap, screenWidth, ImageUtil.getRotation(path));
		}
		return bitmap;
	}
}
