/*
 * Receives a PhotoListAdapter toggle change with the toggle itself, its row position, its checked
 * state and the button that belongs to that row.
 */
package com.a.photo.adapter;

import android.widget.Button;
import android.widget.ToggleButton;

/**
 * PhotoListAdapter 多选框选中状态改变监听器
 */
public interface ToggleCheckListener {
  public void onCheckChanged(ToggleButton view, int position, boolean isChecked, Button checkButton);
}
