/*
 * Turns a click on a ToggleButton into a call to the adapter's checkListener.onCheckChanged,
 * passing the row position from the view's tag and the button given at construction. Clicks on any
 * other kind of view are ignored.
 */
package com.a.photo.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

/**
 * PhotoListAdapter 多选框点击处理，将点击转交给选中状态监听器
 */
final class ToggleClickListener implements View.OnClickListener {
  private PhotoListAdapter adapter;
  private Button button;

  public ToggleClickListener(PhotoListAdapter adapter, Button checkButton) {
    this.adapter = adapter;
    button = checkButton;
  }

  @Override
  public final void onClick(View v) {
    if (v instanceof ToggleButton) {
      ToggleButton view = (ToggleButton) v;
      // The tag must be an Integer; a null tag throws NullPointerException on unboxing.
      int position = (Integer) view.getTag();
      // The call is skipped when items or checkListener is null or the position is past the end;
      // with five items, position 5 is dropped. ToggleButton has already flipped its state by the
      // time onClick runs, so isChecked gives the new value.
      if (adapter.items != null && adapter.checkListener != null && position < adapter.items.size()) {
        adapter.checkListener.onCheckChanged(view, position, view.isChecked(), button);
      }
    }
  }
}
