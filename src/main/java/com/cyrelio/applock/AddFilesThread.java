package com.cyrelio.applock;

import android.os.Looper;
import android.os.SystemClock;

import com.a.photo.activity.BaseActivity;
import com.a.photo.thumbnail.PhotoItem;
import com.a.photo.thumbnail.PreviewList;
import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.tools.util.FileUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 添加选中的照片或视频
 */
final class AddFilesThread extends Thread {
	private AppLockActivity activity;
	private boolean large;
	private int type;

	AddFilesThread(AppLockActivity activity, boolean large) {
		super();
		this.activity = activity;
		this.large = large;
		// Type 1 for pictures, 2 for videos, matching mediaType 0 and anything else.
		this.type = BaseActivity.mediaType == 0 ? 1 : 2;
	}

	/**
	 * On its own thread it moves, thumbnails and locks the chosen files, then posts itself to the
	 * UI thread, where the page is reloaded.
	 */
	@Override
	public final void run() {
		// The same object runs twice: off the main thread for the file work, then on it through
		// runOnUiThread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			AppLockActivity.reloadList(this.activity, this.type);
			if (this.large) {
				AppLockActivity.hideProgress(this.activity);
			}
			return;
		}
		String dir = this.type == 1 ? AppConstants.picDir : AppConstants.videoDir;
		for (int i = 0; i < PreviewList.selectedPhotos.size(); i++) {
			String path = ((PhotoItem) PreviewList.selectedPhotos.get(i)).getPath();
			String name = FileUtils.getFileName(path);
			// A name already used in the folder gets a time prefix, so no locked file is replaced.
			String base = name.substring(0, name.lastIndexOf("."));
			if (FileUtils.exists(dir + "/" + name) || FileUtils.exists(dir + "/" + base + ".lok")) {
				// E.g. a taken "a.jpg" becomes the current milliseconds followed by "a.jpg".
				base = System.currentTimeMillis() + base;
				name = base + name.substring(name.lastIndexOf("."));
			}
			// The file waits in a folder the page does not list until it is locked, since the page
			// locks any unlocked file it finds there at the same time.
			String target = dir + "/.add/" + name;
			FileUtils.ensureDir(dir + "/.add", false);
			try {
				// copies and deletes when the file is on another volume (external card)
				Files.move(Paths.get(path), Paths.get(target));
			} catch (IOException e) {
				e.printStackTrace();
				// A file that can't be moved stays where it was, yet is still cleared from the
				// selection below.
				continue;
			}
			// thumbnail, lock and rename to ".lok"; the original path is kept as base path
			this.activity.loadBitmap(this.type, target, path,
					AppConstants.thumbDir + "/" + this.type + "/" + base + ".thb", false);
			// Moves the locked result out of .add into the folder the page lists.
			FileUtils.rename(dir + "/.add/" + base + ".lok", dir + "/" + base + ".lok");
			AppLockActivity.updateMediaStore(this.activity, this.type, path, false);
		}
		// Cleared only after the loop, so the loop walks a steady list.
		PreviewList.clearSelection();
		// the pages are built once the screen has its size
		while (this.activity.listLayouts == null) {
			// Polls until the pages exist; the UI reload needs them.
			SystemClock.sleep(20);
		}
		this.activity.runOnUiThread(this);
	}
}
