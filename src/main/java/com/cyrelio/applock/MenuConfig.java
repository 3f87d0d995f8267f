package com.cyrelio.applock;

/**
 * 菜单配置
 */
final class MenuConfig {
	/**
	 * 底部标签: 应用, 照片, 视频, 文件, 我的
	 */
	static final String[] tabLabels = { "应用", "照片", "视频", "文件", "我的" };

	/**
	 * "我的"页面的项目, by the position openMenuItem switches on.
	 */
	static final int[] itemIds = { R.id.layout_item_1, R.id.layout_item_2,
			R.id.layout_item_3, R.id.layout_item_4, R.id.layout_item_5,
			R.id.layout_item_6, R.id.layout_item_7 };

	/**
	 * Parallel to itemIds: index i of itemIds, itemTitles and itemIcons is one row, so all three
	 * keep seven entries in the same order.
	 */
	static final String[] itemTitles = { "修改解锁图案", "修改密保邮箱", "关于我们",
			"检查更新", "意见反馈", "给我们评分", "应用推荐" };

	static final int[] itemIcons = { R.drawable.my_icon_1, R.drawable.my_icon_2,
			R.drawable.my_icon_3, R.drawable.my_icon_4, R.drawable.my_icon_5,
			R.drawable.my_icon_6, R.drawable.my_icon_7 };
}
