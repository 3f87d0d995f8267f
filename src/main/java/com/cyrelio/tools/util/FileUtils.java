package com.cyrelio.tools.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 */
public final class FileUtils {

	/** Extension after the last dot, without the dot; "" when the name has none. */
	public static String getExtension(String path) {
		int dot = path.lastIndexOf('.');
		// A dot in a folder name is not an extension: "/a.b/c" gives "", "x.tar.gz" gives "gz",
		// and "name." gives "".
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return "";
		}
		return path.substring(dot + 1);
	}

	public static String getFileName(String path) {
		// With no '/' the whole string is the name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Folder of the file, without a trailing separator. */
	public static String getParentPath(String path) {
		// path must contain '/'; otherwise substring throws.
		return path.substring(0, path.lastIndexOf('/'));
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static long fileLength(String path) {
		return new File(path).length();
	}

	public static boolean deleteFile(String path) {
		// False when nothing was deleted, for example a missing file or a non-empty folder.
		return new File(path).delete();
	}

	/** Deletes everything under dir; the folder itself only when deleteDir is true. */
	public static void deleteFiles(String dir, boolean deleteDir) {
		File[] files = new File(dir).listFiles();
		// listFiles is null when dir is missing or not a folder; single delete failures are
		// ignored.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteFiles(files[i].getPath(), true);
				} else {
					files[i].delete();
				}
			}
		}
		if (deleteDir) {
			new File(dir).delete();
		}
	}

	public static boolean rename(String from, String to) {
		// renameTo cannot move across volumes and then returns false.
		return new File(from).renameTo(new File(to));
	}

	public static boolean writeFile(String path, byte[] data, boolean append) {
		DataOutputStream out = openOutputStream(path, append);
		if (out == null) {
			return false;
		}
		try {
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Null when the file cannot be opened. */
	public static DataInputStream openInput(String path) {
		try {
			return new DataInputStream(new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Null when the file cannot be opened. */
	public static DataOutputStream openOutputStream(String path, boolean append) {
		try {
			return new DataOutputStream(new FileOutputStream(path, append));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Creates dir with its parents; with clear, an existing dir is emptied first. */
	public static boolean ensureDir(String dir, boolean clear) {
		if (clear) {
			deleteFiles(dir, false);
		}
		File file = new File(dir);
		// True when the folder already existed or was made.
		return file.isDirectory() || file.mkdirs();
	}

	/** Number of files (not folders) directly in dir, 0 when it does not exist. */
	public static int getFileCount(String dir) {
		File[] files = new File(dir).listFiles();
		int count = 0;
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					count++;
				}
			}
		}
		return count;
	}

	/** Names in dir, null when it does not exist. */
	public static String[] listFileNames(String dir) {
		return new File(dir).list();
	}

	/** For example 532B, 12.5K, 3.2M, 1.1G. */
	public static String formatSize(long bytes) {
		if (bytes < 1024L) {
			return bytes + "B";
		}
		String[] units = { "K", "M", "G" };
		double size = bytes / 1024.0;
		int unit = 0;
		// Stops at G, so 2 TB prints as 2048.0G; 1536 gives 1.5K.
		while (size >= 1024.0 && unit < units.length - 1) {
			size /= 1024.0;
			unit++;
		}
		// Locale.US keeps the dot as decimal mark; rounding can show 1024.0K for 1048575 bytes.
		return String.format(java.util.Locale.US, "%.1f%s", size, units[unit]);
	}
}
