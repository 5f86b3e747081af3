package com.ralnelia.prayertime.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnelia.prayertime.util.ResourceUtil;

import java.util.Timer;

/**
 * MSG_USE_NETWORK restarts with a 10 s network timeout and updates from provider, then falls into
 * MSG_START_UPDATES, which starts updates. MSG_TIMEOUT asks retry or cancel. MSG_GPS_DISABLED shows
 * that GPS is off, then sends MSG_USE_NETWORK. MSG_FINISHED closes the loading dialog.
 */
class LocationHandler extends Handler {
	final SetLocation activity;
	
	LocationHandler(SetLocation activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case SetLocation.MSG_USE_NETWORK:
				// Old listeners are removed first so repeated restarts do not stack listeners.
				this.activity.removeLocationListeners();
				NetworkTimeoutTask task = new NetworkTimeoutTask(this.activity);
	
				this.activity.networkTimer = new Timer();
				this.activity.networkTimer.schedule(task, SetLocation.NETWORK_TIMEOUT_MS);
	
	
				// Updates at least 1000 ms and 10 m apart, from the provider LocationThread chose, if any.
				if (this.activity.provider != null)
					this.activity.locationManager.requestLocationUpdates(this.activity.provider, 1000, 10,
							new GpsLocationListener(this.activity));
				// falls through to start the location updates
	
			case SetLocation.MSG_START_UPDATES:
				this.activity.startLocationUpdates();
				break;
	
			case SetLocation.MSG_TIMEOUT:
				this.activity.removeLocationListeners();
				
				this.activity.confirmDialog = new PopupDialog(this.activity.context);  
				// Not cancelable, so the user has to pick one of the two buttons.
				this.activity.confirmDialog.setCancelable(false);
				this.activity.confirmDialog.setPopupTitle(this.activity.context.getString(
						ResourceUtil.getResourceId(this.activity.context, "string", "str_confirm")));
				this.activity.confirmDialog.setCancelText(this.activity.getString(ResourceUtil.getResourceId(this.activity.context, "string", "str_retry")));
				// The cancel slot is labelled retry and the OK slot is labelled cancel.
				this.activity.confirmDialog.setOkText(this.activity.getString(ResourceUtil.getResourceId(this.activity.context, "string", "str_cancel")));
	
				this.activity.confirmDialog.showMessage(
						this.activity.context.getString(ResourceUtil.getResourceId(this.activity.context, "string", "str_cannot_find_location")),
						new LocationRetryListener(this), 
						new LocationFallbackListener(this));
	
				// A failure to show the dialog is logged and the handler carries on.
				try {
					this.activity.confirmDialog.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
	
				break;
	
			case SetLocation.MSG_GPS_DISABLED:
				Toast.makeText(this.activity.context, ResourceUtil.getResourceId(this.activity.context, "string", "str_gps_unavailable"), Toast.LENGTH_LONG).show();
				// With GPS off, the flow continues with the network path of MSG_USE_NETWORK.
				this.activity.handler.sendEmptyMessage(SetLocation.MSG_USE_NETWORK);
				break;
	
			case SetLocation.MSG_FINISHED:
				if (this.activity.loadingDialog != null)
					this.activity.loadingDialog.dismiss();
				break;
		}
	}
}
