package com.a.photo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;

import com.a.photo.adapter.PhotoListAdapter;
import com.a.photo.thumbnail.ArrayUtils;
import com.a.photo.thumbnail.PhotoConfig;
import com.a.photo.thumbnail.PhotoFolder;
import com.a.photo.thumbnail.PhotoItem;
import com.a.photo.thumbnail.PreviewList;
import com.a.photo.thumbnail.ResourceUtil;
import com.cyrelio.applock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every picture (or video) of the media store in one grid, each with a tick box.
 */
public class BaseActivity extends Activity {
	/** 0 lists pictures, anything else videos */
	public static int mediaType = 0;
	/**
	 * Filled in onCreate with PhotoFolder objects; PhotoGridAdapter reads it directly, so it must
	 * be loaded before the album grid is shown.
	 */
	public static List folders;

	Intent intent;
	Context context;
	ArrayList photoList;
	PhotoListAdapter adapter;
	Button finishButton;
	private Button previewButton;
	private ReloadReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceUtil.init(this);
		// Both PhotoConfig counters restart at zero with each new grid.
		PhotoConfig.loadingCount = 0;
		PhotoConfig.nextTaskId = 0;
		setContentView(R.layout.photo_plugin_camera_album);
		context = BaseActivity.this;
		intent = getIntent();
		// Without a "type" extra the last media type stays.
		mediaType = intent.getIntExtra("type", mediaType);

		ArrayUtils helper = ArrayUtils.getInstance();
		helper.init(getApplicationContext());
		folders = helper.loadAlbums(false);
		// The folders' own items, so a tick made in one album is the same object here.
		photoList = new ArrayList();
		for (int i = 0; i < folders.size(); i++) {
			photoList.addAll(((PhotoFolder) folders.get(i)).items);
		}

		// The myText view takes the grid's place while photoList is empty.
		GridView grid = (GridView) findViewById(ResourceUtil.getId("myGrid"));
		grid.setEmptyView(findViewById(ResourceUtil.getId("myText")));
		adapter = new PhotoListAdapter(this, photoList);
		adapter.setCheckListener(new BaseSelectCallback(this));
		grid.setAdapter(adapter);

		finishButton = (Button) findViewById(ResourceUtil.getId("ok_button"));
		previewButton = (Button) findViewById(ResourceUtil.getId("preview"));
		finishButton.setOnClickListener(new BaseLockClickListener(this));
		previewButton.setOnClickListener(new BaseProviewClickListener(this));
		findViewById(ResourceUtil.getId("back")).setOnClickListener(new BasePhotoClickListener(this));
		findViewById(ResourceUtil.getId("cancel")).setOnClickListener(new BaseClearLockClickListener(this));
		// Called once up front, so the buttons match whatever PreviewList.selectedPhotos already
		// holds before any tick here.
		onSelectionChanged();

		receiver = new ReloadReceiver(this);
		registerReload(this, receiver);
	}

	/**
	 * Drops photo from the selection when it is in it; false when it was not chosen.
	 */
	boolean onCheckCallback(PhotoItem photo) {
		if (PreviewList.selectedPhotos.remove(photo)) {
			onSelectionChanged();
			return true;
		}
		return false;
	}

	void onSelectionChanged() {
		showSelection(finishButton, previewButton);
	}

	/** The chosen count on finish; finish and preview take clicks only while something is chosen. */
	static void showSelection(Button finishButton, Button previewButton) {
		// With three chosen the label is the "finish" text followed by "(3)"; with none, both
		// buttons are greyed and take no clicks.
		int count = PreviewList.selectedPhotos.size();
		finishButton.setText(ResourceUtil.getString("finish") + "(" + count + ")");
		finishButton.setClickable(count > 0);
		previewButton.setClickable(count > 0);
		int color = count > 0 ? Color.WHITE : Color.parseColor("#E1E0DE");
		finishButton.setTextColor(color);
		previewButton.setTextColor(color);
	}

	/** Listens for "data.broadcast.action", the reload that the preview sends. */
	static void registerReload(Activity activity, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// From API 33 the exported flag can be given; NOT_EXPORTED keeps other apps' broadcasts
		// out. Older versions have only the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, filter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is the same as cancel: nothing chosen here carries over.
			new BaseClearLockClickListener(this).onClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReload in onCreate; a receiver left registered would keep this
		// activity alive.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
