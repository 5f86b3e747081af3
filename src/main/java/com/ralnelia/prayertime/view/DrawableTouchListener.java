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

	public DrawableTouchListener(QuranSearch quransearch, EditText edittext) {
        super();
		search = quransearch;
		touchSlop = 10;
		// right-hand compound drawable of the text field
    	Drawable adrawable[] = edittext.getCompoundDrawables();
    	// Read once, here. If the field had no right drawable at this point, presses never reach
    	// onDrawableTouch.
    	if(adrawable != null && adrawable.length == 4)
    		drawable = adrawable[2];		
		
	}
	
	public abstract boolean onDrawableTouch(MotionEvent event);

	public boolean onTouch(View view, MotionEvent event)
	{
		boolean flag = false;
		if(event.getAction() == MotionEvent.ACTION_DOWN && drawable != null)
		{
			int i = (int)event.getX();
			int j = (int)event.getY();
			Rect rect = drawable.getBounds();
			// The hit area, in the field's own coordinates like the touch, is the drawable's width at
			// the right edge across the padded height, widened by the 10 px slop on every side.
			if(i >= (view.getWidth() - rect.width() - touchSlop) && i <= (view.getWidth() - view.getPaddingRight() + touchSlop) && j >= (view.getPaddingTop() - touchSlop) && j <= (view.getHeight() - view.getPaddingBottom() + touchSlop))
			{
				flag = onDrawableTouch(event);
			}
		}
		return flag;
	}
}
