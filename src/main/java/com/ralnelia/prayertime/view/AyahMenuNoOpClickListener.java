/*
 * Fills the third click slot of the ayah long-press menu; clicking it does nothing.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class AyahMenuNoOpClickListener implements View.OnClickListener{

	final AyahLongClickListener parent;
	
	AyahMenuNoOpClickListener(AyahLongClickListener parent)
	{
		this.parent = parent;
		
	}
	
	public void onClick(View v) {
	}
}
