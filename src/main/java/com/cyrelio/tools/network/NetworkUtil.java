package com.cyrelio.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetworkUtil {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that is still connecting counts as none, so every method below treats it as
		// offline.
		return info != null && info.isConnected() ? info : null;
	}

	public static boolean isConnected(Context context) {
		return activeInfo(context) != null;
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileOrWifiConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		// Ethernet, Bluetooth and other types give false even when connected.
		return info != null && (info.getType() == ConnectivityManager.TYPE_WIFI
				|| info.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	/** Type name of the connected network, such as "WIFI" or "MOBILE"; "" when offline. */
	public static String getNetType(Context context) {
		NetworkInfo info = activeInfo(context);
		return info == null ? "" : info.getTypeName();
	}

	/** The network's extra name (access point or SSID); "" when offline or unknown. */
	public static String getNetName(Context context) {
		NetworkInfo info = activeInfo(context);
		String name = info == null ? null : info.getExtraInfo();
		return name == null ? "" : name;
	}
}
