package com.cyrelio.applock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 缩略图点击监听
 */
final class ToggleClickListener implements View.OnClickListener {
	private AppLockActivity activity;
	private ImageView view;
	private int viewType;
	private String path;
	private Button button;

	ToggleClickListener(AppLockActivity activity, ImageView view, int viewType,
			String path, Button button) {
		this.activity = activity;
		this.view = view;
		this.viewType = viewType;
		this.path = path;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// 编辑状态: 选中或取消
		if (this.activity.cancelButton.getVisibility() == View.VISIBLE) {
			// The button's visibility is the selection state; alpha 0.5 marks a selected
			// thumbnail.
			if (this.button.getVisibility() == View.VISIBLE) {
				this.button.setVisibility(View.GONE);
				this.view.setAlpha(1.0F);
				AppLockActivity.removeSelectedItem(this.activity, this.view, this.button);
			} else {
				this.button.setVisibility(View.VISIBLE);
				this.view.setAlpha(0.5F);
				AppLockActivity.editAddItem(this.activity, this.path, this.view, this.button);
			}
		} else {// 预览
			AppLockActivity.previewFile(this.activity, false, this.viewType, this.path);
		}
	}
}
