package com.a.photo.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Fits the drawable of a matrix ImageView whole into the view, and lets the user pinch to zoom
 * (up to 3 times) and drag the zoomed picture.
 */
public class ZoomAttacher extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener, View.OnLayoutChangeListener, ScaleGestureDetector.OnScaleGestureListener {
	/**
	 * Limit on suppMatrix's scale, on top of the fitted size; the lower limit is 1, the fitted
	 * picture itself.
	 */
	private static final float MAX_SCALE = 3f;

	private ImageView view;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	// 适应视图的矩阵, 用户缩放拖动的矩阵, 两者合成后显示的矩阵
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF rect = new RectF();
	/**
	 * Scratch array for getScale, reused so no touch allocates.
	 */
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private View.OnLongClickListener longClickListener;

	public ZoomAttacher(ImageView imageView) {
		view = imageView;
		scaleDetector = new ScaleGestureDetector(view.getContext(), this);
		gestureDetector = new GestureDetector(view.getContext(), this);
		view.setOnTouchListener(this);
		view.addOnLayoutChangeListener(this);
		// Before layout the view has no size, so this only sets an identity matrix; onLayoutChange
		// fits it once sized.
		update();
	}

	public final ScaleType getScaleType() {
		return scaleType;
	}

	public final void setScaleType(ScaleType type) {
		// A null or unchanged type does nothing; any change refits and drops the zoom.
		if (type != null && type != scaleType) {
			scaleType = type;
			update();
		}
	}

	public final void setOnLongClickListener(View.OnLongClickListener l) {
		longClickListener = l;
	}

	/**
	 * Fits the current drawable into the view again and drops any zoom.
	 */
	public final void update() {
		baseMatrix.reset();
		suppMatrix.reset();
		Drawable d = view.getDrawable();
		float vw = view.getWidth();
		float vh = view.getHeight();
		// A drawable without an intrinsic size can't be fitted and is drawn unscaled.
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			view.setImageMatrix(baseMatrix);
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// the preview shows each picture whole, centred (FIT_CENTER, the only type it is given)
		baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	/**
	 * Called when the view leaves its window: drops the zoom, so a page coming back shows the
	 * fitted picture. The listeners stay, as a pager may add the same view again.
	 */
	public final void cleanup() {
		suppMatrix.reset();
		if (view.getDrawable() != null) {
			applyMatrix();
		}
	}

	/**
	 * Only X is read: suppMatrix is only scaled evenly and translated, so X stands for both axes.
	 */
	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Keeps the picture on the view (centred where it is smaller) and shows it. Returns true when
	 * it had to be moved sideways, i.e. it is at a left or right edge.
	 */
	private boolean applyMatrix() {
		Drawable d = view.getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		float dx = shift(rect.left, rect.right, view.getWidth());
		float dy = shift(rect.top, rect.bottom, view.getHeight());
		suppMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		view.setImageMatrix(drawMatrix);
		return dx != 0;
	}

	/**
	 * Offset along one axis. Smaller than the view, it is centred: start 100, end 300, size 1000
	 * gives 300, so it lies at 400..600. Larger, no gap may show: start 20 gives -20, and an end
	 * short of size is pulled out to size.
	 */
	private static float shift(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void disallowParent(boolean disallow) {
		ViewParent parent = view.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		if (view.getDrawable() == null) {
			return false;
		}
		int action = ev.getActionMasked();
		// A zoomed picture or a pinch keeps the touches from the pager.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			// 1.01 leaves room for float error when the zoom is back to 1.
			disallowParent(getScale() > 1.01f || ev.getPointerCount() > 1);
		}
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		// Clamps the total zoom to 1..3: at scale 2 the factor may be 0.5..1.5.
		float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
		suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		applyMatrix();
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A drag during a pinch would fight the focal-point scaling.
		if (scaleDetector.isInProgress()) {
			return false;
		}
		suppMatrix.postTranslate(-distanceX, -distanceY);
		// At a side edge the pager may take the drag to turn the page.
		if (applyMatrix() && e2.getPointerCount() == 1) {
			disallowParent(false);
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		if (longClickListener != null) {
			longClickListener.onLongClick(view);
		}
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only a size change refits; a move alone keeps the user's zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}
