package com.a.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.a.photo.thumbnail.PhotoConfig;
import com.a.photo.thumbnail.PhotoItem;
import com.a.photo.thumbnail.PreviewList;
import com.cyrelio.applock.R;

import java.util.ArrayList;

/**
 * Photo grid: a thumbnail and a tick box per PhotoItem; ticks go to checkListener.
 */
public class PhotoListAdapter extends BaseAdapter {
  final String TAG = getClass().getSimpleName();
  /**
   * The list is held as given, so BaseActivity's ticks act on the albums' own PhotoItem objects.
   */
  ArrayList items;
  ToggleCheckListener checkListener;
  private Context context;
  private PhotoConfig photoConfig = new PhotoConfig();
  private ImageBitmapCallback callback = new ImageBitmapCallback(this);

  public PhotoListAdapter(Context context, ArrayList items) {
    this.context = context;
    this.items = items;
  }

  public void setCheckListener(ToggleCheckListener listener) {
    checkListener = listener;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, as OnePhotoActivity may pass one.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    GridItemHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.photo_plugin_camera_select_imageview, parent, false);
      holder = new GridItemHolder();
      holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
      holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
      holder.actionButton = (Button) convertView.findViewById(R.id.choosedbt);
      convertView.setTag(holder);
    } else {
      holder = (GridItemHolder) convertView.getTag();
    }
    PhotoItem item = (PhotoItem) items.get(position);
    // The callback matches the tag against the decoded path, so a recycled cell keeps its own picture.
    holder.imageView.setTag(item.path);
    photoConfig.display(holder.imageView, item.thumbPath, item.path, callback);
    // Set on every bind, since a recycled cell's button still carries its old position.
    holder.toggleButton.setTag(Integer.valueOf(position));
    holder.toggleButton.setOnClickListener(new ToggleClickListener(this, holder.actionButton));
    // The tick and overlay come from PreviewList on every bind, not from the recycled view, so
    // each cell shows the current selection.
    boolean chosen = PreviewList.selectedPhotos.contains(item);
    holder.toggleButton.setChecked(chosen);
    holder.actionButton.setVisibility(chosen ? View.VISIBLE : View.GONE);
    return convertView;
  }
}
