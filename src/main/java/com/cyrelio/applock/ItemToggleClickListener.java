/*
 * Handles a tap on a group header's lock icon. It flips the header icon's state and vibrates once.
 * Then every item in the group whose lock state differs from the header model is brought in line:
 * apps are saved in settings, and media files get their lock updated and their title shown.
 */
package com.cyrelio.applock;

import android.view.View;
import android.widget.ImageView;

import com.a.photo.zoom.ListItemModel;
import com.cyrelio.applock.loader.AppSettings;

import java.util.ArrayList;

/**
 * 图标点击事件
 */
final class ItemToggleClickListener implements View.OnClickListener {
	private int viewType;
	private ImageView lockView;
	private ArrayList items;
	private ListItemModel header;
	private AppLockActivity activity;

	ItemToggleClickListener(AppLockActivity activity, int viewType,
			ImageView lockView, ArrayList itemList, ListItemModel header) {
		this.activity = activity;
		this.viewType = viewType;
		this.lockView = lockView;
		this.items = itemList;
		this.header = header;
	}

	@Override
	public final void onClick(View v) {
		// 没有使用权限
		if (this.viewType == 0 && !this.activity.checkPermissions()) {
			return;
		}
		if (this.lockView.isFocusable()) {
			// 选中后更新状态
			AppLockActivity
					.updateLockState(this.activity, this.lockView, false);
		} else {
			// 取消后更新状态
			AppLockActivity.updateLockState(this.activity, this.lockView, true);
		}

		// 震动一次
		this.activity.vibrator.vibrate(80L);

		// This is read after the flip, so it holds the header icon's new state, which each changed
		// item's icon then takes.
		boolean focusable = this.lockView.isFocusable();
		for (int i = 0; i < this.items.size(); ++i) {
			ListItemModel item = (ListItemModel) this.items.get(i);
			// Items whose lock state already matches the header model are skipped.
			if (this.header.isLockFocusable() != item.isLockFocusable()) {
				if (this.viewType == 0) {
					// 更新锁定应用
					AppSettings.setAppLocked(this.activity.context,
							item.getPath(), this.header.isLockFocusable());
				} else {// 更新锁定多媒体文件
					LockedFile.updateLock(AppLockActivity.instance, item);
					item.showTitle();
				}
				// 选中后更新状态
				AppLockActivity.updateLockState(this.activity,
						item.getLockIcon(), focusable);
			}
		}
	}
}
