package com.cyrelio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.avos.avoscloud.AVObject;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.applock.start.StartActivity;
import com.cyrelio.tools.game.PatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** First use: logo, the pattern set twice, the recovery email, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstUseSetsPatternAndEmailThenOpensMainScreen() throws Exception {
		// the device's own id, which the start report sends where no IMEI may be read
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3");
		// Only created: the logo is checked before the settle below moves past it.
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).create();
		StartActivity start = controller.get();
		// the first open of the day shows the logo
		assertNotNull(start.findViewById(R.id.view_logo_imageview));
		controller.start().resume().visible();
		// Five virtual seconds get past the logo; then the content's first child must be the
		// pattern view.
		TestSupport.settle(5000);
		PatternLockView lock = (PatternLockView) ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);

		// The first drawing sets the pattern, the second confirms it.
		TestSupport.draw(lock, 1, 2, 3, 6);
		TestSupport.draw(lock, 1, 2, 3, 6);
		TestSupport.settle(100);
		// mode 0 asks for the recovery email
		EditText email = (EditText) TestSupport.dialog().findViewById(R.id.edittext1);
		// Upper case and a trailing space, which the saved email must lose.
		email.setText("User@Example.com ");
		TestSupport.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(100);
		TestSupport.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(100);

		// The stored password is the MD5 of the cell numbers in drawing order.
		assertEquals(AppSettings.md5("1236"), AppSettings.getLockPassword(start));
		assertEquals("user@example.com", AppSettings.getEmail(start));
		Intent next = TestSupport.started(start);
		assertEquals(AppLockActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		// the start report reached the analytics stand-in
		AVObject report = AVObject.saved.get(AVObject.saved.size() - 1);
		assertEquals("Data", report.getClassName());
		assertEquals("1.0", report.get("versionName"));
		assertEquals("a1b2c3", report.get("imei"));
	}

	@Test
	public void mainScreenShowsTabsAndSwitchesPages() throws Exception {
		TestSupport.installLauncherApp("org.example.mail", "Mail");
		AppLockActivity main = TestSupport.openMain();
		assertTrue(TestSupport.shows(main.contentLayouts[0], "Mail"));
		main.findViewById(R.id.layout_bottom_button_my).performClick();
		assertEquals(4, main.currentTab);
		assertTrue(TestSupport.shows(main.contentLayouts[4], "检查更新"));
		// 8 is View.GONE: leaving page 0 hides it.
		assertEquals(8, main.contentLayouts[0].getVisibility());
	}
}
