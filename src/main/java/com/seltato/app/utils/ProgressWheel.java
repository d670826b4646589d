/*
 * Custom view that draws a ring with an arc on it, either as a fixed progress sweep or as a bar
 * that spins by redrawing itself. All drawing happens in onDraw, from the paint and size fields
 * that the setters change. Setters that only alter the look call no invalidate, so their effect
 * shows at the next redraw. While spinning, onDraw advances progress and schedules the next frame
 * itself, so the animation runs until stopSpinning or setProgress clears the flag.
 */
package com.seltato.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinner of ProgressDialog: a rim circle with a bar (an arc) turning round it and a text in
 * the middle. Progress is in degrees (0-360).
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int barWidth = 20;
	private int barLength = 60;
	private int spinSpeed = 2;
	private int delayMillis = 0;
	private int progress = 0;
	private boolean spinning = false;
	private String text = "";

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is inset by half the stroke so that a barWidth-wide stroke centred on it stays
		// inside the padding; e.g. width 200, no padding and barWidth 20 give an oval from 10 to
		// 190.
		float half = barWidth / 2f;
		bounds.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
				getHeight() - getPaddingBottom() - half);
		rimPaint.setStrokeWidth(barWidth);
		barPaint.setStrokeWidth(barWidth);
		// Circle, rim and contour are full 360-degree arcs drawn in this order, so the rim covers
		// the circle fill and the contour sits on top.
		canvas.drawArc(bounds, 360, 360, false, circlePaint);
		canvas.drawArc(bounds, 360, 360, false, rimPaint);
		canvas.drawArc(bounds, 360, 360, false, contourPaint);
		if (spinning) {
			// Angles are offset by -90 so that 0 is the top; while spinning, progress is the bar's
			// start angle and barLength its fixed sweep.
			canvas.drawArc(bounds, progress - 90, barLength, false, barPaint);
		} else {
			// When not spinning, progress is the sweep from the top, so 90 fills a quarter
			// clockwise.
			canvas.drawArc(bounds, -90, progress, false, barPaint);
		}
		// Subtracting half of descent plus ascent centres the text vertically because ascent is
		// negative; e.g. ascent -14 and descent 4 move the baseline down by 5.
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		if (spinning) {
			// The modulo keeps progress within 0 to 359 as it loops; postInvalidateDelayed
			// schedules the next frame, and a delay of 0 redraws as fast as frames come.
			progress = (progress + spinSpeed) % 360;
			postInvalidateDelayed(delayMillis);
		}
	}

	public void setRimShader(Shader shader) {
		rimPaint.setShader(shader);
	}

	public void setRimColor(int color) {
		rimPaint.setColor(color);
	}

	public void setCircleColor(int color) {
		circlePaint.setColor(color);
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
	}

	public void setContourColor(int color) {
		contourPaint.setColor(color);
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	/** Length of the turning bar, in degrees. */
	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	/** Degrees the bar turns per frame. */
	public void setSpinSpeed(int spinSpeed) {
		this.spinSpeed = spinSpeed;
	}

	public void setDelayMillis(int delayMillis) {
		this.delayMillis = delayMillis;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Setting progress leaves spin mode, so the value is drawn as a sweep and not as a bar
		// position.
		spinning = false;
		this.progress = progress;
		invalidate();
	}

	public void resetCount() {
		// This leaves spinning unchanged, so a spinning bar restarts from the top.
		progress = 0;
		invalidate();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	public void startSpinning() {
		// This invalidate starts the frame loop, which onDraw then keeps going.
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		// Clearing the flag ends the loop at the next draw, and resetting progress to 0 leaves the
		// ring showing empty.
		spinning = false;
		progress = 0;
		invalidate();
	}

	public boolean isSpinning() {
		return spinning;
	}
}
