// Stand-in for the backend's data object (its SDK is not on Maven Central): the fields are
// kept in a map, and saveInBackground keeps the object in the static list saved and logs it
// instead of sending it.
package com.avos.avoscloud;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVObject {

	public static final List<AVObject> saved = new ArrayList<AVObject>();

	private final String className;
	private final Map<String, Object> fields = new HashMap<String, Object>();

	public AVObject(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void put(String key, Object value) {
		fields.put(key, value);
	}

	public Object get(String key) {
		return fields.get(key);
	}

	/**
	 * The real SDK saves asynchronously; this adds at once.
	 */
	public void saveInBackground() {
		synchronized (saved) {
			saved.add(this);
		}
		Log.i("AVObject", "saved " + className + " " + fields);
	}
}
