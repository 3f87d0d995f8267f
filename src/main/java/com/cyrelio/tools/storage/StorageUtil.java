package com.cyrelio.tools.storage;

import android.os.StatFs;

/**
 * 存储空间
 */
public final class StorageUtil {

	/** Free space in MB on the volume holding path. */
	public static long getAvailableSpaceMb(String path) {
		// Rounds down: 1.9 MB free gives 1.
		return new StatFs(path).getAvailableBytes() / 1024L / 1024L;
	}
}
