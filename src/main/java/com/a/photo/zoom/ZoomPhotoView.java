/*
 * ImageView whose own scale type stays at MATRIX, while zoom, the reported scale type, long clicks
 * and cleanup are handed to a ZoomAttacher. Each image setter refreshes the attacher after the
 * base class has changed the image. A scale type set while the attacher is still null, as during
 * ImageView's constructor, is held and applied once the attacher exists.
 */
package com.a.photo.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放的 imageview 
 */
public final class ZoomPhotoView extends ImageView {
	/**
	 * 附加控制
	 */
	private final ZoomAttacher attacher;
	
	/**
	 * 等待变化的 scale 类型
	 */
	private ScaleType	pendingScaleType;
	
	// 构建方法
	public ZoomPhotoView(Context context) {
		this(context, null);
	}

	public ZoomPhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private ZoomPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		
		// super is used so the base view itself stays in MATRIX mode; the override would only pass
		// the type to the attacher.
		super.setScaleType(ScaleType.MATRIX);
		
		// 创建附加控制
		attacher = new ZoomAttacher(this);
		
		// Applies a scale type that ImageView's constructor set before the attacher was made.
		if (null != pendingScaleType) {
			setScaleType(pendingScaleType);
			pendingScaleType = null;
		}
	}
	
	
	@Override
	public final ScaleType getScaleType() {
		return attacher.getScaleType();
	}
	
	
	@Override
	protected final void onDetachedFromWindow() {
		// The attacher is cleaned up before the base class detaches the view.
		attacher.cleanup();
		super.onDetachedFromWindow();
	}
	
	@Override
	public final void setImageDrawable(Drawable d) {
		super.setImageDrawable(d);
		// The attacher is still null while ImageView's constructor may set an image from
		// attributes.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public final void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}
	
	@Override
	public final void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}
	
	
	@Override
	public final void setOnLongClickListener(View.OnLongClickListener l) {
		// The listener goes to the attacher, not to this view.
		attacher.setOnLongClickListener(l);
	}
	
	@Override
	public final void setScaleType(ScaleType scaleType) {
		if (null != attacher) {
			attacher.setScaleType(scaleType);
		} else {
			pendingScaleType = scaleType;
		}
	}
}
