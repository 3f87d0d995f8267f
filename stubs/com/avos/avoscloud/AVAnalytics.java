// Stand-in for the analytics backend's event tracker (its SDK is not on Maven Central): it
// keeps and logs the events instead of sending them.
package com.avos.avoscloud;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AVAnalytics {

	public static final List<String> events = new ArrayList<String>();

	public static void trackAppOpened(Intent intent) {
		String event = "appOpened " + (intent == null ? null : intent.getAction());
		synchronized (events) {
			events.add(event);
		}
		Log.i("AVAnalytics", event);
	}
}
