// Stand-in for the analytics and feedback backend's entry point (its SDK is not on Maven
// Central): it records the region and the keys it is given; nothing leaves the device.
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVOSCloud {

	public static boolean useCN;
	public static String applicationId;
	public static String clientKey;

	public static void useAVCloudCN() {
		useCN = true;
	}

	public static void initialize(Context context, String applicationId, String clientKey) {
		AVOSCloud.applicationId = applicationId;
		AVOSCloud.clientKey = clientKey;
		Log.i("AVOSCloud", "initialize " + applicationId);
	}
}
