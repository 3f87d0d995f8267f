package com.cyrelio.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device would: Robolectric, its host here, launches the manifest's launcher
 * activity, and this prints what its first screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity matching the launcher intent in this package is used; with none,
		// get(0) throws.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		// setup() runs create, start and resume, so the first screen is laid out before the loop.
		Activity activity = (Activity) Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// lets the start animation run its course, as the user would wait for it
		for (int i = 0; i < 50; i++) {
			// Each pass moves the virtual clock 100 ms (50 passes make 5 s), and the short real
			// sleep lets background threads catch up.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Hidden views are skipped together with their children. TextViews print their text, other
	 * leaves are drawn, and groups are walked depth-first.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText());
		else if (!(view instanceof ViewGroup)) {
			System.out.println("  [" + view.getClass().getSimpleName() + "]");
			// the texts a custom view draws itself
			view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
					Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					System.out.println("  " + text);
				}
			});
		}
		else
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
