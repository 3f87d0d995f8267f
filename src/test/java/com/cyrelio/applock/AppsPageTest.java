package com.cyrelio.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

/** The apps page: launcher apps locked one by one, once the app may watch and cover them. */
@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {
	static final String MAIL = "org.example.mail", NOTES = "org.example.notes";

	@Before
	public void noHiddenPicturesOrVideos() {
		// Clears the app's folder so that nothing hidden by an earlier test reaches this page.
		FileUtils.deleteFiles(AppConstants.appLockDir, false);
	}

	@Test
	public void locksAndUnlocksAppsOneByOne() throws Exception {
		// Overlay and usage access are both granted and appKey is set, so taps lock at once with
		// no dialog.
		ShadowSettings.setCanDrawOverlays(true);
		usageAccess(AppOpsManager.MODE_ALLOWED);
		AppSettings.appKey = NOTES; // the lock service has seen an app in front
		TestSupport.installLauncherApp(MAIL, "Mail");
		TestSupport.installLauncherApp(NOTES, "Notes");
		AppLockActivity main = TestSupport.openMain();
		// The apps page is listLayouts[0], with one row for each launcher app installed here.
		assertEquals(2, main.listLayouts[0].getChildCount());

		row(main, "Mail").performClick();
		assertTrue(AppSettings.isAppLocked(main, MAIL));
		assertFalse(AppSettings.isAppLocked(main, NOTES));
		assertEquals(R.drawable.listview_item_lock, icon(row(main, "Mail")));
		// The row body and its icon both toggle the lock on the same app.
		row(main, "Mail").findViewById(R.id.listview_item_img).performClick();
		assertFalse(AppSettings.isAppLocked(main, MAIL));
		assertEquals(R.drawable.listview_item_lock_none, icon(row(main, "Mail")));

	}

	@Test
	public void opensWithNoOtherLauncherApp() throws Exception {
		AppLockActivity main = TestSupport.openMain();
		// Gives the app scan time to finish, so the empty list is the final state.
		TestSupport.settle(500);
		assertEquals(0, main.listLayouts[0].getChildCount());
		// An empty apps list still leaves the rest of the screen working, and the last page opens.
		main.findViewById(R.id.layout_bottom_button_my).performClick();
		assertNotNull(main.contentLayouts[4].findViewById(R.id.layout_item_7));
	}

	@Test
	public void asksForOverlayThenUsageAccessBeforeLocking() throws Exception {
		AppSettings.appKey = null;
		usageAccess(AppOpsManager.MODE_IGNORED);
		ShadowBuild.setManufacturer("Google"); // stock Android's wording
		TestSupport.installLauncherApp(MAIL, "Mail");
		AppLockActivity main = TestSupport.openMain();
		View mail = row(main, "Mail");

		mail.performClick();
		// Overlay permission is asked for first, and its button opens this app's own overlay
		// settings page.
		asked(main, R.string.ID_161, Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + main.getPackageName()));
		ShadowSettings.setCanDrawOverlays(true);
		// the lock service has not yet seen an app in front
		mail.findViewById(R.id.listview_item_img).performClick();
		// ID_1 is shown while appKey is null. Once the service has seen an app, the wording is
		// ID_163.
		asked(main, R.string.ID_1, Settings.ACTION_USAGE_ACCESS_SETTINGS, null);
		AppSettings.appKey = NOTES;
		mail.performClick();
		asked(main, R.string.ID_163, Settings.ACTION_USAGE_ACCESS_SETTINGS, null);
		// A refused permission leaves the app unlocked and the icon unchanged.
		assertFalse(AppSettings.isAppLocked(main, MAIL));
		assertEquals(R.drawable.listview_item_lock_none, icon(mail));

		// granted once, then taken back: the other wording, and the lock stays as it was
		usageAccess(AppOpsManager.MODE_ALLOWED);
		mail.performClick();
		assertTrue(AppSettings.isAppLocked(main, MAIL));
		usageAccess(AppOpsManager.MODE_IGNORED);
		mail.performClick();
		asked(main, R.string.ID_164, Settings.ACTION_USAGE_ACCESS_SETTINGS, null);
		// Unlocking is refused as well once access is withdrawn, so the lock stays on.
		assertTrue(AppSettings.isAppLocked(main, MAIL));
		assertEquals(R.drawable.listview_item_lock, icon(mail));
	}

	/** The last dialog says message; its button opens the settings screen. */
	private static void asked(AppLockActivity main, int message, String action, Uri data) {
		AlertDialog dialog = TestSupport.dialog();
		assertEquals(main.getString(message), shadowOf(dialog).getMessage().toString());
		// The button that opens settings is the negative one.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the click's posted work so the settings intent exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = TestSupport.started(main);
		assertEquals(action, settings.getAction());
		assertEquals(data, settings.getData());
	}

	private static void usageAccess(int mode) {
		Context app = RuntimeEnvironment.getApplication();
		// Sets the usage-stats app-op for this app's own uid and package, which the usage access
		// check reads.
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
				.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
	}

	private static View row(AppLockActivity main, String title) {
		FrameLayout list = main.listLayouts[0];
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.listview_item_title)).getText().toString().equals(title))
				return row;
		}
		throw new AssertionError("no row " + title);
	}

	private static int icon(View row) {
		// The drawable resource the lock view was drawn from tells locked apart from unlocked.
		return shadowOf(row.findViewById(R.id.listview_item_lock).getBackground()).getCreatedFromResId();
	}
}
