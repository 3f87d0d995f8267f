package com.cyrelio.applock;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cyrelio.applock.help.HelpText;
import com.cyrelio.tools.image.MediaStoreHelper;
import com.cyrelio.tools.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 移出或删除选中的照片或视频
 */
final class SelectedActionClickListener implements DialogInterface.OnClickListener {
	private AppLockActivity activity;
	private int action;
	private String typeName;

	SelectedActionClickListener(AppLockActivity activity, int action, String typeName) {
		this.activity = activity;
		this.action = action;
		this.typeName = typeName;
	}

	/**
	 * Action 0 moves each selected file back to its base path, unlocked and into the gallery;
	 * action 1 deletes it. The thumbnail goes either way.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Read once: tab 1 re-adds files as images, any other tab as videos.
		int type = this.activity.currentTab;
		for (int i = 0; i < this.activity.selectedItems.size(); i++) {
			String path = ((ThumbItem) this.activity.selectedItems.get(i)).path;
			if (this.action == 0) {
				String[] info = LockedFile.readHeader(path);
				// info[1] is the thumbnail path and info[2] the path the file is moved back to.
				String basePath = info[2];
				// The original folder may be gone by now, so it is made again first.
				new File(basePath).getParentFile().mkdirs();
				// moved first, so a file that cannot be moved stays locked
				try {
					// Without REPLACE_EXISTING this throws when basePath is taken, so that item is
					// skipped and keeps its thumbnail.
					Files.move(Paths.get(path), Paths.get(basePath));
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				LockedFile.unlockFile(basePath);
				if (type == 1) {
					MediaStoreHelper.updateImage(this.activity.context, basePath, true);
				} else {
					MediaStoreHelper.updateVideo(this.activity.context, basePath, true);
				}
				FileUtils.deleteFile(info[1]);
			} else {
				FileUtils.deleteFile(LockedFile.readHeader(path)[1]);
				FileUtils.deleteFile(path);
			}
		}
		AppLockActivity.reloadList(this.activity, type);
		this.activity.cancelEditMode();
		Toast.makeText(this.activity.context, HelpText.loadText(this.activity.context,
				this.action == 0 ? R.string.ID_70 : R.string.ID_71) + this.typeName,
				Toast.LENGTH_SHORT).show();
	}
}
