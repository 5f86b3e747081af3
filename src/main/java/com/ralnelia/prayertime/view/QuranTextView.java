/*
 * A TextView that draws multi-line text itself, right-aligning each layout line against the right
 * padding edge. Text that fits on one line is drawn by the normal TextView path. drawLines lets a
 * caller render the same output onto a canvas of its choice, and both drawing methods are
 * synchronized on the view.
 */
package com.ralnelia.prayertime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Vector;

public class QuranTextView extends TextView {
	
	EmptyHolder layoutHelper = null;
	Vector lines = null;


	public QuranTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	
	public synchronized void drawLines(Canvas canvas) {
		// draw
		onDraw(canvas);
	}

	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The line count comes from the current layout, so this draws nothing custom until the
		// view has been laid out.
		int lineNumber = getLineCount();
		
		if(lineNumber > 1) {
			String text = getText().toString();
			float lineHeight = getLineHeight();
			float padR = getPaddingRight();
			float padT = getPaddingTop();
			float x = getWidth() - padR;
			// The first baseline sits two thirds of a line height below the top padding. For
			// example, with a top padding of 10 and a line height of 30, the baselines are at 30,
			// 60, 90 and so on.
			float y = padT + (lineHeight / 1.5F);
			Paint paint = getPaint();
			paint.setColor(getCurrentTextColor());
			Paint.Align align = paint.getTextAlign();
			// The paint's alignment is switched only for this loop and restored afterwards,
			// because the paint is the view's own paint.
			paint.setTextAlign(Paint.Align.RIGHT);
			
			for(int i = 0; i < lineNumber; i ++) {
				// Each line's text is cut from the full string using the layout's start and end
				// offsets for that line.
				String lineText = text.substring(getLayout().getLineStart(i), getLayout().getLineEnd(i));
				
				canvas.drawText(lineText, x, y, paint);

				y += lineHeight;
			}
			
			//restore paints
			paint.setTextAlign(align);
		} else {
			super.onDraw(canvas);
		}
	}
	

}
