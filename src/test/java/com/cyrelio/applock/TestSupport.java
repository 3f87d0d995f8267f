package com.cyrelio.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.applock.start.StartActivity;
import com.cyrelio.tools.util.LogUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: the device set-up that Robolectric plays, and a finger on the pattern
 * view.
 */
public final class TestSupport {

	/** Runs the main looper for the given virtual time, letting background threads catch up. */
	public static void settle(long millis) throws InterruptedException {
		// 50 ms virtual steps, each with a 5 ms real sleep, let background threads post between
		// them; 5000 ms is 100 steps.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs a launcher app, as a device would have it. */
	public static void installLauncherApp(String packageName, String label) {
		ActivityInfo info = new ActivityInfo();
		info.packageName = packageName;
		info.name = packageName + ".Main";
		// loadLabel returns nonLocalizedLabel without a resource lookup.
		info.nonLocalizedLabel = label;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		ComponentName component = new ComponentName(packageName, info.name);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// A launcher query matches on this MAIN/LAUNCHER filter, not on the activity alone.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(component, filter);
	}

	/** Stores a pattern as the app's own first-use setup does. */
	public static void setPattern(String pattern, String email) {
		AppSettings.saveUserInfo(RuntimeEnvironment.getApplication(), pattern, email);
	}

	/**
	 * Opens the app as its user does each day after the first: the start screen (the logo already
	 * seen today) asks for the pattern 1-2-3-6, which leads into the main screen.
	 */
	public static AppLockActivity openMain() throws Exception {
		setPattern("1236", "user@example.com");
		// Today's date under lastOpenDay marks the logo as seen, so the pattern view comes up
		// after a short settle.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit()
				.putString("lastOpenDay", LogUtils.getDate("yyyyMMdd")).commit();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		settle(500);
		draw(((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0), 1, 2, 3, 6);
		// started() consumes the intent the start screen sent, so it can be read only once.
		AppLockActivity main = Robolectric.buildActivity(AppLockActivity.class, started(start))
				.setup().get();
		settle(3000);
		return main;
	}

	/** Draws the cells (1 to 9, in order) on a pattern view with a finger. */
	public static void draw(View patternView, int... cells) throws Exception {
		// An unlaid view has width 0 and no cell positions.
		if (patternView.getWidth() == 0)
			patternView.layout(0, 0, 480, 800);
		// the view lays its grid out on its first draw
		patternView.draw(new Canvas(Bitmap.createBitmap(patternView.getWidth(),
				patternView.getHeight(), Bitmap.Config.ARGB_8888)));
		// Reads the view's private fields by name, so renaming cells, posX or posY breaks this.
		Field cellsField = patternView.getClass().getDeclaredField("cells");
		cellsField.setAccessible(true);
		Object[][] grid = (Object[][]) cellsField.get(patternView);
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Cells count row by row: 6 gives index 5, row 1, column 2.
			Object cell = grid[(cells[i] - 1) / 3][(cells[i] - 1) % 3];
			Field posX = cell.getClass().getDeclaredField("posX");
			Field posY = cell.getClass().getDeclaredField("posY");
			posX.setAccessible(true);
			posY.setAccessible(true);
			float x = posX.getFloat(cell);
			float y = posY.getFloat(cell);
			// The first cell is a DOWN, the rest MOVEs, all at one timestamp; the UP lands on the
			// last cell.
			touch(patternView, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
			if (i == cells.length - 1)
				touch(patternView, time, MotionEvent.ACTION_UP, x, y);
		}
	}

	/** One touch event on the view at (x, y). */
	public static void touch(View view, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The dialog shown last. */
	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Whether some visible TextView under root shows text. */
	public static boolean shows(View root, String text) {
		// A hidden view hides its whole subtree, even text it holds.
		if (root.getVisibility() != View.VISIBLE)
			return false;
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
			return true;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (shows(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}

	/** The activity the given one started last. */
	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
