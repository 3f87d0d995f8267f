/*
 * Binds recommended-app entries to rows that show a name, a title, an intro image and an icon.
 * Images go through an ImageLoader set up with FIFO task order. Each image is cached in a temp
 * file inside the data directory, named from the entry id. getItem and getItemId return
 * placeholders, so data reaches the screen only through the rows.
 */
package com.cyrelio.applock.apppush;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelio.applock.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 应用推荐列表适配器.
 */
public final class PushAdapter extends BaseAdapter {

	/**
	 * 持有Context
	 */
	Context context;

	/**
	 * 列表数据
	 */
	private List items;
	/**
	 * 数据文件所在目录
	 */
	private String dirPath;
	/**
	 * 图片缓存.
	 */
	private ImageLoader imageLoader;

	/**
	 * 构造
	 */
	public PushAdapter(Context context, List items, String dirPath) {
		super();
		this.context = context;
		this.items = items;

		this.dirPath = dirPath;
		// Creates the directory, with its parents, when it is absent, so the image cache files
		// have somewhere to go.
		File file = new File(this.dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		imageLoader = ImageLoader.getInstance(context, 2, TaskOrder.FIFO);
	}

	/**
	 * 构造完整路径图片缓存路径, 路径不在数据目录内时返回null
	 */
	private String buildTempPath(String id, String type, String url) {
		// dirPath ends with '/', so id "7" with type "app_icon" gives <dir>/app_icon7.tmp. An id
		// such as "/../../x" resolves to x.tmp beside the directory, which fails the canonical
		// check, so null is returned.
		String path = dirPath + type + id + ".tmp";
		try {
			// The trailing separator stops a sibling path such as <dir>x from passing the prefix
			// test.
			String base = new File(dirPath).getCanonicalPath() + File.separator;
			if (!new File(path).getCanonicalPath().startsWith(base)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return path;
	}

	/**
	 * 更新数据
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list, as before the first load or after a failed read, counts as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		PushViewHolder holder;
		// Row views are inflated once and then reused. The holder stored as the tag saves repeated
		// lookups, and the click listener is attached only at inflation.
		if (contentView == null) {
			holder = new PushViewHolder();
			// 构造View内容
			contentView = View.inflate(context, R.layout.view_apppush_download,
					null);
			// 设置大图
			holder.introImage = (ImageView) contentView
					.findViewById(R.id.iv_intro);
			// 设置标题
			holder.titleView = (TextView) contentView.findViewById(R.id.tv_title);
			// 应用图标
			holder.iconImage = (ImageView) contentView
					.findViewById(R.id.iv_app_icon);
			// 应用名称
			holder.appNameView = (TextView) contentView
					.findViewById(R.id.tv_app_name);
			contentView.setTag(holder);
			RelativeLayout rl = (RelativeLayout) contentView.findViewById(R.id.apppush_download_layout);
			rl.setOnClickListener(new ToastClickListener(this));
		} else {
			// View重用机制,变更内容
			holder = (PushViewHolder) contentView.getTag();
		}

		PushItem item = (PushItem) this.items.get(position);
		// 应用名称
		holder.appNameView.setText(item.appName);
		holder.titleView.setText(item.title);
		
		// 临时缓存文件路径
		String introTempPath = buildTempPath(item.id, "app_intro", item.introUrl);
		String iconTempPath = buildTempPath(item.id, "app_icon", item.iconUrl);

		// 更新大图和图标
		if (introTempPath != null) {
			imageLoader.display(introTempPath, item.introUrl, holder.introImage,
					R.drawable.apppush_intro);
		} else {
			holder.introImage.setImageResource(R.drawable.apppush_intro);
		}
		if (iconTempPath != null) {
			imageLoader.display(iconTempPath, item.iconUrl, holder.iconImage,
					R.drawable.apppush_icon);
		} else {
			holder.iconImage.setImageResource(R.drawable.apppush_icon);
		}

		return contentView;
	}
}
