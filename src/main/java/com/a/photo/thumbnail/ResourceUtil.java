/*
 * Looks up resource ids by name and type through a Resources object and a package name cached by
 * init, which must run before any lookup; once both are set, later init calls keep the first
 * context's values.
 */
package com.a.photo.thumbnail;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtil {
	public static String packageName;
	public static Resources resources;
	
	public static void init(Context ctx) {
		if (packageName == null || resources == null) {
			packageName = ctx.getPackageName();
			resources = ctx.getResources();
		}
	}

	public static int getId(String name) {
		return resources.getIdentifier(name, "id", packageName);
	}
	
	public static int getDrawableId(String name) {
		return resources.getIdentifier(name, "drawable", packageName);
	}

	public static int getLayoutId(String name) {
		return resources.getIdentifier(name, "layout", packageName);
	}

	/**
	 * getIdentifier gives 0 for an unknown name, and getString then throws
	 * Resources.NotFoundException.
	 */
	public static String getString(String name) {
		int id = resources.getIdentifier(name, "string", packageName);
		return resources.getString(id);
	}
}
