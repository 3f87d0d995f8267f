package com.a.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.a.photo.adapter.PhotoListAdapter;
import com.a.photo.thumbnail.PhotoConfig;
import com.a.photo.thumbnail.ResourceUtil;
import com.cyrelio.applock.R;

import java.util.ArrayList;

/**
 * The pictures of one album; FolderClickListener sets photoList before starting it.
 */
public class OnePhotoActivity extends Activity {
	/**
	 * Must be set before the activity starts; the adapter holds this very list, and a null list
	 * gives an empty grid.
	 */
	public static ArrayList photoList;

	Intent intent;
	Context context;
	PhotoListAdapter adapter;
	Button finishButton;
	private Button previewButton;
	private OnePhotoReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceUtil.init(this);
		// The loading counters restart for this grid, as in BaseActivity.
		PhotoConfig.loadingCount = 0;
		PhotoConfig.nextTaskId = 0;
		setContentView(R.layout.photo_plugin_camera_show_all_photo);
		context = OnePhotoActivity.this;
		intent = getIntent();

		TextView title = (TextView) findViewById(ResourceUtil.getId("showallphoto_headtitle"));
		// Without a folderName extra the title is blank.
		title.setText(intent.getStringExtra("folderName"));

		GridView grid = (GridView) findViewById(ResourceUtil.getId("showallphoto_myGrid"));
		adapter = new PhotoListAdapter(this, photoList);
		adapter.setCheckListener(new OnePhotoSelectListener(this));
		grid.setAdapter(adapter);

		finishButton = (Button) findViewById(ResourceUtil.getId("showallphoto_ok_button"));
		previewButton = (Button) findViewById(ResourceUtil.getId("showallphoto_preview"));
		finishButton.setOnClickListener(new OnePhotoLockClickListener(this));
		previewButton.setOnClickListener(new OnePhotoProviewClickListener(this));
		findViewById(ResourceUtil.getId("showallphoto_back")).setOnClickListener(new OnePhotoPhotoClickListener(this, intent));
		findViewById(ResourceUtil.getId("showallphoto_cancel")).setOnClickListener(new OnePhotoClearLockClickListener(this));
		onSelectionChanged();

		receiver = new OnePhotoReceiver(this);
		// Same reload action as BaseActivity, registered the same way for each API level.
		BaseActivity.registerReload(this, receiver);
	}

	/**
	 * Same as BaseActivity: the count on finish, finish and preview live only with a selection.
	 */
	void onSelectionChanged() {
		BaseActivity.showSelection(finishButton, previewButton);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
