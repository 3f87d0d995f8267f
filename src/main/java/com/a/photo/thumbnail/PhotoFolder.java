/*
 * Plain holder of a folder name, image count and raw item list; count is not derived from items.
 */
package com.a.photo.thumbnail;

import java.util.List;

public final class PhotoFolder {
	/** 文件目录名称 */
	public String name;
	/** 文件夹内图片数量 */ 
	public int count = 0;
	/** 图片具体信息的列表 */
	public List items;
}
