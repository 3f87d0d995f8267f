/*
 * Binds one list row's icon, title and lock-icon views to a file path and a key, and switches the
 * icon between its normal drawable and a greyscale copy that is built once and kept. The
 * constructor finds the views in convertView before it sets the path, so the title and display
 * path are ready for showTitle. For a name ending in .lok, the shown name and display path come
 * from the locked file's header; any other path is shown as it is.
 */
package com.a.photo.zoom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelio.applock.LockedFile;
import com.cyrelio.applock.R;
import com.cyrelio.tools.util.FileUtils;

public class ListItemModel {

	/**
	 * Shared by all instances; it is raised once by each call to the six-argument constructor.
	 */
	private static int itemCount = 0;

	private int type;
	private String key;
	private String path;
	private String displayPath;
	private String title;
	private String unlockedName;
	private Drawable normalDrawable;
	private Drawable grayDrawable;
	private TextView titleView;
	private ImageView imageView;
	private ImageView lockIcon;

	public ListItemModel() {
	}
	
	public ListItemModel(int pos, int type, String key, String path, View convertView, Drawable d) {
		this.key = key;
		this.type = type;
		normalDrawable = d;
		itemCount++;
		// 下面是 listview 的 item 内的控件的关联
		lockIcon = (ImageView) convertView.findViewById(R.id.listview_item_lock);
		imageView = (ImageView) convertView.findViewById(R.id.listview_item_img);
		titleView = (TextView) convertView.findViewById(R.id.listview_item_title);
		// Runs last, after the views are found, with flag true so that displayPath and
		// unlockedName are filled.
		setPath(path, true);
	}

	public String getPath() {
		return path;
	}

	// 对图片使用 touch 灰色模式显示
	@SuppressLint("NewApi")
	public void applyGrayscale(Activity mActivity) {
		if (grayDrawable == null) {

			// Any icon is drawn into a bitmap first; app icons are often not BitmapDrawables.
			Bitmap bmSrc = Bitmap.createBitmap(normalDrawable.getIntrinsicWidth(),
					normalDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			// The bounds are set on a fresh copy from the constant state, so normalDrawable's own
			// bounds stay as they were.
			Drawable icon = normalDrawable.getConstantState().newDrawable();
			icon.setBounds(0, 0, bmSrc.getWidth(), bmSrc.getHeight());
			icon.draw(new Canvas(bmSrc));

			Bitmap bmpGrayscale = Bitmap.createBitmap(
					bmSrc.getWidth(), bmSrc.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmpGrayscale);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			// Saturation 0 maps every pixel to its grey level and keeps alpha.
			cm.setSaturation(0);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			paint.setColorFilter(f);
			c.drawBitmap(bmSrc, 0, 0, paint);
			grayDrawable = new BitmapDrawable(mActivity.getResources(), bmpGrayscale);
		}
		imageView.setBackground(null);
		// Clearing the image bitmap leaves only the background, so the grey icon is not covered.
		imageView.setImageBitmap(null);
		imageView.setBackground(grayDrawable);

	}

	// 设置列表项目的 路径
	public void setPath(String path, boolean flag) {
		this.path = path;
		title = FileUtils.getFileName(this.path);
		// With flag false only path and title change; displayPath and unlockedName keep their
		// earlier values.
		if (flag) {
			if (FileUtils.getExtension(title).equals("lok")) {
				// 重新获取 当前文件的 名字
				unlockedName = LockedFile.readHeader(this.path)[0];
				// Keeps the directory and swaps in the header's name, for example "/a/b/x.lok"
				// with header name "c.jpg" gives "/a/b/c.jpg"; with no slash, lastIndexOf gives
				// -1, so the result is the name alone.
				displayPath = this.path.substring(0, this.path.lastIndexOf("/") + 1) 
						+ unlockedName;
			} else {
				unlockedName = title;
				displayPath = this.path;
			}
		}
	}
	
	// 获取给为某个显示看的路径
	public String getDisplayPath() {
		return displayPath;
	}
	
	// 返回这个控件的关联
	public ImageView getLockIcon() {
		return lockIcon;
	}
	
	// the page type the item was made for (0 apps, 1 pictures, 2 videos, 3 files)
	public int getType() {
		return type;
	}

	// 获取 当前项目的  Key 值
	public String getKey() {
		return key;
	}
	
	// 返回 是不是加密可显示的  照片
	public boolean isLockFocusable(){
		// The lock icon's focusable state serves as the flag for this item.
		return lockIcon.isFocusable();
	}

	public void showTitle() {
		titleView.setText(title);
	}

	/**
	 * From Jelly Bean on, r runs on the next animation frame; before that, it runs after 1000 / 60
	 * = 16 ms in integer math, about one frame.
	 */
	public static void postCompat(View v, Runnable r) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.postOnAnimation(r);
		} else {
			v.postDelayed(r, 1000 / 60);
		}
	}
	
	//item最普通时的样式
	@SuppressLint("NewApi")
	public void restoreNormal() {
		// Mirrors applyGrayscale and puts back the drawable given to the constructor.
		imageView.setBackground(null);
		imageView.setImageBitmap(null);
		imageView.setBackground(normalDrawable);

	}

}
