package com.cyrelio.applock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.a.photo.activity.BaseActivity;
import com.a.photo.activity.ProviewActivity;
import com.a.photo.thumbnail.PhotoItem;
import com.a.photo.thumbnail.PreviewList;
import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.tools.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The picture grid: a tap previews and relocks; edit mode moves out or deletes; back keys. */
@RunWith(RobolectricTestRunner.class)
public class EditModeTest {
	/**
	 * Cell and tick-mark ids of the first two places in a grid row; index i is picture i.
	 */
	private static final int[] CELLS = { R.id.view_thumbnail_img1, R.id.view_thumbnail_img2 };
	private static final int[] MARKS = { R.id.view_thumbnail_button1, R.id.view_thumbnail_button2 };
	private AppLockActivity main;
	private String[] base;
	private byte[][] data;

	/**
	 * Hides n real pictures as the chooser hands them over (PreviewList), opens the main screen,
	 * waits until the pictures page lists them and shows that page.
	 */
	private void hide(int n) throws Exception {
		// The selection is static, so a picture chosen in one test would otherwise carry into the
		// next.
		PreviewList.clearSelection();
		FileUtils.deleteFiles(AppConstants.appLockDir, true);
		File dir = new File(AppConstants.externalStorageDir, "DCIM/edit");
		base = new String[n];
		data = new byte[n][];
		for (int i = 0; i < n; i++) {
			// p<i>.jpg under DCIM/edit is the base path a picture returns to when it is moved out.
			base[i] = dir + "/p" + i + ".jpg";
			data[i] = jpeg(base[i], i);
			PhotoItem item = new PhotoItem();
			item.path = base[i];
			PreviewList.selectedPhotos.add(item);
		}
		// 0 is pictures, the same value the chooser's "type" extra carries for the pictures tab.
		BaseActivity.mediaType = 0;
		open();
		// Waits up to ten seconds (100 x 100 ms) for all n .lok files and a first grid row.
		for (int t = 0; t < 100 && (locked().length < n || main.listLayouts[1].getChildCount() == 0); t++)
			TestSupport.settle(100);
		TestSupport.settle(300);
		main.findViewById(R.id.layout_bottom_button_pic).performClick();
	}

	/** A real JPEG picture written to path. */
	private static byte[] jpeg(String path, int i) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// The colour shifts with i, so each picture encodes to different bytes.
		bitmap.eraseColor(0xff204060 + 0x403020 * i);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		new File(path).getParentFile().mkdirs();
		Files.write(Paths.get(path), out.toByteArray());
		// Kept so that what unlocking gives back can be compared byte for byte.
		return out.toByteArray();
	}

	private void open() throws Exception {
		TestSupport.installLauncherApp("org.example.mail", "Mail");
		// 1 GB free: room for the add; a media store that drops the hidden pictures' rows
		ShadowStatFs.registerStats(AppConstants.externalStorageDir, 262144, 262144, 262144);
		// Registered under the "media" authority, so the app's media store calls reach Media.
		Robolectric.buildContentProvider(Media.class).create("media");
		main = TestSupport.openMain();
	}

	/** The device's media store, as far as hiding touches it. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		/**
		 * Every delete reports one row gone, as if the picture's gallery row had been dropped.
		 */
		public int delete(Uri u, String s, String[] a) { return 1; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private String[] locked() {
		String[] names = new File(AppConstants.picDir).list((d, name) -> name.endsWith(".lok"));
		// list gives null while the pictures folder does not exist yet.
		return names == null ? new String[0] : names;
	}

	private static String thumb(int i) {
		// Picture thumbnails sit in the "1" subfolder of thumbDir, one .thb per picture stem.
		return AppConstants.thumbDir + "/1/p" + i + ".thb";
	}

	private static String pic(int i, String ext) {
		return AppConstants.picDir + "/p" + i + ext;
	}

	private static boolean exists(String path) {
		return new File(path).exists();
	}

	private View cell(int i) {
		// Row 0 of the pictures page; with at most two pictures hidden, both sit in it.
		return main.listLayouts[1].getChildAt(0).findViewById(CELLS[i]);
	}

	private int mark(int i) {
		return main.listLayouts[1].getChildAt(0).findViewById(MARKS[i]).getVisibility();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Picture i is locked as p<i>.lok again and unlocks to its bytes, thumb and base path. */
	private void assertRelocked(int i) throws Exception {
		assertFalse(exists(pic(i, ".jpg")));
		assertFalse(exists(pic(i, ".jpg.pre")));
		// Unlocks a copy, so the .lok itself is left in place.
		File copy = File.createTempFile("lok", ".jpg");
		Files.copy(Paths.get(pic(i, ".lok")), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The lengths differ because the .lok carries a header besides the picture.
		assertNotEquals(data[i].length, copy.length());
		// unlockFile rewrites the file in place and returns the name, thumb path and base path
		// from its header.
		assertArrayEquals(new String[] { "p" + i + ".jpg", thumb(i), base[i] },
				LockedFile.unlockFile(copy.getPath()));
		assertArrayEquals(data[i], Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void tapPreviewsPictureAndReturnRelocksIt() throws Exception {
		hide(1);
		// Outside edit mode a tap opens the preview instead of selecting.
		cell(0).performClick();
		Intent preview = TestSupport.started(main);
		assertEquals(ProviewActivity.class.getName(), preview.getComponent().getClassName());
		// the viewer gets the picture under its own name, and a record to lock it again
		assertFalse(exists(pic(0, ".lok")));
		assertArrayEquals(data[0], Files.readAllBytes(Paths.get(pic(0, ".jpg"))));
		// The .pre record holds the open path, thumb path and base path joined by "^".
		assertEquals(pic(0, ".jpg") + "^" + thumb(0) + "^" + base[0],
				new String(Files.readAllBytes(Paths.get(pic(0, ".jpg.pre")))));

		ProviewActivity viewer = Robolectric.buildActivity(ProviewActivity.class, preview).setup().get();
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AppLockActivity.class.getName(), TestSupport.started(viewer).getComponent().getClassName());
		assertTrue(viewer.isFinishing());
		// Resuming the main screen is what locks the previewed picture again from its record.
		new Instrumentation().callActivityOnResume(main);
		assertRelocked(0);
	}

	@Test
	public void pictureLeftOpenWhenTheAppDiedIsRelockedFromItsRecord() throws Exception {
		hide(1);
		cell(0).performClick();
		assertTrue(exists(pic(0, ".jpg.pre")));
		// the process dies in the viewer: memory is gone, the open file and its record stay
		PreviewList.clearSelection();
		main = TestSupport.openMain();
		// Waits up to five seconds for the new screen to relock the picture from its .jpg.pre
		// record.
		for (int t = 0; t < 50 && !exists(pic(0, ".lok")); t++)
			TestSupport.settle(100);
		TestSupport.settle(300);
		assertRelocked(0);
		// The relocked picture is listed again in a single grid row.
		assertEquals(1, main.listLayouts[1].getChildCount());
	}

	@Test
	public void editModeMovesPicturesBackOutOrDeletesThem() throws Exception {
		hide(2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_top_edit).getVisibility());
		click(R.id.button_top_edit);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_bottom_button_edit).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_bottom_button).getVisibility());
		// nothing selected: only a hint
		click(R.id.layout_bottom_button_move);
		// The hint is ID_72 followed by ID_24, and no confirming dialog is opened.
		assertEquals(main.getString(R.string.ID_72) + main.getString(R.string.ID_24),
				ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.dialog());

		cell(0).performClick();
		cell(1).performClick();
		assertEquals(View.VISIBLE, mark(0));
		assertEquals(View.VISIBLE, mark(1));
		// In edit mode a tap only marks the cell, with no preview started.
		assertNull(TestSupport.started(main));
		cell(1).performClick();
		assertEquals(View.GONE, mark(1));
		click(R.id.layout_bottom_button_move);
		// The confirmation joins ID_73, ID_24 and ID_74.
		assertEquals(main.getString(R.string.ID_73) + main.getString(R.string.ID_24) + main.getString(R.string.ID_74),
				shadowOf(TestSupport.dialog()).getMessage().toString());
		// the confirming handler sits on the negative button
		TestSupport.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(100);
		// Which picture cell 0 shows is not fixed, so the one back at its base path is taken as
		// moved.
		int moved = exists(base[0]) ? 0 : 1;
		int kept = 1 - moved;
		assertArrayEquals(data[moved], Files.readAllBytes(Paths.get(base[moved])));
		// The moved picture goes to the media scanner so that the gallery lists it again.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(base[moved]));
		assertFalse(exists(thumb(moved)));
		assertTrue(exists(thumb(kept)));
		// Only the kept picture is still locked.
		assertArrayEquals(new String[] { "p" + kept + ".lok" }, locked());
		assertEquals(1, main.listLayouts[1].getChildCount());
		// With one picture left in the row, its first divider is invisible.
		assertEquals(View.INVISIBLE, main.listLayouts[1].getChildAt(0)
				.findViewById(R.id.view_thumbnail_divide1).getVisibility());
		// A finished move leaves edit mode.
		assertEquals(View.GONE, main.findViewById(R.id.layout_bottom_button_edit).getVisibility());
		assertEquals(main.getString(R.string.ID_70) + main.getString(R.string.ID_24),
				ShadowToast.getTextOfLatestToast());

		click(R.id.button_top_edit);
		cell(0).performClick();
		click(R.id.layout_bottom_button_delete);
		// Delete also confirms on the negative button.
		TestSupport.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(100);
		assertEquals(0, locked().length);
		assertFalse(exists(thumb(kept)));
		// A deleted picture is not put back at its base path.
		assertFalse(exists(base[kept]));
		assertEquals(0, main.listLayouts[1].getChildCount());
	}

	@Test
	public void backLeavesEditModeThenTwoBacksWithinTheHintExit() throws Exception {
		hide(1);
		click(R.id.button_top_edit);
		cell(0).performClick();
		back();
		assertEquals(View.GONE, main.findViewById(R.id.layout_bottom_button_edit).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_bottom_button).getVisibility());
		assertEquals(View.GONE, mark(0));
		// Leaving edit mode with back shows no exit hint.
		assertEquals(0, ShadowToast.shownToastCount());

		back();
		// The first back outside edit mode only shows the ID_201 hint.
		assertEquals(main.getString(R.string.ID_201), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// the hint's time passes: the next back only asks again
		TestSupport.settle(2500);
		// the clock is held, so the second press falls within the hint's two seconds
		synchronized (ShadowPausedSystemClock.class) {
			// Holding the clock's lock keeps time from moving between the two presses.
			back();
			assertEquals(2, ShadowToast.shownToastCount());
			assertFalse(main.isFinishing());
			back();
		}
		assertTrue(main.isFinishing());
	}
}
