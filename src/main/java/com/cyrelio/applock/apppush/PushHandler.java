/*
 * Runs on the looper it was built on and refreshes the adapter from the activity's current list,
 * whatever the message.
 */
package com.cyrelio.applock.apppush;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理
 */
final class PushHandler extends Handler {
	private AppPushActivity activity;
	
	PushHandler(AppPushActivity activity){
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		// 更新列表
		activity.adapter.setItems(activity.pushItems);
		activity.adapter.notifyDataSetChanged();
	}
}
