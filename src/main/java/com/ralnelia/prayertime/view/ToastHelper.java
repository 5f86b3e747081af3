package com.ralnelia.prayertime.view;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	/**
	 * Static, so every new ToastHelper replaces the single Toast that all instances share.
	 */
	public static Toast toast = null;
	
	/**
	 *  최초의 텍스트를 주지 않고 객체를 생성한다.
	 * @param context
	 */
	public ToastHelper(Context context){
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}
	
	/**
	 * message text와 화면에 표기되는 기간을 설정한다.
	 * @param text message text
	 * @param duration 화면에 표기되는 기간, Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 */
	public void show(String text, int duration)
	{
		// Reusing one Toast means a later call changes the text of the same toast.
		toast.setText(text);
		toast.setDuration(duration);
		toast.show();
	} // end of public void show(String text, int duration)

	
} // end of public class ToastHelper
