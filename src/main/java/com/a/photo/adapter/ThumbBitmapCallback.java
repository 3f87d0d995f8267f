/*
 * Sets a loaded bitmap on an ImageView for PhotoGridAdapter, but only while the view's tag equals
 * the key in the first option. A null view or bitmap, or a mismatched key, only logs under the
 * adapter's TAG.
 */
package com.a.photo.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.a.photo.thumbnail.ImageLoadCallback;

/**
 * PhotoGridAdapter 图片回传方法
 */
final class ThumbBitmapCallback implements ImageLoadCallback {
  private PhotoGridAdapter adapter;

  ThumbBitmapCallback(PhotoGridAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onImageLoaded(ImageView view, Bitmap bmp, Object... options) {
    if (view != null && bmp != null) {
      // Assumes options[0] exists and is a String; anything else throws before any check runs.
      String key = (String) options[0];
      // A null key never matches, so a view with a null tag is never updated either.
      if (key != null && key.equals(view.getTag())) {
        view.setImageBitmap(bmp);
      } else {
        Log.e(adapter.TAG, "callback, bmp not match");
      }
    } else {
      Log.e(adapter.TAG, "callback, bmp null");
    }
  }
}
