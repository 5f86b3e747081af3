/*
 * Collects a one-time snapshot of device, locale and display details and exposes it as public
 * fields and as a multi-line text report. The first getInstance call reads everything from the
 * given context. Later calls return that same snapshot and ignore their argument, so values such
 * as locale or screen size are not refreshed.
 */
package com.ralnelia.prayertime.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public class DeviceInfo {
	
	private static DeviceInfo instance = null;
	
	/**
	 * ISO country code of the current mobile network, read from TelephonyManager.
	 */
	public String country			= "";
	
    public String brand              = "";
    public String model              = "";
    public String device             = "";
    public String androidRelease     = "";
    /**
     * Parsed from the string form Build.VERSION.SDK.
     */
    public int sdkVersion            = 0;
    public String locale             = "";
    
    /**
     * Display metrics of the context's resources, copied once at construction.
     */
    public float density = 0.0f;
    public int densityDpi = 0;
    public float scaledDensity = 0.0f;
    public float xdpi = 0.0f;
    public float ydpi = 0.0f;

    /**
     * Normalised so screenWidth is always the longer side, whatever the orientation at
     * construction.
     */
    public int			screenWidth		= 0;
    public int			screenHeight	= 0;


    private DeviceInfo(Context context) {
    	TelephonyManager telephonyManager 	= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	country = telephonyManager.getNetworkCountryIso();

    	brand 			= Build.BRAND;
        model 			= Build.MODEL;
        device 			= Build.DEVICE;
        androidRelease 	= Build.VERSION.RELEASE;
        
        // Human-readable name of the configured locale, such as English (United States), not a
        // language tag.
        locale = context.getResources().getConfiguration().locale.getDisplayName(); 
        
        sdkVersion		= Integer.parseInt(Build.VERSION.SDK); 

        density = context.getResources().getDisplayMetrics().density;
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        xdpi = context.getResources().getDisplayMetrics().xdpi;
        ydpi = context.getResources().getDisplayMetrics().ydpi;
        
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Example: a 1080 by 1920 portrait display gives screenWidth 1920 and screenHeight 1080; a
        // square display takes the else branch with both values equal.
        if( windowManager.getDefaultDisplay().getWidth() >
        	windowManager.getDefaultDisplay().getHeight()	){
        	screenWidth		= windowManager.getDefaultDisplay().getWidth();
        	screenHeight	= windowManager.getDefaultDisplay().getHeight();        	
        }
        else{
        	screenWidth		= windowManager.getDefaultDisplay().getHeight();
        	screenHeight	= windowManager.getDefaultDisplay().getWidth();  
        }
    }
    
    public static DeviceInfo getInstance(Context context){
    	
    	if(instance == null )
    		instance = new DeviceInfo(context);
    	
    	return instance;
    }
    
    @Override
    public String toString(){
    	// Lines end in CRLF; the closing rule has no line break.
    	StringBuffer buff = new StringBuffer();
    	buff.append("-----------------------------------\r\n");
    	buff.append("Device Info\r\n");
    	buff.append("-----------------------------------\r\n");
    	
    	buff.append("Country : " + country + "\r\n");
    	buff.append("Brand : " + brand + "\r\n");
    	buff.append("Model : " + model + "\r\n");
    	buff.append("Device : " + device + "\r\n");
    	buff.append("Locale : " + locale + "\r\n");
    	buff.append("Android : " + androidRelease + "\r\n");
    	buff.append("SDK : " + sdkVersion + "\r\n");
    	buff.append("screen_density : " + density + "\r\n");
    	buff.append("screen_density_dpi : " + densityDpi + "\r\n");
    	buff.append("screen_scaled" + scaledDensity + "\r\n");
    	buff.append("xdpi : " + xdpi  + "\r\n");
    	buff.append("ydpi : " + ydpi  + "\r\n");
    	buff.append("mScreenWidth : " + screenWidth  + "\r\n");
    	buff.append("mScreenHeight : " + screenHeight  + "\r\n");
    	buff.append("-----------------------------------"  );
    	
    	return buff.toString();
    }

}
