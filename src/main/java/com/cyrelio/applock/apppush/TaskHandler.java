/*
 * Runs on the looper thread: each message submits the next queued task to the pool and then blocks
 * for a semaphore permit, so dispatch pauses while the pool is busy.
 */
package com.cyrelio.applock.apppush;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {
	private LooperThread looperThread;

	TaskHandler(LooperThread thread) {
		this.looperThread = thread;
	}

	@Override
	public final void handleMessage(Message message) {
		looperThread.loader.executor.execute(looperThread.loader.takeTask());
		try {
			looperThread.loader.semaphore.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
