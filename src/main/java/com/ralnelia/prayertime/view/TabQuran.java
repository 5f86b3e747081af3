package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralnelia.prayertime.util.ResourceUtil;

/**
 * Container fragment for the Quran screen. It forwards option-menu calls to whatever fragment sits
 * at fragment_tabquran.
 */
public class TabQuran extends Fragment {
    static Context context;

    public TabQuran() {

    }

    public TabQuran(String path) {

    }

    private Fragment currentFragment() {
        return getFragmentManager().findFragmentById(
                ResourceUtil.getResourceId(context, "id", "fragment_tabquran"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This static context is read by TabQuran$QuranView.onCreate, so this fragment must be
        // attached before that one is created.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return ResourceUtil.inflateLayout(context, "tabquran");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return currentFragment().onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Cleared first so only the inner fragment's items remain.
        menu.clear();
        currentFragment().onPrepareOptionsMenu(menu);
    }
}
