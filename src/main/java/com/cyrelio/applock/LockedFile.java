package com.cyrelio.applock;

import android.content.Context;

import com.a.photo.zoom.ListItemModel;
import com.cyrelio.tools.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件加锁. A locked file is changed in place: its first HEAD bytes are inverted and a trailer is
 * appended: writeUTF(original name), writeUTF(thumbPath), writeUTF(basePath), int size of those
 * three, int MAGIC. Unlocking cuts the trailer and inverts the head back, giving the exact bytes.
 */
public final class LockedFile {
	private static final int HEAD = 1024;
	private static final int MAGIC = 0x4c4f4b31;// "LOK1"

	/**
	 * Locks the file at path, keeping its name, thumbnail path and base path with it. The file
	 * keeps its name; callers rename it to ".lok".
	 */
	public static void lockFile(Context context, String path, String thumbPath, String basePath) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "rw");
			long length = file.length();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Each writeUTF is a 2-byte length plus the text, so "a.jpg" and two empty paths give
			// 7 + 2 + 2 = 11, the size written next.
			out.writeUTF(new File(path).getName());
			out.writeUTF(thumbPath == null ? "" : thumbPath);
			out.writeUTF(basePath == null ? "" : basePath);
			out.writeInt(bytes.size());
			out.writeInt(MAGIC);
			// Only the head is inverted; the trailer stays plain, so readHeader can read it
			// without restoring anything.
			invert(file, length);
			// The data ends at length, so the trailer starts exactly where the original bytes
			// ended.
			file.seek(length);
			file.write(bytes.toByteArray());
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the original bytes and returns {original name, thumbPath, basePath}. A file without
	 * a trailer is left as it is.
	 */
	public static String[] unlockFile(String path) {
		String[] info = { new File(path).getName(), "", "" };
		try {
			RandomAccessFile file = new RandomAccessFile(path, "rw");
			// dataLength leaves the file at the trailer start, where the readUTF calls must begin.
			long length = dataLength(file);
			if (length >= 0) {
				info = new String[] { file.readUTF(), file.readUTF(), file.readUTF() };
				file.setLength(length);
				invert(file, length);
			}
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns {original name, thumbPath, basePath} without changing the file. A file without a
	 * trailer gives its own name.
	 */
	public static String[] readHeader(String path) {
		String[] info = { new File(path).getName(), "", "" };
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			if (dataLength(file) >= 0) {
				info = new String[] { file.readUTF(), file.readUTF(), file.readUTF() };
			}
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Locks a document to its name + ".lok", or unlocks a ".lok" back to its original name, and points the
	 * model at the new path.
	 */
	public static void updateLock(Context context, ListItemModel model) {
		String path = model.getPath();
		String dir = path.substring(0, path.lastIndexOf("/") + 1);
		String name = path.substring(dir.length());
		String target;
		if (FileUtils.getExtension(name).equals("lok")) {
			// The stored original name, not the ".lok" name, gives the unlocked path.
			target = dir + unlockFile(path)[0];
		} else {
			lockFile(context, path, null, path);
			// the whole name is kept, so "r.pdf" and "r.doc" of one folder don't meet
			target = path + ".lok";
		}
		FileUtils.rename(path, target);
		model.setPath(target, true);
	}

	// Length of the original data, with the file positioned at its trailer; -1 if not locked.
	private static long dataLength(RandomAccessFile file) throws IOException {
		// The last 8 bytes are size and MAGIC; a file under 8 bytes is never taken as locked.
		long length = file.length() - 8;
		if (length < 0) {
			return -1;
		}
		file.seek(length);
		int size = file.readInt();
		// The size must fit in the bytes before it, or the trailer is not taken.
		if (file.readInt() != MAGIC || size < 0 || size > length) {
			return -1;
		}
		// E.g. a 5000-byte file with size 11: 4992 - 11 = 4981 data bytes, trailer from 4981.
		file.seek(length - size);
		return length - size;
	}

	private static void invert(RandomAccessFile file, long length) throws IOException {
		// Files shorter than HEAD invert all their bytes, and an empty file none; inverting twice
		// gives the bytes back, which unlocking relies on.
		byte[] head = new byte[(int) Math.min(HEAD, length)];
		file.seek(0);
		file.readFully(head);
		for (int i = 0; i < head.length; i++) {
			head[i] = (byte) ~head[i];
		}
		file.seek(0);
		file.write(head);
	}
}
