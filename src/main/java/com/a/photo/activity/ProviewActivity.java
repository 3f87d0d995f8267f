/*
 * Pages through the photos in PreviewList.selectedPhotos, one ZoomPhotoView per photo, starting at
 * the page given by the "ID" extra. The "position" string extra names the caller: 1 BaseActivity,
 * 2 OnePhotoActivity, 3 AppLockActivity. It picks the loadThumbnail argument, whether the screen
 * goes fullscreen, and where back returns. The send button shows the selection count. The back,
 * send and delete buttons and the page listener each get a listener object built with this
 * activity.
 */
package com.a.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.a.photo.thumbnail.PhotoConfig;
import com.a.photo.thumbnail.PhotoItem;
import com.a.photo.thumbnail.PreviewList;
import com.a.photo.thumbnail.ResourceUtil;
import com.a.photo.zoom.ViewPagerFixed;
import com.a.photo.zoom.ZoomPhotoView;
import com.cyrelio.applock.AppLockActivity;
import com.cyrelio.applock.R;

import java.util.ArrayList;

public class ProviewActivity extends Activity {
	ViewPagerFixed pager;
	ProviewPagerAdapter pagerAdapter;
	Button sendButton;
	private Button backButton;
	private Button deleteButton;
	Intent intent;
	Context context;

	private ZoomPhotoView currentView;
	int currentIndex = 0;
	/**
	 * Holds the ZoomPhotoView pages in selection order; it is created only when the first photo is
	 * added.
	 */
	ArrayList views = null;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceUtil.init(this);
		PhotoConfig.loadingCount = 0;
		PhotoConfig.nextTaskId = 0;
		setContentView(R.layout.photo_plugin_camera_gallery);
		context = ProviewActivity.this;
		backButton = (Button) this.findViewById(ResourceUtil
				.getId("gallery_back"));
		sendButton = (Button) this.findViewById(ResourceUtil
				.getId("send_button"));
		deleteButton = (Button) this.findViewById(ResourceUtil
				.getId("gallery_del"));

		backButton.setOnClickListener(new ProviewPhotoClickListener(this));
		sendButton.setOnClickListener(new ProviewLockClickListener(this));
		deleteButton.setOnClickListener(new ProviewDeleteClickListener(this));

		intent = this.getIntent();
		// Integer.parseInt throws NumberFormatException if the "position" extra is absent or not a
		// whole number, so every caller must supply it as a string.
		position = Integer.parseInt(intent.getStringExtra("position"));

		// With three selected photos the button reads the "finish" string plus "(3)", in white and
		// clickable; with none it is grey and not clickable.
		if (PreviewList.selectedPhotos.size() > 0) {
			sendButton.setText(ResourceUtil.getString("finish") + "("
					+ PreviewList.selectedPhotos.size() + ")");
			sendButton.setPressed(true);
			sendButton.setClickable(true);
			sendButton.setTextColor(Color.WHITE);
		} else {
			sendButton.setPressed(false);
			sendButton.setClickable(false);
			sendButton.setTextColor(Color.parseColor("#E1E0DE"));
		}

		pager = (ViewPagerFixed) findViewById(ResourceUtil
				.getId("gallery01"));
		pager.setOnPageChangeListener(pageListener);

		for (int i = 0; i < PreviewList.selectedPhotos.size(); i++) {
			Bitmap bitmap;
			// Only position 3 loads with argument 2; every other position uses 1.
			if (position == 3) {
				bitmap = ((PhotoItem) PreviewList.selectedPhotos.get(i)).loadThumbnail(2);
			} else {
				bitmap = ((PhotoItem) PreviewList.selectedPhotos.get(i)).loadThumbnail(1);
			}

			
			// Created lazily, so views stays null when the selection is empty.
			if (views == null) {
				views = new ArrayList();
			}
			
			// After the loop currentView refers to the last page built, not to the page that is
			// shown.
			currentView = new ZoomPhotoView(this);
			currentView.setImageBitmap(bitmap);
			currentView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			views.add(currentView);

		}
		pagerAdapter = new ProviewPagerAdapter(ProviewActivity.this, views);
		pager.setAdapter(pagerAdapter);
		int margin = getResources().getDimensionPixelOffset(
				ResourceUtil.resources.getIdentifier("ui_10_dip", "dimen",
						ResourceUtil.packageName));
		pager.setPageMargin(margin);// 设置page间间距
		// Without an "ID" extra the pager opens on page 0.
		int index = intent.getIntExtra("ID", 0);
		pager.setCurrentItem(index);
		// Entered from AppLockActivity, the header and bottom bar are hidden and the window goes
		// fullscreen.
		if (position == 3) {

			findViewById(R.id.headview)
					.setVisibility(View.GONE);
			findViewById(R.id.bottom_layout)
					.setVisibility(View.GONE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The selection is cleared before the branch, so it is lost even when position matches
			// no case.
			PreviewList.clearSelection();

			if (position == 1) {
				// The incoming intent is reused, so its "position" and "ID" extras go along to the
				// target activity.
				intent.setClass(this, BaseActivity.class);
				startActivity(intent);
				finish(); // back
			} else if (position == 2) {
				intent.setClass(this, OnePhotoActivity.class);
				startActivity(intent);
				finish(); // back
			} else if (position == 3) {
				intent.setClass(this, AppLockActivity.class);
				startActivity(intent);
				finish(); // back
			}
			// With a position other than 1, 2 or 3 back does nothing.
			return true;
		}

		// Keys other than back (volume and the like) do what they do on any screen.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * As a field initializer this runs during construction, so pageListener is already set when
	 * onCreate registers it.
	 */
	private ViewPager.OnPageChangeListener pageListener = new ProviewPageChangeListener(this);

}
