/*
 * On any broadcast it receives, it calls notifyDataSetChanged on the given BaseActivity's adapter
 * so the adapter redraws from its current data.
 */
package com.a.photo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器，接到广播后通知适配器数据已改变
 */
final class ReloadReceiver extends BroadcastReceiver {
  private BaseActivity activity;

  ReloadReceiver(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    activity.adapter.notifyDataSetChanged();
  }
}
