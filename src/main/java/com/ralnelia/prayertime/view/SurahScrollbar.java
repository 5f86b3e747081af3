/*
 * Draws a vertical column of evenly split cells labelled with index numbers and turns a touch
 * position into one of those labels. setIndexMode picks the label set and the top value. onDraw
 * lays out the cells through prepareLayout and paints them. onTouchEvent moves a thumb, snaps the
 * touched value to a label and reports it to the listener. The label array is static, so all
 * instances share the mode last set, and it stays null until setIndexMode is first called, which
 * must happen before the view draws.
 */
package com.ralnelia.prayertime.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.DisplayUtil;

public class SurahScrollbar extends View {
	final static int[] coarseIndexes = { 1, 10, 20, 30, 40, 50, 60, 70, 80,
			90, 100, 110 };
	final static int[] fineIndexes = { 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21,
			23, 25, 27, 30 };
	Paint paint;
	/**
	 * Largest value a touch can map to: 114 in mode 0, 30 otherwise.
	 */
	private int maxIndex = 114;
	private int currentIndex = 1;
	/**
	 * Static and shared by all instances. prepareLayout, onDraw and snapToValidIndex read its
	 * length, so it must be set through setIndexMode before the first draw.
	 */
	static int[] indexValues;
	private Context context;

	private Drawable topDrawable;
	private Drawable pressedDrawable;
	private Drawable dividerDrawable;

	private Rect[] cellRects;
	private Rect thumbRect;

	private int normalColor;
	private int selectedColor;
	private int dividerInset;
	private int dividerHeight;
	private int thumbHeight;

	/**
	 * Forces cellRects to be rebuilt on the next draw; set by setIndexMode and cleared after a
	 * rebuild.
	 */
	private boolean needsLayout = true;
	private int layoutHeight = 0;
	private boolean dragging = false;

	ScrollChangeListener listener;

	public SurahScrollbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true); // set anti alias so it smooths

		dividerInset = (int) DisplayUtil.dpToPx(this.context, 2);
		dividerHeight = (int) DisplayUtil.dpToPx(this.context, 1);
		normalColor = context.getResources().getColor(
				R.drawable.c_2nd_indexing_num);
		selectedColor = context.getResources().getColor(
				R.drawable.c_2nd_indexing_num_over);
	}

	/**
	 * Prepares the rectangles needed for drawing. This should be called before
	 * being drawn.
	 * 
	 * @param wWidth
	 *            Width of the drawing.
	 * @param wHeight
	 *            Height of the drawing.
	 */
	private void prepareLayout(int wWidth, int wHeight) {
		int cellHeight = wHeight / indexValues.length;

		// Cells are rebuilt only after a mode change or a height change; the width is captured at
		// build time.
		if (needsLayout || this.layoutHeight != wHeight) {
			AppLog.log("prepareToDraw : mHeight(" + layoutHeight
					+ ")/hHeight(" + wHeight + ")");
			layoutHeight = wHeight;
			cellRects = new Rect[indexValues.length];
			// Spreads the leftover pixels one each over the first cells so the cells fill the
			// height exactly: a height of 500 with 12 labels gives cellHeight 41 and y 8, so the
			// first 8 cells are 42 high and the last 4 are 41.
			int y = wHeight - (cellHeight * indexValues.length);
			int top = 0;
			for (int i = 0; i < indexValues.length; i++) {
				int h = cellHeight;
				if (y > 0) {
					h++;
					y--;
				}
				cellRects[i] = new Rect(0, top, wWidth, top + h);
				top += h;
			}
			// Posts an empty message with what 0 to handler after 200 ms.
			handler.sendEmptyMessageDelayed(0, 200L);
			needsLayout = false;
		}

		// Get drawables
		Resources r = getContext().getResources();
		// Drawables are loaded on the first layout and kept for later draws.
		if (topDrawable == null) {
			topDrawable = r
					.getDrawable(R.drawable.tw_scrollbar_handle_top_bg_default_holo_dark);
		}
		if (pressedDrawable == null) {
			pressedDrawable = r
					.getDrawable(R.drawable.tw_scrollbar_handle_bg_pressed_holo_dark);
		}
		if (dividerDrawable == null) {
			dividerDrawable = r
					.getDrawable(R.drawable.c_surah_index_divider);
		}

		// Calculate area for text
		if (thumbRect == null) {
			// The thumb is one and a half cells high and is sized only on the first layout, so
			// later height or mode changes keep this height.
			thumbHeight = cellHeight * 3 / 2;
			thumbRect = new Rect(0, 0, wWidth, thumbHeight);
		}
	}

	/**
	 * Returns the largest label not above out, scanning from the end. In mode 0 a value of 57
	 * gives 50; in the other mode 16 gives 15. A value below every label is left unchanged by the
	 * loop and then raised to 1.
	 */
	private int snapToValidIndex(int out) {
		for (int i = indexValues.length - 1; i >= 0; --i)
			if (out >= indexValues[i]) {
				out = indexValues[i];
				break;
			}
		return (out < 1) ? 1 : out;
	}

	/**
	 * Switches the label set, resets the current value to 1 and marks the layout for rebuild;
	 * because indexValues is static the change reaches every instance.
	 */
	public void setIndexMode(int indexMode) {
		needsLayout = true;

		if (indexValues != null)
			indexValues = null;

		// mode 0 indexes 1..114, any other mode indexes 1..30
		if (indexMode == 0) {
			// Cloned, so writes through indexValues would not reach the template arrays.
			indexValues = coarseIndexes.clone();
			maxIndex = 114;
		} else {
			maxIndex = 30;
			indexValues = fineIndexes.clone();
		}
		currentIndex = 1;
		handler.sendEmptyMessageDelayed(0, 200L);
	}

	public void setListener(ScrollChangeListener handler) {
		this.listener = handler;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final int nWidth = getWidth();
		final int nHeight = getHeight();

		// A zero size means the view has no layout yet, so nothing is drawn.
		if (nWidth == 0 || nHeight == 0) {
			AppLog.log("nWidth == 0 || nHeight == 0");
			return;
		}

		prepareLayout(nWidth, nHeight);
		if (cellRects == null)
			return;

		// The metrics are read after setTextSize, so they match the size the labels are drawn at.
		int textSp = 12;
		float textSize = DisplayUtil.spToPx(this.context, textSp);
		paint.setTextSize(textSize);
		float ascent = Math.abs(paint.ascent());
		float textHeight = ascent + Math.abs(paint.descent());
		paint.setTextAlign(Paint.Align.CENTER);

		// Draw the index cells
		for (int i = 0; i < cellRects.length; i++) {
			topDrawable.setBounds(cellRects[i]);
			topDrawable.draw(canvas);
			dividerDrawable.setBounds(cellRects[i].left + dividerInset,
					cellRects[i].bottom - dividerHeight, cellRects[i].right
							- dividerInset, cellRects[i].bottom);
			dividerDrawable.draw(canvas);

			paint.setColor(normalColor);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// Baseline is cell centre plus ascent minus half of ascent plus descent, which centres
			// the text height on the cell centre; x is the cell midpoint.
			canvas.drawText(String.valueOf(indexValues[i]),
					(cellRects[i].left + cellRects[i].right) >> 1,
					(float) (((cellRects[i].top + cellRects[i].bottom) >> 1)
							+ ascent - textHeight / 2.0), paint);
		}

		// The thumb and its value are drawn only while a touch is in progress.
		if (dragging) {
			pressedDrawable.setBounds(thumbRect);
			pressedDrawable.draw(canvas);

			// Draw the text inside the handle
			paint.setColor(selectedColor);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			float textX = (thumbRect.left + thumbRect.right)  >> 1;
			float textY = (float) (ascent + ((thumbRect.top + thumbRect.bottom) >> 1)
					- textHeight / 2.0);
					
			canvas.drawText(String.valueOf(currentIndex),textX,textY, paint);
		}
	}

	Handler handler = new ScrollbarRedrawHandler(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index bits from the action code.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		@SuppressWarnings("unused")
		final float x = event.getX();
		final float y = event.getY();
		final int height = getHeight();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			// Keeps the thumb inside the view: near the top it is pinned to 0, near the bottom to
			// height, otherwise it is centred on the finger.
			int half = thumbHeight / 2;
			if (y < half) {
				thumbRect.top = 0;
				thumbRect.bottom = thumbRect.top + thumbHeight;
			} else if (y >= height - half) {
				thumbRect.bottom = height;
				thumbRect.top = thumbRect.bottom - thumbHeight;
			} else {
				thumbRect.top = (int) y - half;
				thumbRect.bottom = thumbRect.top + thumbHeight;
			}

			// Maps the touch's fraction of the height onto 1..maxIndex: with height 600, maxIndex
			// 114 and y 300, 0.5 times 114 plus 1 gives 58, which snaps to 50 in mode 0. A drag
			// below the view is clamped to maxIndex before snapping.
			int position = (int) ((float) y / height * maxIndex) + 1;
			if (position < 1)
				position = 1;
			currentIndex = snapToValidIndex((position > maxIndex) ? maxIndex
					: position);
			if (listener != null) {
				listener.onScrollChanged(this, currentIndex, action);
			}
			invalidate();
			break;
		// invalidate only schedules the redraw, so dragging is already false when onDraw runs and
		// the thumb is hidden.
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onScrollChanged(this, currentIndex, action);
			}
			invalidate();
			dragging = false;
			break;
		}
		// Consuming every event, including ACTION_DOWN, keeps the following move and up events
		// coming to this view.
		return true;
	}
}
