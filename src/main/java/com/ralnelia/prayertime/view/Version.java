/*
 * Activity that shows the app's own version name on a screen without a title bar. It finds its
 * layout and text view by resource name and reads the package info for its own package name. If
 * that lookup fails, it only logs the error and the text view keeps whatever the layout gave it.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ralnelia.prayertime.util.ResourceUtil;

public class Version extends Activity {
    private TextView versionView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;
        setContentView(ResourceUtil.getResourceId(context, "layout", "version"));
        versionView = ((TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_version")));
        try {
            // Flags 0 asks for the basic package info, and versionName is read from it.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionView.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
