package com.cyrelio.applock;

import android.widget.Button;
import android.widget.ImageView;

/**
 * 缩略图项目
 */
final class ThumbItem {
	/**
	 * path is the locked file whose header gives the thumbnail and base paths.
	 */
	String path;
	String fileName;
	String thumbPath;
	int type;
	ImageView view;
	Button button;
}
