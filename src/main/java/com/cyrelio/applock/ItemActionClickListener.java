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
	private ImageView view;
	private String path;
	private String name;
	private AppLockActivity activity;

	ItemActionClickListener(AppLockActivity activity, int viewType,
			ListItemModel item, ImageView iconView,
			String path, String name) {
		this.activity = activity;
		this.viewType = viewType;
		this.item = item;
		this.view = iconView;
		this.path = path;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		// App items pass the icon, path and name; media items pass only the item's lock state and
		// its own path.
		if (this.viewType == 0) {// 应用
			AppLockActivity.toggleItemLock(this.activity, this.viewType, this.item,
					this.view, this.path, this.name);
		} else {// 多媒体
			AppLockActivity.previewFile(this.activity, this.item.isLockFocusable(), this.viewType,
					this.item.getPath());
		}
	}
}
