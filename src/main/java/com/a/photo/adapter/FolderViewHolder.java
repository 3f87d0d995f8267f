/*
 * Groups one folder cell's thumbnail, name, count and check-mark views in one object.
 */
package com.a.photo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
  public ImageView thumbnail;
  public TextView nameView;
  public TextView countView;
  public ImageView checkMark;
}
