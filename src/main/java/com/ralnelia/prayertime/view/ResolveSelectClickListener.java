package com.ralnelia.prayertime.view;

import android.content.pm.ResolveInfo;
import android.view.View;

// launches the selected android activity.
class ResolveSelectClickListener implements View.OnClickListener{

	final BookmarkHandler handler;
	private final PopupDialog dialog;
	
	ResolveSelectClickListener(BookmarkHandler handler, PopupDialog dialog)
	{
		this.handler = handler;
		this.dialog = dialog;
	}
	
	/**
	 * The tag indexes resolveList. The intent is pinned to that activity, launched, and then
	 * notifyMessage redraws the list.
	 */
	public void onClick(View v) {
		final int launchIdx = (Integer) v.getTag();
		ResolveInfo info = (ResolveInfo) handler.fragment.resolveList.get(launchIdx);
		handler.fragment.launchIntent.setClassName(
				info.activityInfo.packageName, info.activityInfo.name);
		handler.fragment.startActivity(handler.fragment.launchIntent);
		
		dialog.dismiss();
		handler.fragment.handler.sendEmptyMessage(BookmarkFragment.notifyMessage);
		
	}
}
