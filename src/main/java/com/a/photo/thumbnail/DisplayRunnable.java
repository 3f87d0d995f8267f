/*
 * Passes a finished LoadTask's view, bitmap and path to that task's callback once posted through
 * PhotoConfig's handler.
 */
package com.a.photo.thumbnail;

/**
 * 显示文件
 */
final class DisplayRunnable implements Runnable {
	private LoadTask task;
	
	DisplayRunnable(LoadTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.callback.onImageLoaded(task.view, task.bitmap, task.path);
	}
}
