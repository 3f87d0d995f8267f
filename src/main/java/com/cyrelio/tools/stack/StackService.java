package com.cyrelio.tools.stack;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

/**
 * Reads which app is in front through the usage stats.
 */
public final class StackService {

	/** Whether the user gave this app usage access. */
	public static boolean hasUsagePermission(Context context) {
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// Only MODE_ALLOWED counts; MODE_DEFAULT is treated as no access.
		return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
				context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}

	/**
	 * The package that last came to the front within the last minute, or null if none did (or
	 * usage access is missing).
	 */
	public static String getTopPackage(Context context) {
		UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		// If the front app came forward more than a minute ago and nothing else did since, the
		// result is null.
		UsageEvents events = manager.queryEvents(now - 60 * 1000, now);
		UsageEvents.Event event = new UsageEvents.Event();
		String top = null;
		// Events come oldest first, so the last foreground event wins.
		while (events.hasNextEvent()) {
			events.getNextEvent(event);
			// MOVE_TO_FOREGROUND has the same value as ACTIVITY_RESUMED
			if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)
				top = event.getPackageName();
		}
		return top;
	}
}
