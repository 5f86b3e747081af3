/*
 * Draws a swipe-to-dismiss control: a central tab with a dismiss icon and four pairs of arrows on
 * both sides whose alphas fade in a wave. setListener starts the animation, and ViewRefreshHandler
 * messages then call animateStep and invalidate in turn. A touch that starts on the tab and moves
 * sideways by a sixth of the view width marks a swipe. Lifting the finger then stops the animation
 * and posts a delayed message that makes the handler call the listener's dismiss. Bounds are
 * recomputed from drawable sizes whenever the view size changes.
 */
package com.ralnelia.prayertime.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.ResourceUtil;

public class QuranAlarmView extends View
{
	AlarmDismissListener listener;
	
	/**
	 * One alpha and one step per arrow pair, index 0 being the innermost. A step of zero means
	 * that pair rests at its lowest alpha until its inner neighbour restarts it.
	 */
	int[] alphas;
	int[] alphaSteps;

	private Context context;
	
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	private boolean touching;
	private boolean swiped;
	
	private Drawable leftArrow = null;
	private Drawable rightArrow = null;
	private Drawable dismissIcon = null;
	private Drawable tabBackground = null;
	private Drawable tabPressed = null;
	
	private Rect leftArrowBounds;
	private Rect rightArrowBounds;
	private Rect tabBounds;
	/**
	 * Hit area for starting a touch, copied from the tab bounds at the first sized draw and never
	 * updated. Before that, a down event throws inside onTouchEvent, which is caught and reported
	 * as unconsumed.
	 */
	private Rect touchBounds;
	
	private float downX;
	private float currentX;
	
	boolean animating;
	
	public QuranAlarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		resetTouchState();
		
		initAlphas();
	}
	
    /**
     * Loads each drawable once, then centres a square tab, as wide as the background's intrinsic
     * width, on the view; in landscape the centre line moves down by a fifth of the height.
     * Example: a 720 by 500 view in landscape with a 100-pixel tab gives centerY 350 and tab left
     * 310, with inner arrow edges at 335 and 385, so the innermost arrows overlap the tab by a
     * quarter of its width.
     */
    private void updateBounds()
    {
        try
        {
            Resources res = getResources();

            if (leftArrow == null)
                leftArrow = res.getDrawable(ResourceUtil.getResourceId(context, "drawable", "alarm_arrow_r_l"));
            if (rightArrow == null)
                rightArrow = res.getDrawable(ResourceUtil.getResourceId(context, "drawable", "alarm_arrow_r_r"));
            if (dismissIcon == null)
                dismissIcon = res.getDrawable(ResourceUtil.getResourceId(context, "drawable", "ic_jog_dismiss"));
            if (tabBackground == null)
                tabBackground = res.getDrawable(ResourceUtil.getResourceId(context, "drawable", "jog_tab_left_bg_press_small"));
            if (tabPressed == null)
                tabPressed = res.getDrawable(ResourceUtil.getResourceId(context, "drawable", "jog_tab_left_02_press"));

            int centerY = viewHeight / 2;
            if (AppLog.getOrientation(context) == AppLog.LANDSCAPE)
                centerY = centerY + viewHeight / 5;

            int top = centerY - leftArrow.getIntrinsicHeight() / 2;

            this.leftArrowBounds = new Rect(0, top, 0, top + leftArrow.getIntrinsicHeight());
            this.rightArrowBounds = new Rect(0, top, 0, top + rightArrow.getIntrinsicHeight());

            this.tabBounds = new Rect();

            int tabSize = tabBackground.getIntrinsicWidth();

            this.tabBounds.left = (this.viewWidth - tabSize) / 2;
            this.tabBounds.top = centerY - tabSize / 2;

            this.tabBounds.right = this.tabBounds.left + tabSize;
            this.tabBounds.bottom = this.tabBounds.top + tabSize;
            
            this.leftArrowBounds.right = (int)(this.tabBounds.left + this.tabBounds.width() * 0.25);
            this.rightArrowBounds.left = (int)(this.tabBounds.right - this.tabBounds.width() * 0.25);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
	/**
	 * Removes only pending animation ticks; a pending dismiss message stays queued.
	 */
	private void stopAnimation()
	{
		this.animating = false;
		
		initAlphas();
		
		this.handler.removeMessages(0);
	}

	/**
	 * The dismiss arrives through the handler 100 ms later, after the animation has stopped.
	 */
	private void scheduleDismiss()
	{
		stopAnimation();
		
		this.handler.sendEmptyMessageDelayed(1, 100);
	}
	
	private void resetTouchState()
	{
		this.touching = false;
		this.swiped = false;
		
		this.downX = 0;
		this.currentX = 0;
	}
	
	/**
	 * Advances every pair by its step. A rising value above 230 wakes the next pair, wrapping to
	 * 0, if that pair is resting. Above 255 it is clamped and starts falling by 33, and a falling
	 * value below 125 is clamped and rests. Example: 224 rising becomes 257, is clamped to 255 and
	 * turns to -33, and because it passed 230 the next pair starts rising if its step is 0.
	 */
	final void animateStep()
	{
		for (int i = 0; i < alphas.length; i++) {
			alphas[i] += alphaSteps[i];
			
			boolean startNext = false;
			
			if (alphaSteps[i] > 0 && alphas[i] > 230)
				startNext = true;
			
			if (alphaSteps[i] < 0) {
				if (alphas[i] < 125) {
					alphas[i] = 125;
					alphaSteps[i] = 0;
				}
			}
			else {
				if (alphaSteps[i] > 0) {
					if (alphas[i] > 255) {
						alphas[i] = 255;
						alphaSteps[i] = -33;
					}
				}
			}
			
			if (startNext) {
				int nextIndex = (i + 1) % alphas.length;
				
				if (alphaSteps[nextIndex] == 0)
					alphaSteps[nextIndex] = 33;
			}
		}
	}
	
    /**
     * Starts the pairs at 158, 191, 224 and 255 (the last clamped from 257), all rising by 33.
     */
    private void initAlphas()
    {
        if (this.alphas == null)
        {
            this.alphas = new int[4];
            this.alphaSteps = new int[4];
        }

        for (int i = 0; i < this.alphas.length; i++)
        {
            this.alphas[i] = (i + 1) * 33 + 125;

            if (this.alphas[i] > 255) {
                this.alphas[i] = 255;
            }

            this.alphaSteps[i] = 33;
        }
    }

	/**
	 * Runs after every finger lift, returning the tab and arrows to their resting look.
	 */
	public void reset()
	{
		resetTouchState();
		initAlphas();
		updateBounds();
	}
	
	/**
	 * Setting a listener also starts the animation at once through message 0.
	 */
	public void setListener(AlarmDismissListener listener)
	{
		this.listener = listener;
		
		resetTouchState();
		initAlphas();
		this.animating = true;
		this.handler.sendEmptyMessage(0);
	}
	
	public void stop()
	{
		stopAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			if (this.alphas == null) {
				resetTouchState();
				initAlphas();
			}

			int newWidth = getWidth();
			int newHeight = getHeight();

			// Nothing is drawn until the view has a size, so bounds are first computed at the
			// first sized draw.
			if ((newWidth > 0) && (newHeight > 0))
			{
				if ((newWidth != this.viewWidth) || (newHeight != this.viewHeight))
				{
					this.viewWidth = newWidth;
					this.viewHeight = newHeight;

					updateBounds();
				}
				
				// The arrows are hidden while the drag is past the swipe threshold.
				if (!swiped) {
				    // Each pass starts from the innermost pair, whose edges it puts back afterwards.
				    int leftStart = this.leftArrowBounds.right, rightStart = this.rightArrowBounds.left;
				    for (int i = 0; i < alphas.length; i++)
				    {
				        // Each arrow is its intrinsic width wide, and the next pair outward ends
				        // two widths further out, so successive pairs are spaced three widths
				        // apart.
				        this.leftArrowBounds.left = this.leftArrowBounds.right - leftArrow.getIntrinsicWidth();
				        this.rightArrowBounds.right = this.rightArrowBounds.left + rightArrow.getIntrinsicWidth();
	
				        Rect left = new Rect(this.leftArrowBounds);
				        this.leftArrow.setBounds(left);
				        this.leftArrow.setAlpha(this.alphas[i]);
	
				        this.leftArrow.draw(canvas);
	
				        Rect right = new Rect(this.rightArrowBounds);
				        this.rightArrow.setBounds(right);
				        this.rightArrow.setAlpha(this.alphas[i]);
	
				        this.rightArrow.draw(canvas);
	
				        this.leftArrowBounds.right = this.leftArrowBounds.left - this.leftArrow.getIntrinsicWidth() * 2;
				        this.rightArrowBounds.left = this.rightArrowBounds.right + this.rightArrow.getIntrinsicWidth() * 2;
				    }
				    this.leftArrowBounds.right = leftStart;
				    this.rightArrowBounds.left = rightStart;
				}
				
				if (this.touchBounds == null) {
					this.touchBounds = new Rect(this.tabBounds);
				}
				
				Rect tabRect = new Rect(this.tabBounds);

				// The tab fades linearly with horizontal drag while touched. With a 100-pixel tab,
				// half is 50, and a drag of 20 gives (50-20)*255/50 = 153; a drag of 50 or more
				// gives 0.
				float dx = Math.abs(this.currentX - this.downX);
				float halfWidth = tabRect.width() / 2.0F;
				
				float diff = dx > halfWidth ? halfWidth : dx;
				
				float alpha = halfWidth - diff;
				
				int intAlpha = 255;
				if (this.touching) {
				    intAlpha = (int)(alpha * 255 / halfWidth);
				}
				
				this.tabBackground.setAlpha(intAlpha);
				this.tabBackground.setBounds(tabRect);
				this.tabBackground.draw(canvas);

				Rect iconRect = new Rect();
				
				iconRect.left = (this.tabBounds.left + this.tabBounds.right - this.dismissIcon.getIntrinsicWidth()) / 2;
				iconRect.top = (this.tabBounds.top + this.tabBounds.bottom - this.dismissIcon.getIntrinsicHeight()) / 2;
				
				iconRect.right = iconRect.left + this.dismissIcon.getIntrinsicWidth();
				iconRect.bottom = iconRect.top + this.dismissIcon.getIntrinsicHeight();
				
				this.dismissIcon.setBounds(iconRect);
				this.dismissIcon.draw(canvas);

				// The press highlight is 1.2 times the tab size and centred on it. It is drawn at
				// alpha 125 until the drag passes the swipe threshold, then at full alpha.
				if (this.touching)
				{
					int pressAlpha = this.swiped ? 255 : 125;

					Rect pressRect = new Rect();
					float pressWidth = tabRect.width() * 1.2F;

					pressRect.left = (int)((tabRect.left + tabRect.right - pressWidth) / 2.0F);
					pressRect.top = (int)((tabRect.top + tabRect.bottom - pressWidth) / 2.0F);

					pressRect.right = (int)(pressRect.left + pressWidth);
					pressRect.bottom = (int)(pressRect.top + pressWidth);

					this.tabPressed.setAlpha(pressAlpha);
					this.tabPressed.setBounds(pressRect);
					this.tabPressed.draw(canvas);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Message 0 drives the animation ticks and message 1 triggers the dismiss.
	 */
	final Handler handler = new ViewRefreshHandler(this);
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean consumed = true;
		
		try
		{
			int action = event.getAction();
			
			float x = event.getX();
			float y = event.getY();
			
			switch (action)
			{
			// A new gesture always clears the previous one, and only a down inside touchBounds
			// starts tracking.
			case MotionEvent.ACTION_DOWN:
				resetTouchState();
				
				if (x >= this.touchBounds.left && x <= this.touchBounds.right && y >= this.touchBounds.top && y <= this.touchBounds.bottom)
				{
					this.touching = true;
					this.downX = x;
					this.currentX = x;
					
					invalidate();
				}
				break;
			// If the drag is past the threshold when the finger lifts, the alarm is dismissed;
			// otherwise the control only resets.
			case MotionEvent.ACTION_UP:
				if (this.touching)
				{
					if (this.swiped)
						scheduleDismiss();
				}
				reset();
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.touching)
				{
					this.currentX = x;
					
					float diff = Math.abs(this.downX - this.currentX);
					
					// The threshold is a sixth of the view width in either direction, e.g. 120
					// pixels on a 720-pixel view. Dropping back below it restarts the arrow
					// alphas.
					if (diff >= getWidth() / 2.0F / 3.0F)
						this.swiped = true;
					else
					{
						if (this.swiped)
							initAlphas();
						this.swiped = false;
					}
					invalidate();
				}
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			consumed = false;
		}
		
		return consumed;
	}
	
}
