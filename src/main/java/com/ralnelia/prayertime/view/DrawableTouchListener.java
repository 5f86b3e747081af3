package com.ralnelia.prayertime.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Calls onDrawableTouch when a press lands on the field's right-hand compound drawable.
 */
abstract class DrawableTouchListener implements View.OnTouchListener 
{

	Drawable drawable;
	final QuranSearch search;
	private int touchSlop;

	public DrawableTouchListener(QuranSearch search, EditText field) {
        super();
		this.search = search;
		touchSlop = 10;
		// right-hand compound drawable of the text field
    	Drawable drawables[] = field.getCompoundDrawables();
    	// Read once, here. If the field had no right drawable at this point, presses never reach
    	// onDrawableTouch.
    	if(drawables != null && drawables.length == 4)
    		drawable = drawables[2];		
		
	}
	
	public abstract boolean onDrawableTouch(MotionEvent event);

	public boolean onTouch(View view, MotionEvent event)
	{
		boolean handled = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN && drawable != null)
		{
			int x = (int)event.getX();
			int y = (int)event.getY();
			Rect rect = drawable.getBounds();
			// The hit area, in the field's own coordinates like the touch, is the drawable's width at
			// the right edge across the padded height, widened by the 10 px slop on every side.
			if(x >= (view.getWidth() - rect.width() - touchSlop) && x <= (view.getWidth() - view.getPaddingRight() + touchSlop) && y >= (view.getPaddingTop() - touchSlop) && y <= (view.getHeight() - view.getPaddingBottom() + touchSlop))
			{
				handled = onDrawableTouch(event);
			}
		}
		return handled;
	}
}
