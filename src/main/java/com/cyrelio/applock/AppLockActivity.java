/*
 * Runs the main screen of an app locker with five bottom tabs (apps, pictures, videos, files and a
 * settings page) and keeps the lock state of each entry. Lists are built one entry per
 * loadNextItem call; per-type cursors in the parallel arrays let the same scan resume on the next
 * call or finish in one loop in reloadList. Pictures and videos are hidden by writing lock info
 * and renaming them to a ".lok" file. Opening one renames it back, queues it in pendingLockFiles
 * and writes a ".pre" record, and lockPendingFiles relocks it when control returns. headerItems
 * and itemGroups are parallel lists: index i holds a group's header model and the models of its
 * rows.
 */
package com.cyrelio.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.photo.activity.BaseActivity;
import com.a.photo.activity.ProviewActivity;
import com.a.photo.thumbnail.ArrayUtils;
import com.a.photo.thumbnail.PhotoItem;
import com.a.photo.thumbnail.PreviewList;
import com.a.photo.zoom.BitmapLoader;
import com.a.photo.zoom.ListItemModel;
import com.cyrelio.android23.AndroidTools;
import com.cyrelio.applock.apppush.AppPushActivity;
import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.applock.help.HelpText;
import com.cyrelio.applock.loader.AppInfo;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.applock.loader.FileScanner;
import com.cyrelio.applock.loader.FileTypes;
import com.cyrelio.applock.view.ViewMyActivity;
import com.cyrelio.tools.device.DeviceUtils;
import com.cyrelio.tools.game.PatternLockView;
import com.cyrelio.tools.media.ImageUtil;
import com.cyrelio.tools.image.MediaStoreHelper;
import com.cyrelio.tools.network.NetworkUtil;
import com.cyrelio.tools.stack.StackService;
import com.cyrelio.tools.storage.StorageUtil;
import com.cyrelio.tools.util.FileUtils;
import com.cyrelio.tools.util.LogUtils;
import com.cyrelio.tools.util.ScreenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AppLockActivity
  extends Activity
  implements View.OnClickListener
{
  /**
   * Last created screen; static helpers use it for resources, dialogs and posting to the UI
   * thread.
   */
  public static Activity instance;
  public static boolean running;
  /**
   * Set to true just before an outside viewer or the store page is launched, with
   * externalLaunchState reset to 0; both are cleared in onDestroy.
   */
  public static boolean externalLaunch;
  public static int externalLaunchState;
  /**
   * Height of one list row in pixels, 57dp, set in onCreate.
   */
  private int rowHeight;
  /**
   * Edge of one square grid cell, a third of the screen width, e.g. 360 px on a 1080 px wide
   * screen.
   */
  int thumbSize;
  /**
   * The per-type arrays have five slots indexed by tab: 0 apps, 1 pictures, 2 videos, 3 files, 4
   * the settings page. typeFinished marks a type whose scan has reached its end.
   */
  boolean[] typeFinished;
  int[] totalCount;
  int[] lockedCount;
  /**
   * Running top offset of the next row in the app list; apps keep their cursor in these three
   * fields instead of the per-type arrays.
   */
  private int appListTop;
  private int groupIndex;
  private int itemInGroup;
  /**
   * Per-type resume state of loadNextFile: layoutOffset is the next top margin, groupIndexByType
   * the next folder to scan, itemIndexByType the next entry of pendingNames, and pendingDir the
   * folder those names came from.
   */
  int[] layoutOffset;
  int[] groupIndexByType;
  int[] itemIndexByType;
  String[][] pendingNames;
  String[] pendingDir;
  /**
   * Last grid row created for each media type; the second and third thumbnails of a row are placed
   * into it.
   */
  private View pictureRow;
  private View videoRow;
  ArrayList itemGroups;
  ArrayList headerItems;
  ArrayList thumbItems;
  RelativeLayout[] bottomButtons;
  Vibrator vibrator;
  Toast toast;
  /**
   * ThumbItem entries chosen in edit mode; move and delete act on them.
   */
  ArrayList selectedItems;
  private boolean firstAddPic;
  ProgressBar progressBar;
  /**
   * Each entry is {unlocked path, thumbnail path, base path} for a file opened for viewing that
   * must be locked again.
   */
  ArrayList pendingLockFiles;
  /**
   * Set when a picture preview is started so onResume relocks the queued files.
   */
  boolean returningFromPreview;
  boolean exitPending;
  private Toast exitToast;
  private boolean appStatsSaved;
  boolean updateChecking;
  boolean updateChecked;
  Context context;
  LayoutInflater inflater;
  FrameLayout faceChangeView;
  int viewWidth;
  int viewHeight;
  FrameLayout[] contentLayouts;
  FrameLayout[] listLayouts;
  PageView[] pageViews;
  boolean loadingFinished;
  private TextView titleText;
  RelativeLayout progressLayout;
  private RelativeLayout guideArrow;
  private TextView guideText;
  private LinearLayout bottomButtonBar;
  LinearLayout bottomEditBar;
  private RelativeLayout addButton;
  RelativeLayout cancelButton;
  RelativeLayout editButton;
  private ImageView moveButton;
  private ImageView deleteButton;
  int currentTab;
  private int headerHeight;
  
  /**
   * Returns a thumbnail for a picture (type 1) or video (type 2) and locks the source file if its
   * name does not end in "lok". A stored thumbnail longer than 30 bytes is reused; otherwise one
   * is decoded and saved to thumbPath. When keep is false the bitmap is recycled and null is
   * returned, so the call only builds the thumbnail and locks the file.
   */
  final Bitmap loadBitmap(int type, String path, String basePath, String thumbPath, boolean keep)
  {
    boolean locked = FileUtils.getExtension(path).equals("lok");
    Bitmap bitmap;
    if (FileUtils.exists(thumbPath) && FileUtils.fileLength(thumbPath) > 30L)
    {
      bitmap = BitmapLoader.load(thumbPath);
    }
    else
    {
      OutOfMemoryError error = null;
      try
      {
        if (type == 1)
        {
          bitmap = null;
          int size = thumbSize;
          if (FileUtils.exists(path))
          {
            // Width and height are swapped for 90 or 270 degree rotations so the size limit
            // applies to the picture as shown.
            int rotation = ImageUtil.getRotation(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int maxSize = ScreenUtils.getScreenWidth();
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (rotation == 90 || rotation == 270 || rotation == -90)
            {
              int swap = outWidth;
              outWidth = outHeight;
              outHeight = swap;
            }
            // smallest power-of-two sample size that fits the screen width
            int shift;
            // The loop starts at 1, so the sample size is at least 2. Example: 4000x3000 and a
            // 1080 px limit: shift 1 gives 2000x1500, still too big; shift 2 gives 1000x750, so
            // inSampleSize is 4.
            for (shift = 1; outWidth >> shift > maxSize || outHeight >> shift > maxSize; shift++) {}
            options.inSampleSize = (int)Math.pow(2.0D, shift);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null)
            {
              // Only bitmaps larger than a grid cell are cropped and scaled; if scaling returns
              // null the decoded bitmap is kept, and the old one is recycled only when a new one
              // replaced it.
              if (bitmap.getWidth() > size || bitmap.getHeight() > size)
              {
                Bitmap scaled = ImageUtil.cropAndScale(bitmap, size, rotation);
                if (scaled == null) {
                  scaled = bitmap;
                }
                if (bitmap != scaled) {
                  bitmap.recycle();
                }
                bitmap = scaled;
              }
            }
          }
        }
        else if (type == 2)
        {
          bitmap = ImageUtil.cropAndScale(ImageUtil.getVideoFrame(path), thumbSize, 0);
        }
        else
        {
          bitmap = null;
        }
      }
      catch (OutOfMemoryError e)
      {
        // Running out of memory yields no thumbnail; the error is printed after the save step is
        // skipped.
        error = e;
        bitmap = null;
      }
      if (error == null)
      {
        try
        {
          // An old thumbnail file is removed before the new one is written.
          if (FileUtils.exists(thumbPath)) {
            FileUtils.deleteFile(thumbPath);
          }
          ImageUtil.saveBitmap(bitmap, thumbPath);
        }
        catch (OutOfMemoryError e)
        {
          error = e;
        }
      }
      if (error != null)
      {
        error.printStackTrace();
        System.gc();
      }
    }
    // Locking runs even when thumbnail creation failed, because it only depends on the file name.
    if (!locked) {
      lockPicOrVideo(path, thumbPath, basePath);
    }
    if (bitmap != null && !keep)
    {
      bitmap.recycle();
      bitmap = null;
    }
    return bitmap;
  }
  
  /**
   * Builds the icon for one row and may be called off the UI thread: the view is set through
   * runOnUiThread, and only when a bitmap was found. Files (type 3) use an icon chosen by
   * extension; a ".lok" file takes the extension of the original name stored in its lock header,
   * e.g. "report.pdf" gives "pdf".
   */
  static Drawable loadItemDrawable(AppLockActivity activity, int type, ImageView view, String path, String name, String basePath, String thumbPath)
  {
    Bitmap bitmap;
    if (type == 3)
    {
      String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
      if (ext.equals("lok"))
      {
        String originalName = LockedFile.readHeader(path)[0];
        ext = originalName.substring(originalName.lastIndexOf(".") + 1).toLowerCase();
      }
      bitmap = FileScanner.getTypeIcon(instance, ext);
    }
    else
    {
      // keep is true here so the bitmap stays alive for the drawable.
      bitmap = activity.loadBitmap(type, path, basePath, thumbPath, true);
    }
    BitmapDrawable drawable = new BitmapDrawable(instance.getResources(), bitmap);
    if (bitmap != null) {
      instance.runOnUiThread(new SetDrawableRunnable(activity, view, drawable));
    }
    return drawable;
  }
  
  /**
   * Places thumbnail index into a three-cell grid row. Index 0, 3, 6 and so on inflate a new row
   * at topMargin; the others fill cell 2 or 3 of the last row of the same type and show the
   * divider before it. Example: index 4 is 4 % 3 = 1, so it uses img2 of the row made for index 3.
   */
  final ImageView addThumbnail(int type, int index, FrameLayout layout, int topMargin, int height, String path, ThumbItem item)
  {
    LayoutInflater layoutInflater = (LayoutInflater)instance.getSystemService("layout_inflater");
    Button button;
    ImageView view;
    if (index % 3 == 0)
    {
      View row = layoutInflater.inflate(R.layout.view_thumbnail, null);
      view = (ImageView)row.findViewById(R.id.view_thumbnail_img1);
      button = (Button)row.findViewById(R.id.view_thumbnail_button1);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      params.topMargin = topMargin;
      params.height = height;
      layout.addView(row, params);
      if (type == 1) {
        pictureRow = row;
      } else {
        videoRow = row;
      }
      pageViews[type].placeThumb(row, item, 0, topMargin, height);
    }
    else
    {
      View row;
      if (type == 1) {
        row = pictureRow;
      } else {
        row = videoRow;
      }
      if (index % 3 == 1)
      {
        view = (ImageView)row.findViewById(R.id.view_thumbnail_img2);
        button = (Button)row.findViewById(R.id.view_thumbnail_button2);
        row.findViewById(R.id.view_thumbnail_divide1).setVisibility(View.VISIBLE);
      }
      else
      {
        view = (ImageView)row.findViewById(R.id.view_thumbnail_img3);
        button = (Button)row.findViewById(R.id.view_thumbnail_button3);
        row.findViewById(R.id.view_thumbnail_divide2).setVisibility(View.VISIBLE);
      }
      pageViews[type].placeThumb(row, item, index % 3, topMargin, height);
    }
    // A tap toggles the selection or opens the item, handled by ToggleClickListener with this
    // cell's select button.
    view.setOnClickListener(new ToggleClickListener(this, view, type, path, button));
    return view;
  }
  
  /**
   * Adds one list row for an app (type 0) or a file and registers its model in the group whose
   * header key equals groupName. For apps the model's path is the package name passed as info; for
   * files it is filePath. Returns the icon view.
   */
  private ImageView addListItem(int type, FrameLayout layout, int topMargin, int height, String groupName, String title, String info, Drawable icon, String filePath)
  {
    View view = ((LayoutInflater)instance.getSystemService("layout_inflater")).inflate(R.layout.view_listview_item, null);
    ((TextView)view.findViewById(R.id.listview_item_title)).setText(title);
    TextView infoText = (TextView)view.findViewById(R.id.listview_item_info);
    infoText.setText(info);
    ImageView lockView = (ImageView)view.findViewById(R.id.listview_item_lock);
    ImageView iconView = (ImageView)view.findViewById(R.id.listview_item_img);
    ListItemModel model = new ListItemModel(1, type, groupName, type == 0 ? info : filePath, view, icon);
    if (icon != null) {
      iconView.setBackground(icon);
    }
    if (type == 0)
    {
      // App lock state comes from AppSettings; a locked app is drawn grey and its info line is
      // hidden.
      if (AppSettings.isAppLocked(context, info))
      {
        lockView.setBackgroundResource(R.drawable.listview_item_lock);
        lockView.setFocusable(true);
        model.applyGrayscale(instance);
      }
      infoText.setVisibility(View.GONE);
    }
    else if (FileUtils.getExtension(title).equals("lok"))
    {
      lockView.setBackgroundResource(R.drawable.listview_item_lock);
      lockView.setFocusable(true);
    }
    iconView.setOnClickListener(new ItemIconClickListener(this, type, model, lockView, groupName, info));
    view.setOnClickListener(new ItemActionClickListener(this, type, model, lockView, groupName, info));
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    params.topMargin = topMargin;
    params.height = height;
    layout.addView(view, params);
    // Only the first header with a matching key receives the row; a row added to a group whose
    // header has no matching key is still counted below.
    for (int i = 0; i < headerItems.size(); i++)
    {
      if (((ListItemModel)headerItems.get(i)).getKey().equals(groupName))
      {
        ((ArrayList)itemGroups.get(i)).add(model);
        // an unlocked item clears the group's lock mark
        if (!model.isLockFocusable() && ((ListItemModel)headerItems.get(i)).isLockFocusable()) {
          setLockState(((ListItemModel)headerItems.get(i)).getLockIcon(), false);
        }
        break;
      }
    }
    // totalCount and lockedCount count rows per type; a row counts as locked when its lock icon is
    // focusable, the flag setLockState uses as the lock marker.
    totalCount[type]++;
    if (lockView.isFocusable()) {
      lockedCount[type]++;
    }
    return iconView;
  }
  
  static ImageView addThumbnailView(AppLockActivity activity, int type, int index, FrameLayout layout, int topMargin, int height, String groupName, String title, String info, Drawable icon, String path, ThumbItem item)
  {
    return activity.addThumbnail(type, index, layout, topMargin, height, path, item);
  }
  
  /**
   * Binds the top and bottom bars and labels the tabs from MenuConfig.tabLabels, indexed like the
   * bottom buttons. The pages are built later by MainPreDrawListener, once the frame is about to
   * be drawn and has a size.
   */
  private void initViews()
  {
    setContentView(R.layout.view_main);
    inflater = (LayoutInflater)getSystemService("layout_inflater");
    faceChangeView = (FrameLayout)findViewById(R.id.main_face_change_view);
    // The "fristAddPic" key marks that the first-add hint was already shown; while false the guide
    // arrow views are bound.
    firstAddPic = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getBoolean("fristAddPic", false);
    if (!firstAddPic)
    {
      guideArrow = (RelativeLayout)findViewById(R.id.main_face_guide_arrow);
      guideText = (TextView)findViewById(R.id.main_face_guide_arrow_text);
    }
    titleText = (TextView)findViewById(R.id.layout_main_face_title_textview);
    addButton = (RelativeLayout)findViewById(R.id.button_top_add);
    addButton.setOnClickListener(this);
    findViewById(R.id.button_top_add).setOnClickListener(this);
    findViewById(R.id.button_top_add_button).setOnClickListener(this);
    cancelButton = (RelativeLayout)findViewById(R.id.button_top_cancel);
    cancelButton.setOnClickListener(this);
    findViewById(R.id.button_top_cancel).setOnClickListener(this);
    findViewById(R.id.button_top_cancel_button).setOnClickListener(this);
    editButton = (RelativeLayout)findViewById(R.id.button_top_edit);
    editButton.setOnClickListener(this);
    findViewById(R.id.button_top_edit).setOnClickListener(this);
    findViewById(R.id.button_top_edit_button).setOnClickListener(this);
    moveButton = (ImageView)findViewById(R.id.layout_bottom_button_move);
    moveButton.setOnClickListener(this);
    deleteButton = (ImageView)findViewById(R.id.layout_bottom_button_delete);
    deleteButton.setOnClickListener(this);
    bottomButtonBar = (LinearLayout)findViewById(R.id.layout_bottom_button);
    bottomEditBar = (LinearLayout)findViewById(R.id.layout_bottom_button_edit);
    // One RelativeLayout per child of the bottom bar; the bar must hold one child per tab label.
    bottomButtons = new RelativeLayout[bottomButtonBar.getChildCount()];
    for (int i = 0; i < bottomButtons.length; i++)
    {
      bottomButtons[i] = (RelativeLayout)bottomButtonBar.getChildAt(i);
      bottomButtons[i].setOnClickListener(this);
      ((TextView)bottomButtons[i].findViewById(R.id.textView)).setText(MenuConfig.tabLabels[i]);
    }
    titleText.setText(MenuConfig.tabLabels[0]);
    faceChangeView.getViewTreeObserver().addOnPreDrawListener(new MainPreDrawListener(this));
  }
  
  /**
   * Asks to confirm action 0 (move, from the move button) or 1 (delete) on the selection. The
   * wording uses the picture name on tab 1 and the video name otherwise. The negative button runs
   * the action through SelectedActionClickListener, the positive one only closes; with nothing
   * selected a toast is shown instead.
   */
  private void confirmSelectedAction(int action)
  {
    String typeName;
    if (currentTab == 1) {
      typeName = HelpText.loadText(context, R.string.ID_24);
    } else {
      typeName = HelpText.loadText(context, R.string.ID_25);
    }
    if (selectedItems.size() > 0)
    {
      String message = action == 0
          ? HelpText.loadText(context, R.string.ID_73) + typeName + HelpText.loadText(context, R.string.ID_74)
          : HelpText.loadText(context, R.string.ID_75) + typeName + HelpText.loadText(context, R.string.ID_76);
      new AlertDialog.Builder(instance).setTitle(R.string.ID_0).setMessage(message).setNegativeButton(R.string.ID_14, new SelectedActionClickListener(this, action, typeName)).setPositiveButton(R.string.ID_12, null).show();
    }
    else
    {
      Toast.makeText(context, HelpText.loadText(context, R.string.ID_72) + typeName, Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * Switches one tab's look and page on or off; onClick calls it with false for the old tab and
   * then true for the new one. Only pictures and videos show the add and edit buttons.
   */
  void setTabSelected(int tab, boolean selected)
  {
    int showTopButtons;
    int icon;
    switch (tab)
    {
    case 0: 
      showTopButtons = 0;
      icon = selected ? R.drawable.button_app_focus : R.drawable.button_app;
      break;
    case 1: 
      showTopButtons = 1;
      icon = selected ? R.drawable.button_pictrue_focus : R.drawable.button_pictrue;
      break;
    case 2: 
      showTopButtons = 1;
      icon = selected ? R.drawable.button_video_focus : R.drawable.button_video;
      break;
    case 3: 
      showTopButtons = 0;
      icon = selected ? R.drawable.button_file_focus : R.drawable.button_file;
      break;
    case 4: 
      showTopButtons = 0;
      icon = selected ? R.drawable.button_my_focus : R.drawable.button_my;
      break;
    default: 
      showTopButtons = 0;
      icon = 0;
      break;
    }
    titleText.setText(MenuConfig.tabLabels[tab]);
    ((ImageView)bottomButtons[tab].findViewById(R.id.imageView)).setImageResource(icon);
    ((TextView)bottomButtons[tab].findViewById(R.id.textView)).setTextColor(selected ? -16384000 : -7960954);
    contentLayouts[tab].setVisibility(selected ? View.VISIBLE : View.GONE);
    addButton.setVisibility(showTopButtons != 0 ? View.VISIBLE : View.GONE);
    editButton.setVisibility(showTopButtons != 0 ? View.VISIBLE : View.GONE);
    cancelButton.setVisibility(View.GONE);
    // Until the first add, the edit button is hidden and the guide arrow points at the add button
    // on media tabs.
    if (!firstAddPic)
    {
      guideArrow.setVisibility(showTopButtons != 0 ? View.VISIBLE : View.GONE);
      editButton.setVisibility(View.GONE);
      if (guideArrow.getVisibility() == View.VISIBLE) {
        guideText.setText(HelpText.loadText(context, R.string.ID_111) + (tab == 1 ? HelpText.loadText(context, R.string.ID_24) : HelpText.loadText(context, R.string.ID_25)));
      }
    }
    if (tab == 1 || tab == 2)
    {
      // editing is only offered when the folder holds files
      if (FileUtils.getFileCount(tab == 1 ? AppConstants.picDir : AppConstants.videoDir) == 0)
      {
        editButton.setVisibility(View.GONE);
      }
      else
      {
        editButton.setVisibility(View.VISIBLE);
        if (guideArrow != null) {
          guideArrow.setVisibility(View.GONE);
        }
      }
    }
  }
  
  /**
   * Files of 200 MB or more in total start a thread that shows a notice; smaller sizes do nothing
   * here.
   */
  private void checkLargeFiles(long sizeMb, String typeName)
  {
    if (sizeMb >= 200L) {
      new LargeFileNoticeThread(this, typeName).start();
    }
  }
  
  /**
   * Creates a group header model with the lock icon set as locked and adds it, with its empty row
   * list, at the same index of itemGroups and headerItems. The header view is placed in the layout
   * only for files (type 3); for other types the model is kept for lock bookkeeping. addListItem
   * later clears the lock mark once an unlocked row joins.
   */
  private void addGroupHeader(FrameLayout layout, int type, int topMargin, String title)
  {
    ArrayList items = new ArrayList<>();
    View view = ((LayoutInflater)instance.getSystemService("layout_inflater")).inflate(R.layout.view_listview_title, null);
    ((TextView)view.findViewById(R.id.listview_item_title)).setText(title);
    ImageView lockView = (ImageView)view.findViewById(R.id.listview_item_lock);
    ListItemModel header = new ListItemModel(0, type, title, "", view, null);
    lockView.setFocusable(true);
    lockView.setBackgroundResource(R.drawable.listview_item_lock);
    lockView.setOnClickListener(new ItemToggleClickListener(this, type, lockView, items, header));
    itemGroups.add(items);
    headerItems.add(header);
    if (type == 3)
    {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      params.topMargin = topMargin;
      params.height = headerHeight;
      layout.addView(view, params);
    }
  }
  
  /**
   * The lock icon's focusable flag doubles as the locked state that other code reads back through
   * isFocusable or isLockFocusable.
   */
  private static void setLockState(ImageView view, boolean locked)
  {
    view.setBackgroundResource(locked ? R.drawable.listview_item_lock : R.drawable.listview_item_lock_none);
    view.setFocusable(locked);
  }
  
  /**
   * Flips the lock of one row. Apps require every permission from checkPermissions first; files
   * and media change their lock file through LockedFile.updateLock. After flipping, the group
   * header shows locked only when every row of the group is locked. App changes are saved to
   * AppSettings, and a short vibration confirms any change.
   */
  static void toggleItemLock(AppLockActivity activity, int type, ListItemModel model, ImageView lockView, String groupName, String packageName)
  {
    if (type != 0 || activity.checkPermissions())
    {
      // A focusable lock icon means the row is locked now, so this branch unlocks and also clears
      // the header, since one unlocked row is enough.
      if (lockView.isFocusable())
      {
        if (type == 0)
        {
          model.restoreNormal();
        }
        else
        {
          LockedFile.updateLock(instance, model);
          model.showTitle();
        }
        setLockState(lockView, false);
        for (int i = 0; i < activity.headerItems.size(); i++) {
          if (((ListItemModel)activity.headerItems.get(i)).getKey().equals(groupName))
          {
            setLockState(((ListItemModel)activity.headerItems.get(i)).getLockIcon(), false);
            break;
          }
        }
      }
      else
      {
        if (type == 0)
        {
          model.applyGrayscale(instance);
        }
        else
        {
          LockedFile.updateLock(instance, model);
          model.showTitle();
        }
        setLockState(lockView, true);
        for (int i = 0; i < activity.headerItems.size(); i++) {
          if (((ListItemModel)activity.headerItems.get(i)).getKey().equals(groupName))
          {
            // the group is marked locked once every item in it is locked
            for (int j = 0; j < ((ArrayList)activity.itemGroups.get(i)).size() && ((ListItemModel)((ArrayList)activity.itemGroups.get(i)).get(j)).isLockFocusable(); j++) {
              if (j == ((ArrayList)activity.itemGroups.get(i)).size() - 1) {
                setLockState(((ListItemModel)activity.headerItems.get(i)).getLockIcon(), true);
              }
            }
            break;
          }
        }
      }
      if (type == 0)
      {
        AppSettings.setAppLocked(activity.context, packageName, model.isLockFocusable());
        // Contacts can appear more than once in a group; every row with that package follows the
        // new state, then the header is recomputed from all rows.
        if (packageName.equals("com.android.contacts")) {
          for (int i = 0; i < activity.headerItems.size(); i++) {
            if (((ListItemModel)activity.headerItems.get(i)).getKey().equals(groupName))
            {
              // keep every contacts entry of the group in the same state
              for (int j = 0; j < ((ArrayList)activity.itemGroups.get(i)).size(); j++) {
                if (((ListItemModel)((ArrayList)activity.itemGroups.get(i)).get(j)).getPath().equals("com.android.contacts"))
                {
                  setLockState(((ListItemModel)((ArrayList)activity.itemGroups.get(i)).get(j)).getLockIcon(), model.isLockFocusable());
                  if (model.isLockFocusable()) {
                    ((ListItemModel)((ArrayList)activity.itemGroups.get(i)).get(j)).applyGrayscale(instance);
                  } else {
                    ((ListItemModel)((ArrayList)activity.itemGroups.get(i)).get(j)).restoreNormal();
                  }
                }
              }
              for (int j = 0; j < ((ArrayList)activity.itemGroups.get(i)).size(); j++)
              {
                if (!((ListItemModel)((ArrayList)activity.itemGroups.get(i)).get(j)).isLockFocusable())
                {
                  setLockState(((ListItemModel)activity.headerItems.get(i)).getLockIcon(), false);
                  break;
                }
                if (j == ((ArrayList)activity.itemGroups.get(i)).size() - 1)
                {
                  setLockState(((ListItemModel)activity.headerItems.get(i)).getLockIcon(), true);
                  break;
                }
              }
              break;
            }
          }
        }
      }
      activity.vibrator.vibrate(80L);
    }
  }
  
  /**
   * Refreshes the media store entry for a picture (type 1) or, for any other type, a video; unused
   * is not read.
   */
  static void updateMediaStore(AppLockActivity activity, int type, String path, boolean unused)
  {
    if (type == 1) {
      MediaStoreHelper.updateImage(activity.context, path, false);
    } else {
      MediaStoreHelper.updateVideo(activity.context, path, false);
    }
  }
  
  static void showLargeFileNotice(AppLockActivity activity, long sizeMb, String typeName)
  {
    activity.checkLargeFiles(sizeMb, typeName);
  }
  
  /**
   * Removes the entry whose select button is this button, matched by identity, at most one. An
   * empty selection then resets the edit bar through clearSelection.
   */
  static void removeSelectedItem(AppLockActivity activity, ImageView view, Button button)
  {
    for (int i = 0; i < activity.selectedItems.size(); i++) {
      if (((ThumbItem)activity.selectedItems.get(i)).button == button)
      {
        activity.selectedItems.remove(i);
        break;
      }
    }
    if (activity.selectedItems.size() == 0) {
      activity.clearSelection();
    }
  }
  
  static void updateLockState(AppLockActivity activity, ImageView view, boolean locked)
  {
    setLockState(view, locked);
  }
  
  static void requestNextItem(AppLockActivity activity, PageView pageView, FrameLayout layout, int type)
  {
    activity.loadNextItem(pageView, layout, type);
  }
  
  /**
   * The path is stored with the "lok" extension because that is the name the file has on disk once
   * locked, e.g. "/x/a.jpg" becomes "/x/a.lok". The bottom buttons switch to their second images
   * while something is selected.
   */
  static void editAddItem(AppLockActivity activity, String path, ImageView view, Button button)
  {
    if (!path.endsWith("lok"))
    {
      LogUtils.log("editAddItem - rename 1 :" + path);
      path = path.substring(0, path.lastIndexOf(".")) + ".lok";
      LogUtils.log("editAddItem - rename 2  :" + path);
    }
    ThumbItem item = new ThumbItem();
    item.path = path;
    item.button = button;
    item.view = view;
    activity.selectedItems.add(item);
    activity.bottomEditBar.findViewById(R.id.layout_bottom_button_move).setBackgroundResource(R.drawable.button_bottom_move2);
    activity.bottomEditBar.findViewById(R.id.layout_bottom_button_delete).setBackgroundResource(R.drawable.button_bottom_delete2);
    LogUtils.log("editAddItem - filePath:" + path);
  }
  
  /**
   * Opens an entry. A locked entry only shows a hint. Pictures go to the built-in preview; videos
   * and files go to an outside viewer.
   */
  static void previewFile(AppLockActivity activity, boolean editing, int type, String path)
  {
    if (editing)
    {
      Toast.makeText(AppLockActivity.instance, HelpText.loadText(activity.context, R.string.ID_17), Toast.LENGTH_SHORT).show();
    }
    else
    {
      if (type == 1 || type == 2)
      {
        LogUtils.log("previewFile - filePath : " + path);
        boolean renamed;
        // A path that no longer exists is taken to have been locked since the list was built, so
        // the ".lok" name is tried.
        if (!FileUtils.exists(path))
        {
          path = path.substring(0, path.lastIndexOf(".")) + ".lok";
          renamed = true;
        }
        else
        {
          renamed = false;
        }
        if (renamed || path.endsWith("lok"))
        {
          // The lock header gives the original name at index 0 and the thumbnail and base paths at
          // 1 and 2. The file is renamed to its original extension, e.g. "/p/a.lok" with original
          // name "a.jpg" becomes "/p/a.jpg".
          String[] info = LockedFile.unlockFile(path);
          String thumbPath = info[1];
          String basePath = info[2];
          String target = path.substring(0, path.lastIndexOf(".") + 1) + FileUtils.getExtension(info[0]);
          FileUtils.rename(path, target);
          activity.pendingLockFiles.add(new String[] { target, thumbPath, basePath });
          // the ".pre" record lets the file be locked again later
          FileUtils.writeFile(target + ".pre", (target + "^" + thumbPath + "^" + basePath).getBytes(), false);
          path = target;
        }
      }
      if (type != 2 && type != 3)
      {
        if (type == 1)
        {
          // Pictures are relocked in onResume; this flag asks for that.
          activity.returningFromPreview = true;
          PhotoItem item = new PhotoItem();
          item.path = path;
          PreviewList.selectedPhotos.add(item);
          Intent intent = new Intent();
          intent.putExtra("position", "3");
          intent.setClass(activity, ProviewActivity.class);
          // an open instance is brought forward instead of stacked
          intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          activity.startActivity(intent);
        }
      }
      else
      {
        String mimeType;
        int requestCode;
        if (type == 1)
        {
          mimeType = "image/*";
          requestCode = 101;
        }
        else if (type == 2)
        {
          mimeType = "video/*";
          requestCode = 102;
        }
        else if (type == 3)
        {
          mimeType = null;
          for (int i = 0; i < FileTypes.documentExtensions.length; i++) {
            // The mime type comes from the file's own extension. No match shows a message
            // instead of launching.
            if (FileUtils.getExtension(path).toLowerCase().equals(FileTypes.documentExtensions[i]))
            {
              mimeType = FileTypes.mimeTypes[i];
              break;
            }
          }
          // Request codes 101 to 103 tell the results apart; onActivityResult relocks queued files
          // only for 102, the video viewer.
          requestCode = 103;
        }
        else
        {
          mimeType = null;
          requestCode = 0;
        }
        if (mimeType != null)
        {
          externalLaunch = true;
          externalLaunchState = 0;
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
          activity.startActivityForResult(intent, requestCode);
        }
        else
        {
          Toast.makeText(activity.context, HelpText.loadText(activity.context, R.string.ID_150), Toast.LENGTH_SHORT).show();
        }
      }
    }
  }
  
  /**
   * Adds at most one entry of the given type per call, so callers can spread loading over many
   * calls. Apps walk AppInfo groups with groupIndex and itemInGroup, skipping empty groups and
   * adding a header before a group's first item; the other types go to loadNextFile with their
   * folder, title and extension tables.
   */
  private void loadNextItem(PageView pageView, FrameLayout layout, int type)
  {
    switch (type)
    {
    case 0: 
      if (!typeFinished[type])
      {
        while (groupIndex < AppInfo.getGroupCount() && AppInfo.getGroupSize(groupIndex) == 0) {
          groupIndex++;
        }
        // After skipping empty groups, running past the last group ends the app list with no row
        // added.
        if (groupIndex >= AppInfo.getGroupCount()) {
          typeFinished[type] = true;
          break;
        }
        String groupName = FileTypes.appGroupNames[groupIndex];
        if (itemInGroup == 0)
        {
          addGroupHeader(layout, type, appListTop, groupName);
          if (type == 3) {
            appListTop += headerHeight;
          }
        }
        addListItem(type, layout, appListTop, rowHeight, groupName, AppInfo.getAppName(groupIndex, itemInGroup), AppInfo.getAppPackage(groupIndex, itemInGroup), AppInfo.getAppIcon(groupIndex, itemInGroup), "");
        appListTop += rowHeight;
        itemInGroup++;
        // Finishing the last item of the last group ends the list here, so the next call adds
        // nothing.
        if (itemInGroup >= AppInfo.getGroupSize(groupIndex))
        {
          groupIndex++;
          itemInGroup = 0;
          if (groupIndex >= AppInfo.getGroupCount()) {
            typeFinished[type] = true;
          }
        }
      }
      break;
    case 1: 
      loadNextFile(pageView, layout, type, FileTypes.pictureDirs, FileTypes.pictureTitles, FileTypes.imageExtensions);
      break;
    case 2: 
      loadNextFile(pageView, layout, type, FileTypes.videoDirs, FileTypes.videoTitles, FileTypes.videoExtensions);
      break;
    case 3: 
      loadNextFile(pageView, layout, type, FileScanner.getFolderPaths(), FileScanner.getFolderLabels(), FileTypes.documentExtensions);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Continues the scan of one type from its saved cursors. When no names are pending, one folder
   * is listed and dirIndex moves past it; otherwise one entry of the pending list is added. All
   * cursors are written back at the end. dirs and titles are read at the same index, so they must
   * be the same length.
   */
  private void loadNextFile(PageView pageView, FrameLayout layout, int type, String[] dirs, String[] titles, String[] extensions)
  {
    if (!typeFinished[type])
    {
      String[] names = pendingNames[type];
      String dir = pendingDir[type];
      int dirIndex = groupIndexByType[type];
      int itemIndex = itemIndexByType[type];
      int top = layoutOffset[type];
      if (names == null)
      {
        dir = dirs[dirIndex];
        if (new File(dir).exists())
        {
          File[] files = new File(dir).listFiles();
          // Files of 10 bytes or less are skipped. Locked files are matched by the extension
          // stored in their lock info, so they stay under the type they came from. A folder that
          // cannot be listed (files is null) adds nothing.
          for (int i = 0; files != null && i < files.length; i++)
          {
            String name = files[i].getName();
            String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase().trim();
            if (ext.equals("lok")) {
              ext = FileUtils.getExtension(LockedFile.readHeader(dir + "/" + name)[0]).toLowerCase();
            }
            if (FileUtils.fileLength(dir + "/" + name) > 10L) {
              for (int j = 0; j < extensions.length; j++) {
                if (extensions[j].equals(ext))
                {
                  names = ArrayUtils.appendToArray(names, files[i].getName());
                  break;
                }
              }
            }
          }
        }
        dirIndex++;
      }
      if (names != null)
      {
        // dirIndex has already moved past the folder being listed, so the title is at dirIndex -
        // 1.
        String title = titles[dirIndex - 1];
        if (itemIndex == 0)
        {
          addGroupHeader(layout, type, top, title);
          if (type == 3) {
            top += headerHeight;
          }
        }
        ThumbItem item = new ThumbItem();
        // The full path is dir followed directly by the entry name.
        String filePath = dir + names[itemIndex];
        String size = FileUtils.formatSize(FileUtils.fileLength(dir + names[itemIndex]));
        ImageView view;
        if (type != 1 && type != 2)
        {
          view = addListItem(type, layout, top, rowHeight, title, names[itemIndex], size, null, filePath);
          top += rowHeight;
        }
        else
        {
          view = addThumbnail(type, itemIndex, layout, top, thumbSize, filePath, item);
          // a new row starts after every third thumbnail
          if (itemIndex > 0 && itemIndex % 3 == 2) {
            top += thumbSize + ScreenUtils.dpToPx(1.0F);
          }
        }
        item.type = type;
        item.view = view;
        item.path = filePath;
        item.fileName = names[itemIndex];
        // Thumbnails live under thumbDir in a subfolder named by type, with the extension replaced
        // by ".thb": type 1 "a.jpg" maps to thumbDir + "/1/a.thb".
        item.thumbPath = AppConstants.thumbDir + "/" + type + "/" + names[itemIndex].substring(0, names[itemIndex].lastIndexOf(".")) + ".thb";
        if (type == 3) {
          // Only file items are kept in thumbItems.
          thumbItems.add(item);
        }
        itemIndex++;
        if (itemIndex >= names.length)
        {
          // Once the pending list is used up, the next call lists the next folder.
          names = null;
          // the next folder's grid starts on a row of its own
          if ((type == 1 || type == 2) && itemIndex % 3 != 0) {
            top += thumbSize + ScreenUtils.dpToPx(1.0F);
          }
          itemIndex = 0;
        }
      }
      // The type ends when no names are pending and every folder has been listed; pictures and
      // videos tell their page view, files start the icon thread once their own scan is finished.
      if (names == null && dirIndex >= dirs.length)
      {
        typeFinished[type] = true;
        if (type != 1 && type != 2)
        {
          if (typeFinished[3]) {
            new FileThumbnailThread(this).start();
          }
        }
        else
        {
          pageView.onLoadFinished();
        }
      }
      pendingNames[type] = names;
      pendingDir[type] = dir;
      groupIndexByType[type] = dirIndex;
      itemIndexByType[type] = itemIndex;
      layoutOffset[type] = top;
    }
  }
  
  /**
   * Locks a file and renames it to the "lok" extension. With a null basePath, the thumbnail and
   * base paths come from the "path^thumb^base" record in the file's ".pre" file, which is then
   * removed; the caret is escaped in split because it is a regex character.
   */
  private static void lockPicOrVideo(String imagePath, String thumbPath, String basePath)
  {
    if (basePath == null)
    {
      String preFile = imagePath + ".pre";
      if (FileUtils.exists(preFile))
      {
        DataInputStream stream = FileUtils.openInput(preFile);
        String savedThumbPath = thumbPath;
        String savedBasePath = basePath;
        try
        {
          byte[] bs = new byte[stream.available()];
          stream.read(bs);
          String[] values = new String(bs).split("\\^");
          savedThumbPath = values[1];
          savedBasePath = values[2];
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        FileUtils.deleteFile(preFile);
        basePath = savedBasePath;
        thumbPath = savedThumbPath;
      }
      else
      {
        LogUtils.log("xxxxxxxxxxxxxxxxxx error - lockPicOrVideo:" + imagePath + ", thumbPath:" + thumbPath + ", basePath:" + basePath);
      }
    }
    LockedFile.lockFile(instance, imagePath, thumbPath, basePath);
    FileUtils.rename(imagePath, imagePath.substring(0, imagePath.lastIndexOf(".")) + ".lok");
  }
  
  /**
   * Only one check runs at a time through updateChecking. A finished check shows its dialog again
   * without a new request; with no network only a manual check shows a message.
   */
  private void checkUpdate(boolean manual)
  {
    if (!updateChecking)
    {
      if (NetworkUtil.isConnected(instance))
      {
        if (updateChecked)
        {
          showUpdateDialog(manual);
        }
        else
        {
          updateChecking = true;
          new UpdateCheckThread(this, manual).start();
        }
      }
      else if (manual)
      {
        Toast.makeText(instance, HelpText.loadText(context, R.string.ID_6), Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  /**
   * Clears the pending exit so the next back press shows the hint again; it always returns false,
   * whatever value is.
   */
  static boolean resetExitPending(AppLockActivity activity, boolean value)
  {
    activity.exitPending = false;
    return false;
  }
  
  final FrameLayout createPageLayout()
  {
    FrameLayout layout = new FrameLayout(context);
    layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    return layout;
  }
  
  final void showUpdateDialog(boolean manual)
  {
    instance.runOnUiThread(new UpdateDialogRunnable(this, manual));
  }
  
  /**
   * Marks loading as finished; it always returns true.
   */
  static boolean markLoadingFinished(AppLockActivity activity, boolean value)
  {
    activity.loadingFinished = true;
    return true;
  }
  
  /**
   * Builds the scrollable page of one type: a PageView holding the list layout, inside a full-size
   * frame. When the app list data is ready, its first 12 rows are added at once; a ViewLoadThread
   * started for every type gets the picture and video folder counts.
   */
  static FrameLayout initFrameLayoutListView(AppLockActivity activity, int type)
  {
    activity.listLayouts[type] = new FrameLayout(activity);
    activity.pageViews[type] = new PageView(activity);
    activity.pageViews[type].setBackgroundColor(-1315861);
    activity.pageViews[type].addView(activity.listLayouts[type]);
    FrameLayout layout = activity.createPageLayout();
    layout.addView(activity.pageViews[type]);
    if (type == 0 && AppInfo.isInitialized()) {
      for (int i = 0; i < 12; i++) {
        activity.loadNextItem(activity.pageViews[type], activity.listLayouts[type], type);
      }
    }
    int pictureCount = FileUtils.getFileCount(AppConstants.picDir);
    int videoCount = FileUtils.getFileCount(AppConstants.videoDir);
    LogUtils.log("initFrameLayoutListView : " + type);
    new ViewLoadThread(activity, pictureCount, videoCount, type).start();
    return layout;
  }
  
  /**
   * Returns true only when every permission app locking needs is present, checked in order:
   * overlay drawing (Android M and later), then AppSettings.appKey, then usage access (Lollipop
   * and later). Only the first missing one is asked for, with its own dialog.
   */
  final boolean checkPermissions()
  {
    boolean granted = true;
    int state;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AndroidTools.canDrawOverlays(instance)) {
      state = -1;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppSettings.appKey == null) {
      state = -3;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StackService.hasUsagePermission(instance)) {
      state = -2;
    } else {
      state = 0;
    }
    if (state >= 0)
    {
      // The first success is saved as "appStats" so a later loss of usage access shows the second
      // message instead of the first.
      if (!appStatsSaved)
      {
        appStatsSaved = true;
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putBoolean("appStats", true).commit();
      }
    }
    else
    {
      if (state == -1) {
        new AlertDialog.Builder(instance).setTitle(R.string.ID_0).setMessage(DeviceUtils.isCustomRom() ? R.string.ID_162 : R.string.ID_161).setNegativeButton(R.string.ID_2, new CancelDialogListener(this)).setPositiveButton(R.string.ID_3, null).show();
      }
      if (state == -2)
      {
        int message = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getBoolean("appStats", false) ? R.string.ID_164 : R.string.ID_163;
        new AlertDialog.Builder(instance).setTitle(R.string.ID_0).setMessage(message).setNegativeButton(R.string.ID_2, new SettingsDialogListener(this)).setPositiveButton(R.string.ID_3, null).show();
      }
      else if (state == -3)
      {
        new AlertDialog.Builder(instance).setTitle(R.string.ID_0).setMessage(R.string.ID_1).setNegativeButton(R.string.ID_2, new UsageAccessClickListener(this)).setPositiveButton(R.string.ID_3, null).show();
      }
      granted = false;
    }
    return granted;
  }
  
  /**
   * Relocks every queued file and removes its ".pre" record. lockPicOrVideo only reads that record
   * when basePath is null, so it is deleted here in every case, then the queue is cleared.
   */
  final void lockPendingFiles()
  {
    for (int i = 0; i < pendingLockFiles.size(); i++)
    {
      String imagePath = ((String[])pendingLockFiles.get(i))[0];
      String thumbPath = ((String[])pendingLockFiles.get(i))[1];
      String basePath = ((String[])pendingLockFiles.get(i))[2];
      lockPicOrVideo(imagePath, thumbPath, basePath);
      FileUtils.deleteFile(imagePath + ".pre");
      LogUtils.log("checkLockFiles - imagePath:" + imagePath + ", thumbPath:" + thumbPath + ", basePath\uff1a" + basePath);
    }
    pendingLockFiles.clear();
  }
  
  /**
   * Queues every ".pre" record found in the picture folder (type 1) or video folder (any other
   * type) and relocks those files.
   */
  static void restorePendingFiles(AppLockActivity activity, int type)
  {
    String dir;
    if (type == 1) {
      dir = AppConstants.picDir;
    } else {
      dir = AppConstants.videoDir;
    }
    String[] names = FileUtils.listFileNames(dir);
    if (names != null && names.length > 0) {
      for (int i = 0; i < names.length; i++) {
        if (names[i].endsWith(".pre"))
        {
          String[] values = null;
          try
          {
            DataInputStream stream = FileUtils.openInput(dir + "/" + names[i]);
            byte[] bs = new byte[stream.available()];
            stream.read(bs);
            stream.close();
            values = new String(bs).split("\\^");
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          activity.pendingLockFiles.add(new String[] { values[0], values[1], values[2] });
        }
      }
    }
    if (activity.pendingLockFiles.size() > 0) {
      activity.lockPendingFiles();
    }
  }
  
  /**
   * Leaves edit mode: restores the top and bottom bars and drops the selection.
   */
  final void cancelEditMode()
  {
    addButton.setVisibility(View.VISIBLE);
    editButton.setVisibility(View.VISIBLE);
    cancelButton.setVisibility(View.GONE);
    bottomButtonBar.setVisibility(View.VISIBLE);
    bottomEditBar.setVisibility(View.GONE);
    bottomEditBar.findViewById(R.id.layout_bottom_button_move).setBackgroundResource(R.drawable.button_bottom_move1);
    clearSelection();
  }
  
  /**
   * Runs the settings page entry at index: 0, 2, 4 and 7 open ViewMyActivity with that index, 1
   * asks for the pattern password, 3 checks for updates manually, 5 opens the store page, 6 opens
   * AppPushActivity.
   */
  static void openMenuItem(AppLockActivity activity, int index)
  {
    switch (index)
    {
    case 0: 
    case 2: 
    case 4: 
    {
      Intent intent = new Intent(instance, ViewMyActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("view", index);
      activity.startActivity(intent);
      break;
    }
    case 1: 
      PatternLockView.showPasswordDialog(activity.context, 2, new LockHelper(activity));
      break;
    case 3: 
      activity.checkUpdate(true);
      break;
    case 5: 
      try
      {
        // The external flags are set before the store is launched; if no store app exists, a toast
        // is shown.
        externalLaunch = true;
        externalLaunchState = 0;
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
      }
      catch (ActivityNotFoundException e)
      {
        Toast.makeText(activity.context, HelpText.loadText(activity.context, R.string.ID_110), Toast.LENGTH_SHORT).show();
      }
      break;
    case 6: 
    {
      Intent intent = new Intent(instance, AppPushActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      activity.startActivity(intent);
      break;
    }
    case 7: 
    {
      Intent intent = new Intent(instance, ViewMyActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("view", index);
      activity.startActivity(intent);
      break;
    }
    default: 
      break;
    }
  }
  
  static boolean resetUpdateChecking(AppLockActivity activity, boolean value)
  {
    activity.updateChecking = false;
    return false;
  }
  
  /**
   * Makes every selected thumbnail opaque again, hides its select button, empties the list and
   * restores the first images of the move and delete buttons.
   */
  final void clearSelection()
  {
    for (int i = 0; i < selectedItems.size(); i++)
    {
      ((ThumbItem)selectedItems.get(i)).view.setAlpha(1.0F);
      ((ThumbItem)selectedItems.get(i)).button.setVisibility(View.GONE);
    }
    selectedItems.clear();
    bottomEditBar.findViewById(R.id.layout_bottom_button_move).setBackgroundResource(R.drawable.button_bottom_move1);
    bottomEditBar.findViewById(R.id.layout_bottom_button_delete).setBackgroundResource(R.drawable.button_bottom_delete1);
  }
  
  /**
   * Clears the saved loading state, views and groups of one type, then loads every entry at once
   * on the calling thread. The file item list is cleared whatever the type.
   */
  static void reloadList(AppLockActivity activity, int type)
  {
    // The cursors go back to the first folder or group, so the scan starts over.
    activity.typeFinished[type] = false;
    activity.pendingNames[type] = null;
    activity.pendingDir[type] = null;
    activity.groupIndexByType[type] = 0;
    activity.itemIndexByType[type] = 0;
    activity.layoutOffset[type] = 0;
    activity.thumbItems.clear();
    activity.listLayouts[type].removeAllViews();
    activity.listLayouts[type].removeAllViewsInLayout();
    // the new rows join the headers made by this load, not the removed ones
    for (int i = activity.headerItems.size() - 1; i >= 0; i--) {
      if (((ListItemModel)activity.headerItems.get(i)).getType() == type)
      {
        activity.headerItems.remove(i);
        activity.itemGroups.remove(i);
      }
    }
    // At least one call runs even when the list is empty, and the loop ends only when the type is
    // marked finished.
    do
    {
      activity.loadNextItem(activity.pageViews[type], activity.listLayouts[type], type);
    } while (!activity.typeFinished[type]);
  }
  
  /**
   * Builds the settings page from the MenuConfig arrays, which are read at the same index and must
   * match in length; each entry's listener gets its index.
   */
  static FrameLayout createMyPage(AppLockActivity activity)
  {
    FrameLayout layout = activity.createPageLayout();
    RelativeLayout page = (RelativeLayout)activity.inflater.inflate(R.layout.view_my, null);
    LinearLayout itemLayout = (LinearLayout)page.findViewById(R.id.layout_item);
    for (int i = 0; i < MenuConfig.itemIds.length; i++)
    {
      RelativeLayout item = (RelativeLayout)itemLayout.findViewById(MenuConfig.itemIds[i]);
      ((TextView)item.findViewById(R.id.item_text_title)).setText(MenuConfig.itemTitles[i]);
      item.findViewById(R.id.imageView).setBackgroundResource(MenuConfig.itemIcons[i]);
      item.setOnClickListener(new ViewTypeClickListener(activity, i));
    }
    ((TextView)page.findViewById(R.id.textview_title)).setText(HelpText.loadText(activity.context, R.string.app_name) + " " + AppSettings.getVersionName(instance));
    layout.addView(page);
    return layout;
  }
  
  /**
   * Looks up the progress overlay once and gives it a touch listener; later calls only show it.
   */
  final void showProgress()
  {
    if (progressLayout == null)
    {
      progressLayout = (RelativeLayout)findViewById(R.id.main_face_progress);
      progressLayout.setOnTouchListener(new ProgressTouchListener(this));
    }
    progressLayout.setVisibility(View.VISIBLE);
  }
  
  /**
   * Runs an automatic update check after loading. With no stored "softUpdate" time the default 0
   * lets the first check run once wifi is present.
   */
  static void viewLoadComplete(AppLockActivity activity)
  {
    LogUtils.log("AppLockActivity - viewLoadComplete");
    long lastUpdate = activity.context.getSharedPreferences("appLockInfo", Context.MODE_PRIVATE).getLong("softUpdate", 0L);
    // automatic update check at most every five days, on wifi only
    if (System.currentTimeMillis() - lastUpdate >= 432000000L && NetworkUtil.isWifi(activity.context)) {
      activity.checkUpdate(false);
    }
  }
  
  /**
   * Hides the progress overlay if it was ever shown and is visible now.
   */
  static void hideProgress(AppLockActivity activity)
  {
    if (activity.progressLayout != null && activity.progressLayout.getVisibility() == View.VISIBLE) {
      activity.progressLayout.setVisibility(View.GONE);
    }
  }
  
  /**
   * Only the video viewer result relocks here; pictures are relocked in onResume.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == 102) {
      lockPendingFiles();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.button_top_add: 
    case R.id.button_top_add_button: 
    {
      // The first tap only records the hint as seen and shows the welcome dialog; the picker is
      // opened through OpenBaseClickListener.
      if (!firstAddPic)
      {
        firstAddPic = true;
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putBoolean("fristAddPic", true).commit();
        guideArrow.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        new AlertDialog.Builder(context).setTitle(R.string.ID_0).setMessage(R.string.ID_202).setNegativeButton(R.string.ID_14, new OpenBaseClickListener(this)).show();
        break;
      }
      Intent intent = new Intent(this, BaseActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      // The picker gets media type 0 on the pictures tab and 1 otherwise, the value onResume reads
      // back as BaseActivity.mediaType.
      intent.putExtra("type", currentTab != 1 ? 1 : 0);
      startActivity(intent);
      break;
    }
    case R.id.button_top_edit: 
    case R.id.button_top_edit_button: 
      // Entering edit mode swaps the add and edit buttons for cancel and the tab bar for the move
      // and delete bar.
      addButton.setVisibility(View.GONE);
      editButton.setVisibility(View.GONE);
      cancelButton.setVisibility(View.VISIBLE);
      bottomButtonBar.setVisibility(View.GONE);
      bottomEditBar.setVisibility(View.VISIBLE);
      break;
    case R.id.button_top_cancel: 
    case R.id.button_top_cancel_button: 
      cancelEditMode();
      break;
    case R.id.layout_bottom_button_app: 
      if (currentTab != 0)
      {
        setTabSelected(currentTab, false);
        setTabSelected(0, true);
        currentTab = 0;
      }
      break;
    case R.id.layout_bottom_button_pic: 
      if (currentTab != 1)
      {
        setTabSelected(currentTab, false);
        setTabSelected(1, true);
        currentTab = 1;
      }
      break;
    case R.id.layout_bottom_button_video: 
      if (currentTab != 2)
      {
        setTabSelected(currentTab, false);
        setTabSelected(2, true);
        currentTab = 2;
      }
      break;
    case R.id.layout_bottom_button_file: 
      if (currentTab != 3)
      {
        setTabSelected(currentTab, false);
        setTabSelected(3, true);
        currentTab = 3;
      }
      break;
    case R.id.layout_bottom_button_my: 
      if (currentTab != 4)
      {
        setTabSelected(currentTab, false);
        setTabSelected(4, true);
        currentTab = 4;
      }
      break;
    case R.id.layout_bottom_button_move: 
      confirmSelectedAction(0);
      break;
    case R.id.layout_bottom_button_delete: 
      confirmSelectedAction(1);
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    LogUtils.log("AppLockActivity - onCreate - context:" + context);
    // context and instance are set before the views are built because initViews and the helpers
    // read them.
    context = this;
    instance = this;
    running = true;
    super.onCreate(bundle);
    // FEATURE_NO_TITLE must be requested before any content view is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    FileUtils.ensureDir(AppConstants.appLockDir, false);
    FileUtils.ensureDir(AppConstants.picDir, false);
    FileUtils.ensureDir(AppConstants.videoDir, false);
    FileUtils.ensureDir(AppConstants.thumbDir, false);
    // Thumbnail subfolders 1 to 3 match the type number used in thumbnail paths.
    FileUtils.ensureDir(AppConstants.thumbDir + "/1", false);
    FileUtils.ensureDir(AppConstants.thumbDir + "/2", false);
    FileUtils.ensureDir(AppConstants.thumbDir + "/3", false);
    // Sizes come from dp so rows and headers look the same across screen densities.
    headerHeight = ScreenUtils.dpToPx(40.0F);
    rowHeight = ScreenUtils.dpToPx(57.0F);
    thumbSize = ScreenUtils.getScreenWidth() / 3;
    typeFinished = new boolean[5];
    totalCount = new int[5];
    lockedCount = new int[5];
    pendingNames = new String[5][];
    pendingDir = new String[5];
    groupIndexByType = new int[5];
    itemIndexByType = new int[5];
    layoutOffset = new int[5];
    thumbItems = new ArrayList<>();
    selectedItems = new ArrayList<>();
    pendingLockFiles = new ArrayList<>();
    itemGroups = new ArrayList<>();
    headerItems = new ArrayList<>();
    vibrator = (Vibrator)instance.getSystemService("vibrator");
    initViews();
  }
  
  @Override
  public void onDestroy()
  {
    // Clearing running and the external flags here means a new screen starts from a cleared state.
    super.onDestroy();
    running = false;
    externalLaunch = false;
    externalLaunchState = 0;
    LogUtils.log("xxxxxxxxxxxxxxx AppLockActivity onDestroy");
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // Back first leaves edit mode. It is ignored while progress is shown.
    // Otherwise it needs two presses while the hint shows to close.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (cancelButton.getVisibility() == View.VISIBLE)
      {
        cancelEditMode();
      }
      else if (progressLayout == null || progressLayout.getVisibility() != View.VISIBLE)
      {
        // a second back press while the hint is shown closes the app
        if (exitPending)
        {
          exitToast.cancel();
          finish();
          running = false;
        }
        else
        {
          exitPending = true;
          exitToast = Toast.makeText(this, HelpText.loadText(context, R.string.ID_201), Toast.LENGTH_SHORT);
          exitToast.show();
          new DelayedHideThread(this).start();
        }
      }
    }
    else
    {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
  
  /**
   * Handles files picked in BaseActivity, listed in PreviewList.selectedPhotos. They are added
   * only when free external storage, after taking away the MB that come from the SD card path, is
   * more than 100 MB. Sizes are whole MB by integer division: 20 MB and more shows progress, 50 MB
   * and more also shows a toast, 200 MB and more starts the notice thread.
   */
  @Override
  protected void onResume()
  {
    long sdCardLength = 0L;
    super.onResume();
    if (PreviewList.selectedPhotos.size() > 0)
    {
      String typeName;
      if (BaseActivity.mediaType == 0) {
        typeName = HelpText.loadText(context, R.string.ID_24);
      } else {
        typeName = HelpText.loadText(context, R.string.ID_25);
      }
      long totalLength = 0L;
      for (int i = 0; i < PreviewList.selectedPhotos.size(); i++)
      {
        String path = ((PhotoItem)PreviewList.selectedPhotos.get(i)).getPath();
        long length = FileUtils.fileLength(path);
        totalLength += length;
        // Files on the SD card path are summed apart so their size is taken away from free storage
        // in the check below.
        if (path.contains("/storage/extSdCard"))
        {
          sdCardLength += length;
          LogUtils.log("onAddPicOrVideo - sdcardfile - imagePath:" + path + ", sdCardFileLength:" + sdCardLength + ", length:" + length);
        }
      }
      long sdCardMb = sdCardLength / 1024L / 1024L;
      // Example: 500 MB free with 30 MB from the SD card leaves 470, above 100, so the add goes
      // ahead; otherwise a dialog shows and the selection is dropped.
      if (StorageUtil.getAvailableSpaceMb(AppConstants.externalStorageDir) - sdCardMb > 100L)
      {
        long totalMb = totalLength / 1024L / 1024L;
        LogUtils.log("onAddPicOrVideo - fileLengthM : " + totalMb);
        // 19.9 MB rounds down to 19, so it shows no progress.
        boolean largeAdd = totalMb >= 20L;
        if (largeAdd) {
          showProgress();
        }
        if (totalMb >= 50L) {
          Toast.makeText(context, HelpText.loadText(context, R.string.ID_140) + typeName + HelpText.loadText(context, R.string.ID_142), Toast.LENGTH_LONG).show();
        }
        checkLargeFiles(totalMb, typeName);
        new AddFilesThread(this, largeAdd).start();
      }
      else
      {
        new AlertDialog.Builder(instance).setTitle(R.string.ID_220).setMessage(R.string.ID_221).setNegativeButton(R.string.ID_14, null).show();
        PreviewList.clearSelection();
      }
    }
    // A picture opened for viewing is locked again once this screen shows.
    if (returningFromPreview)
    {
      returningFromPreview = false;
      lockPendingFiles();
    }
  }
}
