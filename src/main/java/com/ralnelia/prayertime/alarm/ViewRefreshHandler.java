/*
 * Runs the swipe view's animation at one step every 80 ms while it is animating, and passes
 * message 1 on to the view's dismiss listener.
 */
package com.ralnelia.prayertime.alarm;

import android.os.Handler;
import android.os.Message;

class ViewRefreshHandler extends Handler
{
	final QuranAlarmView view;

	ViewRefreshHandler(QuranAlarmView view)
	{
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			// Clearing queued ticks first keeps a single tick chain alive even when setListener
			// queued another.
			removeMessages(0);
			
			if (this.view.animating)
			{
				this.view.animateStep();
				this.view.invalidate();

				if (this.view.animating)
					sendEmptyMessageDelayed(0, 80);
			}
		}
		else
		{
			if ((msg.what != 1) || (this.view.listener == null))
				return;
			this.view.listener.dismiss();
		}
	}
}
