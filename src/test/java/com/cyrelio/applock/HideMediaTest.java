package com.cyrelio.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.a.photo.activity.BaseActivity;
import com.a.photo.activity.OnePhotoActivity;
import com.a.photo.activity.PhotoActivity;
import com.a.photo.activity.ProviewActivity;
import com.a.photo.thumbnail.PhotoItem;
import com.a.photo.thumbnail.PreviewList;
import com.cyrelio.applock.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Hiding pictures and videos: the chooser opened from a tab's "+" (every item, albums, preview,
 * cancel, at most 99), then the main screen moving, locking and listing the chosen files.
 */
@RunWith(RobolectricTestRunner.class)
public class HideMediaTest {

	/** The device's media store: rows {_id, _data, bucket_id, bucket_display_name, table}. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the app's own calls see these rows. They are cleared before each test.
		 */
		static final List<String[]> rows = new ArrayList<>();
		static final List<String> COLUMNS = Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name");
		/**
		 * Every cursor handed out, so a test can check that each one was closed.
		 */
		static final List<Cursor> handedOut = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Only the projected columns are built, in the order asked.
			MatrixCursor cursor = new MatrixCursor(projection);
			handedOut.add(cursor);
			for (String[] row : rows)
				if (matches(uri, row, selection, args)) {
					Object[] values = new Object[projection.length];
					// A column not in COLUMNS comes back null.
					for (int i = 0; i < projection.length; i++)
						values[i] = COLUMNS.contains(projection[i]) ? row[COLUMNS.indexOf(projection[i])] : null;
					cursor.addRow(values);
				}
			return cursor;
		}

		// thumbnail tables hold nothing; the selections asked are "<column>=?"
		private static boolean matches(Uri uri, String[] row, String selection, String[] args) {
			// row[4] is the table, so "images" matches /external/images/media and "video" matches
			// /external/video/media. "bucket_id=?" becomes column bucket_id, compared with
			// args[0].
			return uri.getPath().equals("/external/" + row[4] + "/media") && (selection == null
					|| args[0].equals(row[COLUMNS.indexOf(selection.replace("=?", ""))]));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int before = rows.size();
			rows.removeIf(row -> matches(uri, row, selection, args));
			// Returns how many rows went, as a real delete does.
			return before - rows.size();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void emptyDevice() {
		TestSupport.installLauncherApp("org.example.mail", "Mail");
		// The selection is static and could carry over from an earlier test.
		PreviewList.clearSelection();
		Media.rows.clear();
		// Only the app's folder and the two album roots written here are cleared.
		for (String dir : new String[] { "appLock", "DCIM", "Pictures" })
			delete(new File(AppConstants.externalStorageDir, dir));
		// 100000 free blocks on the card give room to move the chosen files.
		ShadowStatFs.registerStats(AppConstants.externalStorageDir, 100000, 100000, 100000);
		Robolectric.buildContentProvider(Media.class).create("media");
	}

	@Test
	public void picturesChosenAreMovedLockedDroppedFromGalleryAndShown() throws Exception {
		String a = media("images", 1, "DCIM/Camera", "a.jpg");
		String b = media("images", 2, "DCIM/Camera", "b.jpg");
		String c = media("images", 3, "Pictures/Screens", "c.png");
		byte[] original = Files.readAllBytes(new File(a).toPath());
		AppLockActivity main = TestSupport.openMain();

		Intent chooser = openChooser(main, R.id.layout_bottom_button_pic);
		assertEquals(BaseActivity.class.getName(), chooser.getComponent().getClassName());
		// "type" 0 picks pictures; the video tab passes 1.
		assertEquals(0, chooser.getIntExtra("type", -1));
		// Cursors opened before the chooser was built are dropped from the count.
		Media.handedOut.clear();
		BaseActivity base = build(BaseActivity.class, chooser);
		// the chooser read the thumbnails and the pictures, and closed both
		assertEquals(2, Media.handedOut.size());
		for (Cursor cursor : Media.handedOut)
			assertTrue(cursor.isClosed());
		GridView grid = base.findViewById(R.id.myGrid);
		assertEquals(3, grid.getChildCount());
		tick(grid, a);
		tick(grid, c);
		// The ok button shows the count chosen in brackets: two ticks give (2).
		assertEquals("完成(2)", ((Button) base.findViewById(R.id.ok_button)).getText().toString());
		base.findViewById(R.id.ok_button).performClick();
		assertEquals(AppLockActivity.class.getName(), TestSupport.started(base).getComponent().getClassName());
		// Waits until the second picture's thumbnail is drawn.
		backTo(main, () -> shown(main, 1, R.id.view_thumbnail_img2));

		for (String path : new String[] { a, c }) {
			String name = new File(path).getName();
			// The name without its extension: a.jpg locks as a.lok with thumb a.thb.
			String stem = name.substring(0, name.lastIndexOf('.'));
			assertFalse(new File(path).exists());
			assertEquals(name, LockedFile.readHeader(AppConstants.picDir + "/" + stem + ".lok")[0]);
			// Over 30 bytes means a picture was written, not an empty file.
			assertTrue(new File(AppConstants.thumbDir + "/1/" + stem + ".thb").length() > 30);
		}
		byte[] locked = Files.readAllBytes(new File(AppConstants.picDir + "/a.lok").toPath());
		assertFalse(Arrays.equals(original, Arrays.copyOf(locked, original.length)));
		// Only b keeps its media store row; the hidden ones are deleted from it.
		assertEquals(Arrays.asList(b), gallery());
		assertTrue(new File(b).exists());
		// one grid row on the pictures page, its first two cells showing thumbnails
		assertEquals(1, main.listLayouts[1].getChildCount());
		assertTrue(shown(main, 1, R.id.view_thumbnail_img1) && shown(main, 1, R.id.view_thumbnail_img2));
		// With two pictures, the third cell stays empty.
		assertFalse(shown(main, 1, R.id.view_thumbnail_img3));
		// Adding the files empties the selection.
		assertTrue(PreviewList.selectedPhotos.isEmpty());
	}

	@Test
	public void jpegAndCapitalJpgPicturesAreShownOnThePicturesPage() throws Exception {
		String jpeg = media("images", 1, "DCIM/Holiday", "harbour.jpeg");
		String capital = media("images", 2, "DCIM/Camera", "DSC_0042.JPG");
		AppLockActivity main = TestSupport.openMain();
		BaseActivity base = build(BaseActivity.class, openChooser(main, R.id.layout_bottom_button_pic));
		GridView grid = base.findViewById(R.id.myGrid);
		tick(grid, jpeg);
		tick(grid, capital);
		// Gives the chooser time to decode the grid's thumbnails.
		TestSupport.settle(500);
		for (int i = 0; i < 2; i++)
			assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.image_view)).getDrawable());
		base.findViewById(R.id.ok_button).performClick();
		backTo(main, () -> shown(main, 1, R.id.view_thumbnail_img2));
		assertTrue(shown(main, 1, R.id.view_thumbnail_img1) && shown(main, 1, R.id.view_thumbnail_img2));
	}

	@Test
	public void videosChosenAreMovedLockedDroppedFromGalleryAndListed() throws Exception {
		String clip = media("video", 7, "DCIM/Camera", "clip.mp4");
		AppLockActivity main = TestSupport.openMain();

		Intent chooser = openChooser(main, R.id.layout_bottom_button_video);
		assertEquals(1, chooser.getIntExtra("type", -1));
		BaseActivity base = build(BaseActivity.class, chooser);
		tick(base.findViewById(R.id.myGrid), clip);
		base.findViewById(R.id.ok_button).performClick();
		backTo(main, () -> main.listLayouts[2].getChildCount() > 0);

		assertFalse(new File(clip).exists());
		// a frame can't be read here, so no thumbnail; the video is still moved, locked and listed
		assertEquals("clip.mp4", LockedFile.readHeader(AppConstants.videoDir + "/clip.lok")[0]);
		assertTrue(gallery().isEmpty());
		assertEquals(1, main.listLayouts[2].getChildCount());
		assertTrue(PreviewList.selectedPhotos.isEmpty());
	}

	@Test
	public void chooserCancelsOpensAlbumsAndPreviewsTheChoice() throws Exception {
		String a = media("images", 1, "DCIM/Camera", "a.jpg");
		media("images", 2, "DCIM/Camera", "b.jpg");
		String c = media("images", 3, "Pictures/Screens", "c.png");
		AppLockActivity main = TestSupport.openMain();

		// cancel: nothing chosen carries over to the main screen
		BaseActivity base = build(BaseActivity.class, openChooser(main, R.id.layout_bottom_button_pic));
		// The tick is made before cancel, so cancel must throw it away.
		tick(base.findViewById(R.id.myGrid), a);
		base.findViewById(R.id.cancel).performClick();
		assertEquals(AppLockActivity.class.getName(), TestSupport.started(base).getComponent().getClassName());
		assertTrue(PreviewList.selectedPhotos.isEmpty());
		// Nothing is chosen, so there is nothing to wait for.
		backTo(main, () -> true);
		// The pictures folder exists but holds nothing.
		assertEquals(0, new File(AppConstants.picDir).list().length);

		// the second "+" opens the chooser at once; the albums, then one album's pictures
		base = build(BaseActivity.class, openChooser(main, R.id.layout_bottom_button_pic));
		tick(base.findViewById(R.id.myGrid), a);
		// Two albums: Camera and Screens.
		OnePhotoActivity album = openAlbum(base, "Screens", 2);
		assertEquals("Screens", ((TextView) album.findViewById(R.id.showallphoto_headtitle)).getText().toString());
		GridView albumGrid = album.findViewById(R.id.showallphoto_myGrid);
		assertEquals(1, albumGrid.getChildCount());
		tick(albumGrid, c);
		// Ticks from the full list and from an album share one selection.
		assertEquals(2, PreviewList.selectedPhotos.size());

		// the preview of the chosen ones: deleting the shown one drops it, the last closes it
		album.findViewById(R.id.showallphoto_preview).performClick();
		// The first shown item, a, is deleted, leaving c.
		ProviewActivity preview = build(ProviewActivity.class, TestSupport.started(album));
		preview.findViewById(R.id.gallery_del).performClick();
		assertEquals(1, PreviewList.selectedPhotos.size());
		assertEquals(c, ((PhotoItem) PreviewList.selectedPhotos.get(0)).path);
		assertEquals("完成(1)", ((Button) preview.findViewById(R.id.send_button)).getText().toString());
		preview.findViewById(R.id.gallery_del).performClick();
		assertTrue(PreviewList.selectedPhotos.isEmpty());
		// Deleting the last chosen item closes the preview.
		assertTrue(preview.isFinishing());
	}

	@Test
	public void atMost99AreChosen() throws Exception {
		String a = media("images", 1, "DCIM/Camera", "a.jpg");
		String b = media("images", 2, "DCIM/Camera", "b.jpg");
		AppLockActivity main = TestSupport.openMain();
		BaseActivity base = build(BaseActivity.class, openChooser(main, R.id.layout_bottom_button_pic));
		GridView grid = base.findViewById(R.id.myGrid);
		// 98 placeholders plus a make 99, the limit.
		for (int i = 0; i < 98; i++)
			PreviewList.selectedPhotos.add(new PhotoItem());
		tick(grid, a);

		// the 100th is refused, in the whole list and in an album alike
		assertFalse(tick(grid, b).isChecked());
		assertEquals("最多只能选择99项", ShadowToast.getTextOfLatestToast());
		assertEquals(99, PreviewList.selectedPhotos.size());
		ShadowToast.reset();
		assertFalse(tick(openAlbum(base, "Camera", 1).findViewById(R.id.showallphoto_myGrid), b).isChecked());
		assertEquals("最多只能选择99项", ShadowToast.getTextOfLatestToast());
		assertEquals(99, PreviewList.selectedPhotos.size());

		// at the limit a chosen one can still be dropped
		ShadowToast.reset();
		// Unticking at the limit is allowed and shows no toast.
		assertFalse(tick(grid, a).isChecked());
		assertEquals(98, PreviewList.selectedPhotos.size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picturesGoneFromTheCardDoNotStopLaterThumbnails() throws Exception {
		// ten that the media store still lists after another app deleted them
		for (int i = 1; i <= 10; i++)
			new File(media("images", i, "DCIM/Camera", i + ".jpg")).delete();
		// The eleventh and only readable picture.
		String path = media("images", 11, "DCIM/Camera", "good.jpg");
		AppLockActivity main = TestSupport.openMain();
		BaseActivity base = build(BaseActivity.class, openChooser(main, R.id.layout_bottom_button_pic));
		// Lets the thumbnail loader work through the ten missing files.
		TestSupport.settle(1000);
		// the preview's reload draws the grid again
		base.sendBroadcast(new Intent("data.broadcast.action").setPackage(base.getPackageName()));
		// setPackage keeps the broadcast inside this app.
		GridView grid = base.findViewById(R.id.myGrid);
		TestSupport.settle(100);
		// Missing files still get cells: 10 + 1 = 11.
		assertEquals(11, grid.getChildCount());
		ImageView good = grid.getChildAt(10).findViewById(R.id.image_view);
		assertEquals(path, good.getTag());
		// Allows up to five seconds for good.jpg's bitmap.
		for (int i = 0; i < 50 && ((BitmapDrawable) good.getDrawable()).getBitmap() == null; i++)
			TestSupport.settle(100);
		assertNotNull(((BitmapDrawable) good.getDrawable()).getBitmap());
	}

	/** Writes a small picture (or, for videos, a file whose frame can't be read) and its row. */
	private static String media(String table, int id, String album, String name) throws Exception {
		File file = new File(AppConstants.externalStorageDir + "/" + album, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG for .png names and JPEG otherwise. A video is 2048 zero bytes with no readable
			// frame.
			if (table.equals("images"))
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(name.endsWith("png")
						? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			else
				out.write(new byte[2048]);
		}
		// bucket_id is the album path, and the display name is its last part: DCIM/Camera gives
		// Camera, or the whole path if it has no slash.
		Media.rows.add(new String[] { "" + id, file.getPath(), album, album.substring(album.indexOf('/') + 1), table });
		return file.getPath();
	}

	private static List<String> gallery() {
		List<String> paths = new ArrayList<>();
		for (String[] row : Media.rows)
			paths.add(row[1]);
		return paths;
	}

	/** The tab, then its "+" (the first time through the explaining dialog): the chooser's intent. */
	private static Intent openChooser(AppLockActivity main, int tab) throws Exception {
		main.findViewById(tab).performClick();
		main.findViewById(R.id.button_top_add).performClick();
		AlertDialog dialog = TestSupport.dialog();
		// Only the first "+" shows the dialog; later the dialog is null or closed.
		if (dialog != null && dialog.isShowing())
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(100);
		// Paused as when the chooser covers the screen, so the later resume adds the selection.
		new Instrumentation().callActivityOnPause(main);
		return TestSupport.started(main);
	}

	/** The main screen comes back to the front and adds what was chosen, until done. */
	private static void backTo(AppLockActivity main, BooleanSupplier done) throws Exception {
		new Instrumentation().callActivityOnResume(main);
		// Up to ten seconds, until the selection is empty and done holds.
		for (int i = 0; i < 100 && !(PreviewList.selectedPhotos.isEmpty() && done.getAsBoolean()); i++)
			TestSupport.settle(100);
		TestSupport.settle(500);
	}

	/** Whether the first grid row of the page for type shows a thumbnail in cell. */
	private static boolean shown(AppLockActivity main, int type, int cell) {
		// Thumbnails are set as the cell's background.
		return main.listLayouts[type].getChildCount() > 0
				&& main.listLayouts[type].getChildAt(0).findViewById(cell).getBackground() != null;
	}

	/** The chooser's albums (back button), then the album named name. */
	private static OnePhotoActivity openAlbum(BaseActivity base, String name, int albums) {
		// Back in the chooser leads to the album list.
		base.findViewById(R.id.back).performClick();
		PhotoActivity photo = build(PhotoActivity.class, TestSupport.started(base));
		GridView grid = photo.findViewById(R.id.fileGridView);
		// The album count is checked before one is picked.
		assertEquals(albums, grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++)
			if (((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name))
				grid.getChildAt(i).performClick();
		return build(OnePhotoActivity.class, TestSupport.started(photo));
	}

	/** Taps the tick box of the grid cell showing path. */
	private static ToggleButton tick(GridView grid, String path) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			// Cells are matched by the path tagged on their image view.
			if (path.equals(cell.findViewById(R.id.image_view).getTag())) {
				ToggleButton box = cell.findViewById(R.id.toggle_button);
				box.performClick();
				return box;
			}
		}
		throw new AssertionError(path + " not shown");
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the screen is laid out.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void delete(File file) {
		// listFiles is null for a plain file or a missing path.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		// Children go first, because a folder must be empty before it can be deleted.
		file.delete();
	}
}
