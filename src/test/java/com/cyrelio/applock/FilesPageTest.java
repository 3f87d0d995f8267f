package com.cyrelio.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.tools.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The files page: documents found on the card, by folder, locked and opened from their rows. */
@RunWith(RobolectricTestRunner.class)
public class FilesPageTest {
	/**
	 * Root of the card, under which every test file here is written.
	 */
	static final String ROOT = AppConstants.externalStorageDir;

	@Test
	public void listsDocumentsByFolderLocksAndOpensThem() throws Exception {
		File a = put("Download/a.pdf", 2000), b = put("Download/b.doc", 300);
		// 11 bytes is listed while 10 bytes is not, so the size floor lies between them.
		put("Documents/c.xls", 11);
		// A locked file renamed to a plain .lok still lists under its folder with the lock icon.
		lock(put("Documents/old.ppt", 80), "old.lok");
		put("Sounds/memo.m4a", 40);
		// not listed: 10 bytes, a text file (plain or locked), a hidden folder, Android/
		put("Download/tiny.pdf", 10);
		put("Download/notes.txt", 100);
		lock(put("Download/x.txt", 80), "x.lok");
		put(".secret/d.pdf", 100);
		put("Android/e.pdf", 100);
		// Read before the page opens, to compare with what unlocking gives back.
		byte[] aBytes = read(a), bBytes = read(b);
		AppLockActivity main = TestSupport.openMain();
		main.findViewById(R.id.layout_bottom_button_file).performClick();
		assertEquals(View.VISIBLE, main.contentLayouts[3].getVisibility());
		// The no-documents hint is absent while anything is listed.
		assertNull(main.contentLayouts[3].findViewById(R.id.main_face_hint_file));
		Map<String, Set<String>> expected = new HashMap<>();
		expected.put(ROOT + "/Download", new TreeSet<>(Arrays.asList("a.pdf", "b.doc")));
		expected.put(ROOT + "/Documents", new TreeSet<>(Arrays.asList("c.xls", "old.lok")));
		// Audio is grouped under the ID_37 header rather than under its folder path.
		expected.put(main.getString(R.string.ID_37), new TreeSet<>(Arrays.asList("memo.m4a")));
		assertEquals(expected, rows(main));
		assertEquals(R.drawable.listview_item_lock, icon(row(main, "old.lok")));

		// the icon locks one file, in place under its name + .lok
		row(main, "a.pdf").findViewById(R.id.listview_item_img).performClick();
		// Locking in place keeps the full name and adds .lok: a.pdf becomes a.pdf.lok.
		File aLok = new File(ROOT, "Download/a.pdf.lok");
		assertFalse(a.exists());
		assertEquals("a.pdf", LockedFile.readHeader(aLok.getPath())[0]);
		// The first 2000 bytes differ from the plain ones, so the content itself changes, not just
		// a prefix.
		assertFalse(Arrays.equals(aBytes, Arrays.copyOf(read(aLok), 2000)));
		assertEquals(R.drawable.listview_item_lock, icon(row(main, "a.pdf.lok")));
		row(main, "a.pdf.lok").performClick();
		// A locked row only shows the ID_17 toast and opens nothing.
		assertEquals(main.getString(R.string.ID_17), ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.started(main));
		row(main, "a.pdf.lok").findViewById(R.id.listview_item_img).performClick();
		assertFalse(aLok.exists());
		assertArrayEquals(aBytes, read(a));
		assertEquals(R.drawable.listview_item_lock_none, icon(row(main, "a.pdf")));

		// the folder's header locks all its files, then unlocks them
		View header = row(main, ROOT + "/Download");
		// The header lock acts on the whole folder, and a second tap unlocks every file in it.
		header.findViewById(R.id.listview_item_lock).performClick();
		assertTrue(new File(ROOT, "Download/a.pdf.lok").exists() && new File(ROOT, "Download/b.doc.lok").exists());
		assertFalse(a.exists() || b.exists());
		assertEquals(R.drawable.listview_item_lock, icon(row(main, "b.doc.lok")));
		header.findViewById(R.id.listview_item_lock).performClick();
		assertArrayEquals(aBytes, read(a));
		assertArrayEquals(bBytes, read(b));
		assertEquals(R.drawable.listview_item_lock_none, icon(row(main, "b.doc")));

		// an unlocked row opens in an outside viewer
		row(main, "a.pdf").performClick();
		// The file URI is passed with a MIME type chosen by extension.
		Intent view = TestSupport.started(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(a), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void capitalExtensionsAreListedAndEachFileOpensByItsOwnExtension() throws Exception {
		put("Scans/SCAN0001.PDF", 40);
		put("docs/budget.xlsx", 40);
		put("docs/deck.ppt", 40);
		AppLockActivity main = TestSupport.openMain();
		TestSupport.settle(500);
		// Upper-case extensions are matched as well.
		assertEquals(new TreeSet<>(Arrays.asList("SCAN0001.PDF")), rows(main).get(ROOT + "/Scans"));
		// An upper-case extension still gets its type icon.
		assertNotNull(row(main, "SCAN0001.PDF").findViewById(R.id.listview_item_img).getBackground());
		String[][] opens = { { "SCAN0001.PDF", "application/pdf" },
				{ "budget.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
				{ "deck.ppt", "application/vnd.ms-powerpoint" } };
		for (String[] open : opens) {
			row(main, open[0]).performClick();
			assertEquals(open[1], TestSupport.started(main).getType());
		}
	}

	@Test
	public void saysWhenThereAreNoDocuments() throws Exception {
		File a = put("Download/a.pdf", 40);
		TestSupport.openMain();
		// the user removes the only document and opens the app again
		assertTrue(a.delete());
		AppLockActivity main = TestSupport.openMain();
		main.findViewById(R.id.layout_bottom_button_file).performClick();
		assertEquals(0, main.listLayouts[3].getChildCount());
		assertNotNull(main.contentLayouts[3].findViewById(R.id.main_face_hint_file));
		assertTrue(TestSupport.shows(main.contentLayouts[3], main.getString(R.string.ID_36)));
	}

	@Test
	public void aFolderThatCannotBeListedIsPassedOver() throws Exception {
		// Sounds is a plain file here, so listing it as a folder fails and the scan moves on.
		put("Sounds", 40);
		put("Download/a.pdf", 40);
		AppLockActivity main = TestSupport.openMain();
		assertEquals(new TreeSet<>(Arrays.asList("a.pdf")), rows(main).get(ROOT + "/Download"));
	}

	@Test
	public void aReloadedPageLocksAFolderFromItsNewHeader() throws Exception {
		put("Work/r.pdf", 40);
		AppLockActivity main = TestSupport.openMain();
		// reloadList rebuilds page 3, and the rebuilt header's lock must still act.
		AppLockActivity.reloadList(main, 3);
		row(main, ROOT + "/Work").findViewById(R.id.listview_item_lock).performClick();
		assertTrue(new File(ROOT, "Work/r.pdf.lok").exists());
		assertEquals(R.drawable.listview_item_lock, icon(row(main, "r.pdf.lok")));
	}

	@Test
	public void lockingAFolderKeepsFilesOfOneBaseName() throws Exception {
		// r.pdf and r.doc lock to r.pdf.lok and r.doc.lok, so neither overwrites the other.
		File pdf = put("Work/r.pdf", 40), doc = put("Work/r.doc", 60);
		byte[] pdfBytes = read(pdf), docBytes = read(doc);
		AppLockActivity main = TestSupport.openMain();
		View lock = row(main, ROOT + "/Work").findViewById(R.id.listview_item_lock);
		lock.performClick();
		lock.performClick();
		assertArrayEquals(pdfBytes, read(pdf));
		assertArrayEquals(docBytes, read(doc));
	}

	@Test
	public void lockedFileGivesBackExactBytesAndItsHeader() throws Exception {
		for (int size : new int[] { 100, 5000 }) {
			File f = put("lf/x" + size + ".doc", size);
			byte[] plain = read(f);
			LockedFile.lockFile(RuntimeEnvironment.getApplication(), f.getPath(), "/t/x.thb", "/b/x.doc");
			byte[] locked = read(f);
			// Locking rewrites the file under the same path.
			assertFalse(Arrays.equals(plain, Arrays.copyOf(locked, size)));
			String[] header = { f.getName(), "/t/x.thb", "/b/x.doc" };
			assertArrayEquals(header, LockedFile.readHeader(f.getPath()));
			// readHeader reads without changing the file.
			assertArrayEquals(locked, read(f));
			assertArrayEquals(header, LockedFile.unlockFile(f.getPath()));
			assertArrayEquals(plain, read(f));
		}
		File never = put("lf/never.pdf", 50);
		byte[] plain = read(never);
		assertEquals("never.pdf", LockedFile.readHeader(never.getPath())[0]);
		// A file never locked gives its own name and two empty paths, and stays as it was.
		assertArrayEquals(new String[] { "never.pdf", "", "" }, LockedFile.unlockFile(never.getPath()));
		assertArrayEquals(plain, read(never));
	}

	/** A file of size bytes on the card; the first call of a test sets up the device afresh. */
	private File put(String path, int size) throws Exception {
		// JUnit makes a new instance for each test, so the card is cleared once per test.
		if (fresh) {
			fresh = false;
			FileUtils.deleteFiles(ROOT, false);
			TestSupport.installLauncherApp("org.example.mail", "Mail");
		}
		File f = new File(ROOT, path);
		f.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++)
			bytes[i] = (byte) (i * 31 + path.length());
		Files.write(f.toPath(), bytes);
		return f;
	}

	private boolean fresh = true;

	private static void lock(File f, String lokName) {
		// No thumb; the base path is the file's own path.
		LockedFile.lockFile(RuntimeEnvironment.getApplication(), f.getPath(), null, f.getPath());
		// Renamed by hand, away from the usual name + .lok form.
		assertTrue(f.renameTo(new File(f.getParentFile(), lokName)));
	}

	private static byte[] read(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.listview_item_title)).getText().toString();
	}

	/** The page's rows: header title to the titles of the file rows under it. */
	private static Map<String, Set<String>> rows(AppLockActivity main) {
		Map<String, Set<String>> rows = new HashMap<>();
		Set<String> group = null;
		FrameLayout list = main.listLayouts[3];
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Headers have no info view, and each file row goes to the last header seen.
			if (row.findViewById(R.id.listview_item_info) == null)
				rows.put(title(row), group = new TreeSet<>());
			else
				group.add(title(row));
		}
		return rows;
	}

	private static View row(AppLockActivity main, String title) {
		FrameLayout list = main.listLayouts[3];
		for (int i = 0; i < list.getChildCount(); i++)
			if (title(list.getChildAt(i)).equals(title))
				return list.getChildAt(i);
		throw new AssertionError("no row " + title);
	}

	/** The drawable the row's lock shows. */
	private static int icon(View row) {
		return shadowOf(row.findViewById(R.id.listview_item_lock).getBackground()).getCreatedFromResId();
	}
}
