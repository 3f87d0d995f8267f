/*
 * Sets a loaded bitmap on an ImageView for PhotoListAdapter only if the view's tag still equals
 * the key passed as the first option; otherwise it logs an error under the adapter's TAG.
 */
package com.a.photo.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.a.photo.thumbnail.ImageLoadCallback;

/**
 * PhotoListAdapter 图片回传方法
 */
final class ImageBitmapCallback implements ImageLoadCallback {
  private PhotoListAdapter adapter;

  ImageBitmapCallback(PhotoListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onImageLoaded(ImageView view, Bitmap bmp, Object... options) {
    if (view != null && bmp != null) {
      // options must hold at least one element: an empty array throws
      // ArrayIndexOutOfBoundsException, and a non-String first element throws ClassCastException.
      String key = (String) options[0];
      // If the view's tag has changed since the load began, for example because the view now shows
      // another item, the bitmap is dropped and the view keeps its current image.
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
