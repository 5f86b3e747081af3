package com.ralnelia.prayertime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with two drawing modes. Mode 1, the default, draws normally. Any other mode clears
 * the view's bounds rectangle and passes it to drawCenteredText, which draws the text in white,
 * centred both ways, and then restores the paint's alignment and colour.
 */
public class QuranTitleTextView extends TextView {
	
	int mode = 1;
	/**
	 * Reused on every draw instead of being allocated each time.
	 */
	Rect bounds = new Rect();

	public QuranTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	
	/**
	 * Centres a single line of text in rect. y is the top of a block whose height is ascent plus
	 * descent, and the baseline is y + ascent + 0.6 × descent. For example, with a rect from 0 to
	 * 100, an ascent of 20 and a descent of 5, y is 50 − 12.5 = 37.5 and the baseline is 37.5 + 20
	 * + 3 = 60.5.
	 */
	public static void drawCenteredText(Canvas canvas, Paint paint, Rect rect, String text) {
		float tHeight = Math.abs(paint.ascent());
		float tDescent = Math.abs(paint.descent());
		float centerX = (rect.right + rect.left) / 2f;
		Paint.Align oldAlign = paint.getTextAlign();
        int oldColor = paint.getColor();
        
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);

		float y = ((rect.top + rect.bottom) / 2f) - ((tHeight + tDescent) / 2f);
		
		canvas.drawText(text, centerX, tHeight + (0.6f * tDescent) + y, paint);
		
		paint.setTextAlign(oldAlign);
        paint.setColor(oldColor);
	}

	
	
	/**
	 * No redraw is requested here, so the new mode takes effect on the next draw.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		if(mode == 1) {
			super.onDraw(canvas);
		} else {
			bounds.left = 0;
			bounds.top = 0;
			bounds.right = getWidth();
			bounds.bottom = getHeight();
			
			drawCenteredText(canvas, getPaint(), bounds, getText().toString());
		}
	}
	

}
