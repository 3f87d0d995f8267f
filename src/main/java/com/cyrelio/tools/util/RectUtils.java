package com.cyrelio.tools.util;

/**
 * 矩形判断
 */
public final class RectUtils {

	/** Whether (x, y) lies in the rectangle starting at (left, top) of the given size. */
	public static boolean contains(float x, float y, int left, int top, int width, int height) {
		// Half-open: x equal to left counts as inside, and x equal to left + width does not.
		return x >= left && x < left + width && y >= top && y < top + height;
	}
}
