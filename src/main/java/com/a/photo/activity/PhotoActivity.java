/*
 * Shows a grid filled by PhotoGridAdapter under a "photo" header, with the cancel button wired up
 * but hidden. Back clears the shared selection in PreviewList and returns to AppLockActivity.
 * ResourceUtil.init must run first, because the layout, view ids and strings are all looked up by
 * name through ResourceUtil.
 */
package com.a.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.a.photo.adapter.PhotoGridAdapter;
import com.a.photo.thumbnail.PhotoConfig;
import com.a.photo.thumbnail.PreviewList;
import com.a.photo.thumbnail.ResourceUtil;
import com.cyrelio.applock.AppLockActivity;

public class PhotoActivity extends Activity {

  private PhotoGridAdapter gridAdapter;
  private Button cancelButton;
  Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ResourceUtil.init(this);
    // Resets the shared static counters in PhotoConfig each time this screen is created;
    // ProviewActivity resets the same two.
    PhotoConfig.loadingCount = 0;
    PhotoConfig.nextTaskId = 0;

    setContentView(ResourceUtil.getLayoutId("photo_plugin_camera_image_file"));
    context = PhotoActivity.this;
    cancelButton = (Button) findViewById(ResourceUtil.getId("cancel"));

    // The listener is attached even though the button is set to GONE further down, so it only
    // takes effect if something makes the button visible again.
    cancelButton.setOnClickListener(new PhotoLockClickListener(this));

    GridView folderGrid = (GridView) findViewById(ResourceUtil.getId("fileGridView"));

    TextView headerTitle =
        (TextView) findViewById(ResourceUtil.getId("headerTitle"));
    headerTitle.setText(ResourceUtil.getString("photo"));
    gridAdapter = new PhotoGridAdapter(PhotoActivity.this);
    folderGrid.setAdapter(gridAdapter);

    cancelButton.setVisibility(View.GONE);

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Clears the shared selection before leaving, so it does not carry over past this screen.
      PreviewList.clearSelection();
      Intent intent = new Intent();
      // Goes to AppLockActivity with an explicit intent rather than the back stack, then finishes
      // this one; returning true stops the default back handling.
      intent.setClass(context, AppLockActivity.class);
      startActivity(intent);
      PhotoActivity.this.finish();
      return true;
    }
    // Keys other than back (volume and the like) do what they do on any screen.
    return super.onKeyDown(keyCode, event);
  }
}
