package com.cyrelio.applock;

import static com.cyrelio.applock.TestSupport.dialog;
import static com.cyrelio.applock.TestSupport.draw;
import static com.cyrelio.applock.TestSupport.settle;
import static com.cyrelio.applock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.applock.start.StartActivity;
import com.cyrelio.tools.util.LogUtils;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The pattern screen at the app's gate: unlock, lockout, forgotten pattern, first-use setup. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PatternTest.MeasuredPaint.class)
public class PatternTest {

	/** Text widths as a device measures them (the host's graphics leave each glyph 0 wide). */
	@Implements(Paint.class)
	public static class MeasuredPaint extends ShadowPaint {
		/**
		 * Each character gets textSize as its width, so "AB" at size 20 measures 40. It returns
		 * the character count.
		 */
		@Implementation
		protected int getTextWidths(String text, float[] widths) {
			Arrays.fill(widths, 0, text.length(), getTextSize());
			return text.length();
		}
	}

	private StartActivity start;

	/** The start screen on a day whose logo was already seen; with a pattern set, it checks it. */
	private View startScreen(boolean patternSet) throws Exception {
		if (patternSet)
			TestSupport.setPattern("1236", "user@example.com");
		// The date is stored as yyyyMMdd text, matching how the app compares days.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit()
				.putString("lastOpenDay", LogUtils.getDate("yyyyMMdd")).commit();
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		settle(500);
		// The pattern view is the content's only direct child.
		return ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The texts the view draws on screen. */
	static String drawn(View view) {
		// An unlaid view gets 480×800, since a 0-sized bitmap cannot be created.
		if (view.getWidth() == 0)
			view.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		// Only the drawText calls are captured, one text per line.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.append(text).append('\n');
			}
		});
		return texts.toString();
	}

	/** A finger on the "forget" hot spot, where the view's last draw put it. */
	static void tapForget(View view) throws Exception {
		// Drawing sets forgetBounds, read as x, y, width, height. For {10, 700, 100, 40} the touch
		// lands at (60, 720).
		drawn(view);
		Field field = view.getClass().getDeclaredField("forgetBounds");
		field.setAccessible(true);
		int[] bounds = (int[]) field.get(view);
		// A down event alone triggers the hot spot.
		TestSupport.touch(view, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				bounds[0] + bounds[2] / 2f, bounds[1] + bounds[3] / 2f);
	}

	private String text(int id) {
		return start.getString(id);
	}

	@Test
	public void rightPatternOpensMainWrongOneStaysAndSixthFailureLocksFor30s() throws Exception {
		View lock = startScreen(true);
		assertTrue(drawn(lock).contains(text(R.string.ID_47)));
		// Five three-cell failures still show the retry prompt and trigger no lockout.
		for (int i = 0; i < 5; i++)
			draw(lock, 1, 2, 3);
		assertTrue(drawn(lock).contains(text(R.string.ID_48)));
		assertNull(started(start));
		assertFalse(start.isFinishing());

		// holding the virtual clock keeps the lockout thread from running the 30 s out meanwhile
		synchronized (ShadowPausedSystemClock.class) {
			draw(lock, 1, 2, 3);
			// The countdown shows 30, or 29 if a tick has already passed.
			assertTrue(drawn(lock).matches("(?s).*" + text(R.string.ID_54) + "(29|30)" + text(R.string.ID_55) + ".*"));
			// During the lockout even the right pattern opens nothing.
			draw(lock, 1, 2, 3, 6);
			assertNull(started(start));
		}
		// the lockout runs on the wall clock: up to 30 s of real time
		for (long end = System.nanoTime() + 40_000_000_000L; System.nanoTime() < end
				&& drawn(lock).contains(text(R.string.ID_54));)
			settle(100);
		assertTrue(drawn(lock).contains(text(R.string.ID_47)));
		draw(lock, 1, 2, 3, 6);
		assertEquals(AppLockActivity.class.getName(), started(start).getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void singleCellIsIgnoredAndNotCountedAsFailure() throws Exception {
		View lock = startScreen(true);
		// Six single-cell draws, one more than the failures allowed before a lockout.
		for (int i = 0; i < 6; i++)
			draw(lock, 5);
		String shown = drawn(lock);
		assertTrue(shown.contains(text(R.string.ID_47)));
		assertFalse(shown.contains(text(R.string.ID_54)));
		assertNull(started(start));
	}

	@Test
	public void forgotPatternSendsResetEmailThenRefusesTheCode() throws Exception {
		View lock = startScreen(true);
		tapForget(lock);
		AlertDialog ask = dialog();
		assertTrue(TestSupport.shows(ask.findViewById(android.R.id.message), "user@example.com"));
		press(ask);
		// ID_82 confirms the reset mail was sent.
		assertEquals(text(R.string.ID_82), ShadowToast.getTextOfLatestToast());
		AlertDialog code = dialog();
		((EditText) code.findViewById(R.id.edittext1)).setText("123456");
		press(code);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text(R.string.ID_193)));
		assertNull(started(start));
		assertFalse(start.isFinishing());
	}

	@Test
	public void setupRedrawsOnMismatchThenChecksTheEmail() throws Exception {
		View lock = startScreen(false);
		assertTrue(drawn(lock).contains(text(R.string.ID_49)));
		draw(lock, 1, 2, 3, 6);
		// A second draw unlike the first returns setup to its first step, where state reads 5.
		draw(lock, 1, 2, 5, 4);
		assertTrue(drawn(lock).contains(text(R.string.ID_51)));
		assertEquals(5, field(lock, "state"));
		// ID_50 asks for the same pattern again.
		draw(lock, 1, 4, 7, 8);
		assertTrue(drawn(lock).contains(text(R.string.ID_50)));
		draw(lock, 1, 4, 7, 8);
		settle(100);

		AlertDialog ask = dialog();
		EditText email = (EditText) ask.findViewById(R.id.edittext1);
		// A blank address is refused before the network is checked.
		email.setText(" ");
		press(ask);
		assertEquals(text(R.string.ID_186), ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connection, a well-formed address is refused with ID_187.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		email.setText("user@example.com");
		press(ask);
		assertEquals(text(R.string.ID_187), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// One address without @ and one with a space inside; both are refused with the same toast.
		for (String bad : new String[] { "userexample.com", "us er@example.com" }) {
			ShadowToast.reset();
			email.setText(bad);
			press(ask);
			assertEquals(text(R.string.ID_188), ShadowToast.getTextOfLatestToast());
		}
		// The dialog stays open through every refusal.
		assertSame(ask, dialog());

		// Capitals are lowercased in the confirmation.
		email.setText("User@Example.com");
		press(ask);
		AlertDialog confirm = dialog();
		assertTrue(TestSupport.shows(confirm.findViewById(android.R.id.message), "user@example.com"));
		press(confirm);
		// the pattern drawn twice alike is the one kept
		assertEquals(AppSettings.md5("1478"), AppSettings.getLockPassword(start));
		assertEquals(AppLockActivity.class.getName(), started(start).getComponent().getClassName());
	}

	/** Presses the dialog's first button (its negative one) and lets the dialog hand it on. */
	private static void press(AlertDialog dialog) throws Exception {
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// settle(0) runs posted tasks without moving the clock.
		settle(0);
	}

	/**
	 * This reads a private int field of the view and throws if the name no longer exists.
	 */
	private static int field(View view, String name) throws Exception {
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(view);
	}
}
