package com.cyrelio.applock;

import android.view.View;
import android.widget.ImageView;

import com.a.photo.zoom.ListItemModel;

/**
 * 列表图标点击监听
 */
final class ItemIconClickListener implements View.OnClickListener {
	private int viewType;
	private ListItemModel item;
	private ImageView lockView;
	private String groupName;
	private String packageName;
	private AppLockActivity activity;

	/**
	 * The values are captured when the row is bound and passed unchanged to toggleItemLock.
	 */
	ItemIconClickListener(AppLockActivity activity, int viewType,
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
	public final void onClick(View v) {
		// 加锁或解锁
		AppLockActivity.toggleItemLock(this.activity, this.viewType, this.item,
				this.lockView, this.groupName, this.packageName);
	}
}
