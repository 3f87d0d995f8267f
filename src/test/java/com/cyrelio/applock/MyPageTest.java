package com.cyrelio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.avos.avoscloud.AVObject;
import com.cyrelio.applock.apppush.AppPushActivity;
import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.applock.view.ViewHelpActivity;
import com.cyrelio.applock.view.ViewMyActivity;
import com.cyrelio.tools.auth.AccountHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "my" page: each of its seven items, tapped on the page as the user does. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

	/**
	 * Opened on the first tap and reused by later taps in the same test.
	 */
	private AppLockActivity main;

	/** Opens the main screen, goes to the "my" tab and taps item n (1 to 7). */
	private Intent tap(int n) throws Exception {
		if (main == null) {
			TestSupport.installLauncherApp("org.example.mail", "Mail");
			main = TestSupport.openMain();
			main.findViewById(R.id.layout_bottom_button_my).performClick();
		}
		int[] ids = { R.id.layout_item_1, R.id.layout_item_2, R.id.layout_item_3, R.id.layout_item_4,
				R.id.layout_item_5, R.id.layout_item_6, R.id.layout_item_7 };
		// Page 4 is the "my" tab, and n picks from ids in order: 1 is ids[0].
		main.contentLayouts[4].findViewById(ids[n - 1]).performClick();
		TestSupport.settle(100);
		// Null when the tap started no activity.
		return TestSupport.started(main);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Fails early if the tap opened a screen other than the expected one.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		TestSupport.settle(100);
		return activity;
	}

	private static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// On means a connected mobile network; off means no active network at all.
		if (on)
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
					true, android.net.NetworkInfo.State.CONNECTED));
		else
			shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void changePatternDrawsTheNewPatternTwice() throws Exception {
		ViewMyActivity my = open(ViewMyActivity.class, tap(1));
		View lock = ((ViewGroup) my.findViewById(android.R.id.content)).getChildAt(0);
		TestSupport.draw(lock, 7, 8, 9, 6);
		TestSupport.draw(lock, 7, 8, 9, 6);
		TestSupport.settle(100);
		// The pattern is stored as the md5 of its cell digits (7-8-9-6 gives "7896"), and the
		// email stays as it was.
		assertEquals(AppSettings.md5("7896"), AppSettings.getLockPassword(my));
		assertEquals("user@example.com", AppSettings.getEmail(my));
		String[] report = AccountHelper.reports.get(AccountHelper.reports.size() - 1);
		assertEquals("pw 7896 user@example.com", String.join(" ", report));
		assertEquals("解锁图案设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(my.isFinishing());
	}

	@Test
	public void changeEmailAsksThenConfirmsTheNewAddress() throws Exception {
		tap(2);
		assertTrue(TestSupport.shows(TestSupport.dialog().findViewById(R.id.message), "user@example.com"));
		((EditText) TestSupport.dialog().findViewById(R.id.edittext1)).setText(" New@Example.com");
		// The negative button is the one that accepts here.
		TestSupport.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(100);
		// the confirmation names the new address
		assertTrue(TestSupport.shows(TestSupport.dialog().getWindow().getDecorView(), "new@example.com"));
		TestSupport.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(100);
		assertEquals("new@example.com", AppSettings.getEmail(main));
		// Changing the email leaves the pattern as it was.
		assertEquals(AppSettings.md5("1236"), AppSettings.getLockPassword(main));
		assertTrue(AccountHelper.accounts.containsKey("new@example.com"));
		assertEquals(text(R.string.ID_172), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsVersionAndOpensHelp() throws Exception {
		ViewMyActivity about = open(ViewMyActivity.class, tap(3));
		View page = about.findViewById(android.R.id.content);
		assertTrue(TestSupport.shows(page, text(R.string.ID_205)));
		assertTrue(TestSupport.shows(page, text(R.string.app_name) + " 1.0"));
		about.findViewById(R.id.textview_help).performClick();
		ViewHelpActivity help = open(ViewHelpActivity.class, TestSupport.started(about));
		assertTrue(TestSupport.shows(help.findViewById(R.id.textview_help), "忘记密码怎么办"));
		help.findViewById(R.id.back).performClick();
		assertTrue(help.isFinishing());
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}

	/**
	 * A loopback server giving body at /f.dat, whose address the preference key is set to. It declares
	 * missing bytes more than body, so with missing > 0 the file ends early.
	 */
	private static HttpServer serve(String key, String body, int missing) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/f.dat", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The declared length is bytes.length + missing. With a 40-byte body and missing 10,
			// the header promises 50 bytes and the stream ends after 40.
			exchange.sendResponseHeaders(200, bytes.length + missing);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// commit() writes synchronously, so the app reads the new address on the very next tap.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit()
				.putString(key, "http://127.0.0.1:" + server.getAddress().getPort() + "/f.dat").commit();
		return server;
	}

	/** Serves body as the version file, points "versionHttpUrl" at it, taps "check update". */
	private void checkUpdate(String body, int missing) throws Exception {
		HttpServer server = serve("versionHttpUrl", body, missing);
		try {
			ShadowToast.reset();
			tap(4);
			// Waits up to 100 × 100 ms, stopping early at a toast or a showing dialog. The finally
			// block stops the server even if the tap throws.
			for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null
					&& !(TestSupport.dialog() != null && TestSupport.dialog().isShowing()); i++)
				TestSupport.settle(100);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void updateCheckShowsNewerVersionFromTheServer() throws Exception {
		// The fields are separated by ^: version name, version code, notes with # as line break,
		// the next file's address, and the apk address. Version code 2 is above the manifest's 1.
		checkUpdate("2.0^2^Faster#Safer^http://127.0.0.1:1/next.dat^http://127.0.0.1:1/a.apk", 0);
		assertTrue(TestSupport.dialog().isShowing());
		assertTrue(TestSupport.shows(TestSupport.dialog().getWindow().getDecorView(), text(R.string.ID_28) + "2.0"));
		assertTrue(TestSupport.shows(TestSupport.dialog().getWindow().getDecorView(), "Faster\nSafer"));
		// the file names where the next check looks
		assertEquals("http://127.0.0.1:1/next.dat", RuntimeEnvironment.getApplication()
				.getSharedPreferences("UserInfo", 0).getString("versionHttpUrl", null));
		// "later" remembers when, so the automatic check waits
		TestSupport.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle(100);
		assertTrue(main.getSharedPreferences("appLockInfo", 0).getLong("softUpdate", 0) > 0);
	}

	@Test
	public void updateCheckSaysUpToDateOrOffline() throws Exception {
		// Offline, the check ends in a toast without any request.
		online(false);
		ShadowToast.reset();
		tap(4);
		assertEquals(text(R.string.ID_6), ShadowToast.getTextOfLatestToast());
		online(true);
		// the same version code as the manifest's: no dialog, a toast says it is the latest
		checkUpdate("1.0^1^Same^^http://127.0.0.1:1/a.apk", 0);
		assertEquals(text(R.string.ID_27), ShadowToast.getTextOfLatestToast());
		assertFalse(TestSupport.dialog() != null && TestSupport.dialog().isShowing());
	}

	@Test
	public void updateCheckEndsWhenTheFileIsCutShort() throws Exception {
		// Ten declared bytes never arrive. The check must still end, clearing updateChecking and
		// showing no dialog.
		checkUpdate("2.0^2^Faster^^http://127.0.0.1:1/a.apk", 10);
		assertFalse(main.updateChecking);
		assertFalse(TestSupport.dialog() != null && TestSupport.dialog().isShowing());
	}

	@Test
	public void suggestionIsSavedAndEmptyOrOfflineRefused() throws Exception {
		ViewMyActivity suggest = open(ViewMyActivity.class, tap(5));
		EditText input = suggest.findViewById(R.id.view_suggest_edittext);
		View submit = suggest.findViewById(R.id.view_suggest_complete);
		// AVObject.saved records every saved object; the count taken here shows whether a refusal
		// saved anything.
		int before = AVObject.saved.size();
		// Whitespace alone counts as empty; saved text is trimmed.
		input.setText("   ");
		submit.performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		input.setText(" Add a dark theme ");
		online(false);
		submit.performClick();
		assertEquals("请先连接数据网络", ShadowToast.getTextOfLatestToast());
		assertEquals(before, AVObject.saved.size());
		assertFalse(suggest.isFinishing());
		online(true);
		submit.performClick();
		AVObject sent = AVObject.saved.get(AVObject.saved.size() - 1);
		assertEquals("Suggest", sent.getClassName());
		assertEquals("Add a dark theme", sent.get("text"));
		assertEquals("user@example.com", sent.get("email"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void rateWithNoStoreSaysSo() throws Exception {
		// Robolectric then refuses intents no installed activity resolves, as a device does
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Null: no activity was started.
		assertNull(tap(6));
		assertEquals(text(R.string.ID_110), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recommendationsShowTheCachedListOffline() throws Exception {
		// One app per line: id^name^description^two image addresses.
		File cache = new File(AppConstants.appPushFile);
		cache.getParentFile().mkdirs();
		Files.write(cache.toPath(), ("1^Notes^Write it down^http://127.0.0.1:1/i1.png^http://127.0.0.1:1/c1.png\n"
				+ "2^Clock^Wake up on time^http://127.0.0.1:1/i2.png^http://127.0.0.1:1/c2.png\n")
				.getBytes(StandardCharsets.UTF_8));
		Intent intent = tap(7);
		// Going offline after the tap but before the screen opens forces the list to come from
		// this file.
		online(false);
		AppPushActivity push = open(AppPushActivity.class, intent);
		View list = push.findViewById(R.id.lv);
		assertTrue(TestSupport.shows(list, "Notes"));
		assertTrue(TestSupport.shows(list, "Wake up on time"));
		assertTrue(TestSupport.shows(push.findViewById(R.id.title), text(R.string.ID_206)));
	}

	@Test
	public void recommendationsDownloadTheListFromTheSetAddress() throws Exception {
		Intent intent = tap(7);
		online(true);
		// The address is set after the tap but before the screen opens, and it is read when the
		// screen opens.
		HttpServer server = serve("pushHttpUrl", "1^Maps^Find the way^http://127.0.0.1:1/i1.png^http://127.0.0.1:1/c1.png\n"
				+ "2^Radio^Music all day^http://127.0.0.1:1/i2.png^http://127.0.0.1:1/c2.png\n", 0);
		try {
			AppPushActivity push = open(AppPushActivity.class, intent);
			View list = push.findViewById(R.id.lv);
			// The download runs in the background, so this waits up to 50 × 100 ms for the last
			// row.
			for (int i = 0; i < 50 && !TestSupport.shows(list, "Radio"); i++)
				TestSupport.settle(100);
			assertTrue(TestSupport.shows(list, "Maps"));
			assertTrue(TestSupport.shows(list, "Music all day"));
		} finally {
			server.stop(0);
		}
	}
}
