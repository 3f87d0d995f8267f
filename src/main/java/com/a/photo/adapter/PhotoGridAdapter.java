package com.a.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.photo.activity.BaseActivity;
import com.a.photo.thumbnail.PhotoConfig;
import com.a.photo.thumbnail.PhotoFolder;
import com.a.photo.thumbnail.PhotoItem;
import com.cyrelio.applock.R;

/**
 * Album grid over BaseActivity.folders: first picture, name and count of each album.
 */
public class PhotoGridAdapter extends BaseAdapter {
  final String TAG = getClass().getSimpleName();
  Context context;
  private PhotoConfig photoConfig = new PhotoConfig();
  private ThumbBitmapCallback callback = new ThumbBitmapCallback(this);

  public PhotoGridAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    // Reads the static list BaseActivity filled; it must be loaded before this grid is shown.
    return BaseActivity.folders.size();
  }

  @Override
  public Object getItem(int position) {
    return BaseActivity.folders.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FolderViewHolder holder;
    // Rows are reused; a recycled row already carries its holder, which saves the findViewById
    // calls.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.photo_plugin_camera_select_folder, parent, false);
      holder = new FolderViewHolder();
      holder.thumbnail = (ImageView) convertView.findViewById(R.id.file_image);
      holder.nameView = (TextView) convertView.findViewById(R.id.name);
      holder.countView = (TextView) convertView.findViewById(R.id.filenum);
      holder.checkMark = (ImageView) convertView.findViewById(R.id.choose_back);
      convertView.setTag(holder);
    } else {
      holder = (FolderViewHolder) convertView.getTag();
    }
    PhotoFolder folder = (PhotoFolder) BaseActivity.folders.get(position);
    holder.nameView.setText(folder.name);
    holder.countView.setText(String.valueOf(folder.count));
    // Reset on every bind, so a recycled row never shows another album's mark.
    holder.checkMark.setVisibility(View.GONE);
    // Every listed album must hold at least one item, or this get throws.
    PhotoItem first = (PhotoItem) folder.items.get(0);
    // The tag lets the callback tell whether the view still waits for this picture once decoding
    // ends.
    holder.thumbnail.setTag(first.path);
    photoConfig.display(holder.thumbnail, first.thumbPath, first.path, callback);
    // A new listener on every bind, as a recycled row now stands for a different position.
    convertView.setOnClickListener(new FolderClickListener(this, position, ((Activity) context).getIntent(), holder.checkMark));
    return convertView;
  }
}
