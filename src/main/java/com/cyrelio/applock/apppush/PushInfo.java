package com.cyrelio.applock.apppush;

public final class PushInfo {
	/**
	 * ID
	 */
	public String id;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 消息内容
	 */
	public String message;
	/**
	 * 图片地址
	 */
	public String imageUrl;
	/**
	 * 跳转地址
	 */
	public String linkUrl;
}
