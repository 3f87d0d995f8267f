package com.cyrelio.applock.apppush;

/**
 * One entry of the app push list; every field is null until set.
 */
public final class PushItem {
	/**
	 * ID
	 */
	public String id;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 应用名称
	 */
	public String appName;
	/**
	 * 介绍图片地址
	 */
	public String introUrl;
	/**
	 * 图标地址
	 */
	public String iconUrl;
}
