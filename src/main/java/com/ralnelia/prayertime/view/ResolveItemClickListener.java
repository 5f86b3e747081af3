package com.ralnelia.prayertime.view;

import android.content.pm.ResolveInfo;
import android.view.View;

// select the activity to share.
class ResolveItemClickListener implements View.OnClickListener{

	final AyahHandler owner;
	private final PopupDialog dialog;
	
	ResolveItemClickListener(AyahHandler owner, PopupDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	/**
	 * The tag holds the index into shareActivities; the share intent is pinned to that one
	 * activity before launch.
	 */
	public void onClick(View v) {
		final int launchIdx = (Integer) v.getTag();
		ResolveInfo info = (ResolveInfo) owner.tab.shareActivities.get(launchIdx);
		owner.tab.shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		owner.tab.startActivity(owner.tab.shareIntent);									
		dialog.dismiss();
		// notifyMessage is sent only after the dialog is closed, the same as when the share is
		// dismissed.
		owner.tab.handler.sendEmptyMessage(AyahTab.notifyMessage);
	}
}
