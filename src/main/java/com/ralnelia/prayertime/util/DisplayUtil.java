/*
 * Pixel conversion through TypedValue.applyDimension and the context's display metrics. For
 * example, 16 dp at density 2.0 gives 32 px.
 */
package com.ralnelia.prayertime.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels with the display metrics.
 */
public class DisplayUtil {

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Sp also applies the user's font scale, so the result can differ from dpToPx for the same
	 * number.
	 */
	public static float spToPx(Context context, float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}
}
