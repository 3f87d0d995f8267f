package com.cyrelio.applock;

import static com.cyrelio.applock.TestSupport.draw;
import static com.cyrelio.applock.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.applock.view.ViewForgetActivity;
import com.cyrelio.tools.game.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The service that covers a locked app with the pattern window while it is in front. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PatternTest.MeasuredPaint.class)
public class LockServiceTest {

	private static final String MAIL = "org.example.mail";
	private final Application app = RuntimeEnvironment.getApplication();

	/** The app comes to the front now; the service sees it on its next polls. */
	private void front(String packageName) throws Exception {
		// The event is stamped now, and settle lets the service's polls run past it.
		shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(packageName,
				System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
		settle(1000);
	}

	/** The pattern window shown over other apps, or null. */
	private PatternLockView window() {
		PatternLockView found = null;
		// Only attached views count, so a removed window reads as null. If several are attached,
		// the last one listed wins.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(
				app.getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (view instanceof PatternLockView && view.isAttachedToWindow())
				found = (PatternLockView) view;
		return found;
	}

	/**
	 * A new user grants overlay and usage access, locks Mail on the apps page with the service
	 * running, and opens Mail: the window covers it.
	 */
	private PatternLockView coverMail() throws Exception {
		// appKey is static, so it is cleared here; otherwise a front app left by an earlier test
		// would count.
		AppSettings.appKey = null;
		// The cover needs both overlay permission and usage-stats access, which are granted here.
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		TestSupport.installLauncherApp(MAIL, "Mail");
		Robolectric.buildService(AppLockService.class).create();
		// The app itself is in front while its main screen is opened.
		front(app.getPackageName());
		AppLockActivity main = TestSupport.openMain();
		// Page 0 is the apps page. The click listener sits on an ancestor of the label, so the
		// loop climbs until it finds it.
		View row = find(main.contentLayouts[0], "Mail");
		while (!row.hasOnClickListeners())
			row = (View) row.getParent();
		row.performClick();
		assertTrue(AppSettings.isAppLocked(app, MAIL));
		// Locking Mail alone shows no window; only Mail coming to the front does.
		assertNull(window());
		front(MAIL);
		assertEquals(MAIL, AppSettings.appKey);
		PatternLockView lock = window();
		assertNotNull(lock);
		return lock;
	}

	private static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void lockedAppIsCoveredUntilTheRightPattern() throws Exception {
		PatternLockView lock = coverMail();
		// A three-cell pattern that is not the set one leaves the window up with the retry prompt.
		draw(lock, 1, 2, 3);
		settle(500);
		assertTrue(PatternTest.drawn(lock).contains(app.getString(R.string.ID_48)));
		assertTrue(lock.isAttachedToWindow());

		// 1-2-3-6 matches the pattern the setup gives.
		draw(lock, 1, 2, 3, 6);
		settle(1000);
		assertFalse(lock.isAttachedToWindow());
		assertNull(window());
		// another app, then Mail again: covered again; Mail leaving the front drops the window
		front("org.example.notes");
		assertNull(window());
		front(MAIL);
		assertNotNull(window());
		front("org.example.notes");
		assertNull(window());
		assertEquals("org.example.notes", AppSettings.appKey);
	}

	@Test
	public void forgetOnTheWindowOpensForgetScreenAndDropsTheWindow() throws Exception {
		PatternLockView lock = coverMail();
		// Drains earlier starts so the next one read is the forget screen's.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		PatternTest.tapForget(lock);
		assertEquals(ViewForgetActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The forget screen belongs to this app, so the app is now in front.
		front(app.getPackageName()); // the forget screen
		assertNull(window());
		// no pattern was drawn: Mail back in front is covered again
		front(MAIL);
		assertNotNull(window());
	}

	@Test
	public void forgetWorksWithNoMainScreenInTheProcess() throws Exception {
		// With no main screen instance, the window must start the forget screen on its own.
		AppLockActivity.instance = null;
		TestSupport.setPattern("1236", "user@example.com");
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// Mail is locked directly in settings, without the apps page.
		AppSettings.setAppLocked(app, MAIL, true);
		Robolectric.buildService(AppLockService.class).create();
		front(MAIL);
		PatternTest.tapForget(window());
		assertEquals(ViewForgetActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
