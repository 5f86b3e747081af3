/*
 * Looks up resources by name instead of by generated ID, using getIdentifier in the context's own
 * package; the layout and color helpers build on that lookup.
 */
package com.ralnelia.prayertime.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceUtil {

	public static int getResourceId(Context ctx, String type, String resourceName) {
		return ctx.getResources().getIdentifier(resourceName, type, ctx.getPackageName());
	}
	
	public static View inflateLayout(Context ctx, String layoutName) {
		View retView = null;
	
		int id = getResourceId(ctx, "layout", layoutName);
		// getIdentifier returns 0 for an unknown name, so the method returns null. ctx must be an
		// Activity for the cast.
		if (id > 0) {
			LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();
			retView = inflater.inflate(id, null);
		}
		return retView;
	}
	
	public static int getColorResource(Context ctx, String colorName) {
		int resId = getResourceId(ctx, "drawable", colorName);
		return ctx.getResources().getColor(resId);
	}
}
