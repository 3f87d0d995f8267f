/*
 * On a click on a folder cell, it puts that folder's items into the static
 * OnePhotoActivity.photoList, starts OnePhotoActivity with the folder name as "folderName", and
 * then shows the cell's image view.
 */
package com.a.photo.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.a.photo.activity.BaseActivity;
import com.a.photo.activity.OnePhotoActivity;
import com.a.photo.thumbnail.PhotoFolder;

import java.util.ArrayList;

final class FolderClickListener implements View.OnClickListener {
  private PhotoGridAdapter adapter;

  private int position;

  private ImageView imageView;

  /**
   * The intent parameter is not stored; position indexes BaseActivity.folders.
   */
  public FolderClickListener(PhotoGridAdapter adapter, int position, Intent intent, ImageView image) {
    this.adapter = adapter;
    this.position = position;
    this.imageView = image;
  }

  @Override
  public final void onClick(View v) {
    // The static list is assigned before startActivity, and it still refers to the folder's items
    // list.
    OnePhotoActivity.photoList = (ArrayList) ((PhotoFolder) BaseActivity.folders.get(position)).items;
    Intent intent = new Intent();
    intent.putExtra("folderName", ((PhotoFolder) BaseActivity.folders.get(position)).name);
    intent.setClass(adapter.context, OnePhotoActivity.class);
    adapter.context.startActivity(intent);
    imageView.setVisibility(View.VISIBLE);
  }
}
