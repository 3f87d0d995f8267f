package com.cyrelio.tools.media;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.a.photo.zoom.BitmapLoader;

/**
 * 画布绘制
 */
public final class CanvasDrawer {

	private Canvas canvas;
	private Paint paint;

	public CanvasDrawer() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public final void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public final void setColor(int color) {
		paint.setColor(color);
	}

	public final void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public final Paint getPaint() {
		return paint;
	}

	public final void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		// Right and bottom are x + width and y + height: x 5 with width 10 spans 5 to 15.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Anchor 0: (x, y) is the text's top-left corner; otherwise y is its baseline. */
	public final void drawText(String text, int x, int y, int anchor) {
		paint.setTextAlign(Paint.Align.LEFT);
		// ascent is negative, so with ascent -20 and y 10 the baseline falls at 30.
		float baseline = anchor == 0 ? y - paint.ascent() : y;
		canvas.drawText(text, x, baseline, paint);
	}

	/** Centred on x, with y as the baseline. */
	public final void drawCenteredText(String text, float x, float y) {
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y, paint);
		// Restored so text drawn later through getPaint is left aligned again.
		paint.setTextAlign(Paint.Align.LEFT);
	}

	/** The loader's bitmap scaled into the rectangle at (x, y) of width by height. */
	public final void drawBitmap(BitmapLoader image, int x, int y, int width, int height) {
		if (image.getBitmap() != null) {
			canvas.drawBitmap(image.getBitmap(), null, new Rect(x, y, x + width, y + height), paint);
		}
	}
}
