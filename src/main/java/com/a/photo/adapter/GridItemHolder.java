/*
 * Groups one grid cell's image view, toggle button and action button in one object.
 */
package com.a.photo.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

final class GridItemHolder {
  public ImageView imageView;
  public ToggleButton toggleButton;
  public Button actionButton;
}
