/*
 * Background thread that prepares a looper, publishes its TaskHandler into the loader, signals
 * handlerSemaphore and then loops, dispatching task messages.
 */
package com.cyrelio.applock.apppush;

import android.os.Looper;

final class LooperThread extends Thread {
	final ImageLoader loader;

	LooperThread(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		Looper.prepare();
		loader.handler = new TaskHandler(this);
		loader.handlerSemaphore.release();
		Looper.loop();
	}

}
