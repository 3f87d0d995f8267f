package com.cyrelio.applock;

import android.view.View;
import android.widget.ImageView;

import com.a.photo.zoom.ListItemModel;

/**
 * 项目行为点击监听
 */
final class ItemActionClickListener implements View.OnClickListener {
	private int viewType;
	private ListItemModel item;
	private ImageView lockView;
	private String groupName;
	private String packageName;
	private AppLockActivity activity;

	ItemActionClickListener(AppLockActivity activity, int viewType,
			ListItemModel item, ImageView lockView,
			String groupName, String packageName) {
		this.activity = activity;
		this.viewType = viewType;
		this.item = item;
		this.lockView = lockView;
		this.groupName = groupName;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		// App items pass the lock icon, group and package name; media items pass only the item's
		// lock state and its own path.
		if (this.viewType == 0) {// 应用
			AppLockActivity.toggleItemLock(this.activity, this.viewType, this.item,
					this.lockView, this.groupName, this.packageName);
		} else {// 多媒体
			AppLockActivity.previewFile(this.activity, this.item.isLockFocusable(), this.viewType,
					this.item.getPath());
		}
	}
}
