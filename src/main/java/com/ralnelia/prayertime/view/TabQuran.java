/*
 * Hosts the Quran section. An outer fragment inflates a container and hands menu calls to
 * whichever fragment sits in it, and the nested QuranView switches between surah list, ayah,
 * bookmark and search fragments by tag. Both read the static context set in onAttach, and
 * QuranView keeps static tab ids, the current tag and the surah and ayah chosen by openAyah.
 * openAyah and showTab, reached through SettingsCallback, form the navigation path: a chosen verse
 * either reloads an existing AyahTab or creates one that starts at the stored position.
 */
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
import android.app.FragmentManager;
import android.content.res.Configuration;
import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.PrayerSettings;

public class TabQuran extends Fragment {
    /**
     * Static and overwritten on each attach, so it holds the last attached activity for every
     * instance.
     */
    static Context context;

    public TabQuran() {

    }

    public TabQuran(String path) {

    }

    /**
     * Finds the fragment in the container with id fragment_tabquran, and both menu methods below
     * forward to it.
     */
    private Fragment currentFragment() {
        return getFragmentManager().findFragmentById(
                ResourceUtil.getResourceId(context, "id", "fragment_tabquran"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This static context is read by TabQuran.QuranView.onCreate, so this fragment must be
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
        menu.clear();
        currentFragment().onPrepareOptionsMenu(menu);
    }

    public static class QuranView extends Fragment implements SettingsCallback {
        private View rootView;
        /**
         * Tag of the tab last shown by showTab or picked as a fallback in currentTabFragment.
         */
        public static String currentTag;
        /**
         * These defaults are replaced in onCreate by resource ids looked up by name.
         */
        public static int surahTabId = 0;
        public static int ayahTabId = 1;
        public static int bookmarkTabId = 2;
        public static int searchTabId = 3;
        /**
         * Set by openAyah and read when showTab builds a new AyahTab.
         */
        public static int selectedSurah;
        public static int selectedAyah;
        PrayerSettings settings;

        public QuranView() {
        }

        /**
         * Prefers tab_ayah when it exists, then currentTag. If neither is found, currentTag is
         * reset to tab_search if that is present, else to tab_surah, and that fragment is
         * returned.
         */
        private Fragment currentTabFragment() {
            FragmentManager fm = this.getFragmentManager();
            Fragment current = fm.findFragmentByTag("tab_ayah");
            if(current == null) {
                current = fm.findFragmentByTag(currentTag);
            }

            if(current == null) {
                if(fm.findFragmentByTag("tab_ayah") != null) {
                    currentTag = "tab_ayah";
                } else if(fm.findFragmentByTag("tab_search") != null) {
                    currentTag = "tab_search";
                } else {
                    currentTag = "tab_surah";
                }

                current = fm.findFragmentByTag(currentTag);
            }

            return current;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the static context, so the outer TabQuran must already be attached.
            this.settings = PrayerSettings.getInstance(TabQuran.context);
            surahTabId = ResourceUtil.getResourceId(TabQuran.context, "id", "tab_surah");
            ayahTabId = ResourceUtil.getResourceId(TabQuran.context, "id", "tab_ayah");
            bookmarkTabId = ResourceUtil.getResourceId(TabQuran.context, "id", "tab_bookmark");
            searchTabId = ResourceUtil.getResourceId(TabQuran.context, "id", "tab_search");
            // Shows the surah list first, and setRetainInstance keeps this fragment and its fields
            // across configuration changes.
            this.showTab("tab_surah", surahTabId);
            this.setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.rootView = ResourceUtil.inflateLayout(TabQuran.context, "quranview");
            return this.rootView;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return this.currentTabFragment().onOptionsItemSelected(item);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            Fragment current = this.currentTabFragment();
            menu.clear();
            current.onPrepareOptionsMenu(menu);
        }

        @Override
        public void onResume() {
            AppLog.log("[TabQuran] onResume");
            Fragment current = this.currentTabFragment();
            // AyahTab's tab listener is static, so each resume points it back at this view.
            if(current != null && current instanceof AyahTab) {
                ((AyahTab)current).setTabListener(this);
            }

            super.onResume();
        }

        @Override
        public boolean openAyah(int selectedSurah, int selectedAyah) {
            TabQuran.QuranView.selectedSurah = selectedSurah;
            TabQuran.QuranView.selectedAyah = selectedAyah;

            try {
                FragmentManager fm = this.getFragmentManager();
                // The "tab_bookmark" entry itself is popped along with anything above it.
                fm.popBackStack("tab_bookmark", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // An existing ayah tab is reused and reloaded, and otherwise showTab creates one
                // from the static selection.
                AyahTab ayahTab = (AyahTab)fm.findFragmentByTag("tab_ayah");
                if(ayahTab != null) {
                    ayahTab.jumpToAyah(TabQuran.QuranView.selectedSurah, TabQuran.QuranView.selectedAyah);
                } else {
                    this.showTab("tab_ayah", ayahTabId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return true;
        }

        @Override
        public void showTab(String tag, int fragmentId) {
            FragmentManager fm = this.getFragmentManager();

            currentTag=tag;
            // A tag that is already present is left alone, except tab_surah, which is rebuilt on
            // each call with the current sort setting.
            if(fm.findFragmentByTag(tag) == null || currentTag.equalsIgnoreCase("tab_surah")) {
                if(tag.equalsIgnoreCase("tab_surah")) {
                    // The surah list replaces the content without a back-stack entry. The other
                    // tabs each add an entry named after their tag, which openAyah pops by name.
                    fm.beginTransaction().replace(fragmentId, new SurahListFragment(this.settings.getQuranSort(), this), tag).commit();
                } else if(tag.equalsIgnoreCase("tab_ayah")) {
                    AyahTab ayahFragment = new AyahTab();
                    ayahFragment.setTabListener(this);
                    // selectedSurah and selectedAyah are static and set by openAyah; before
                    // that they are 0.
                    ayahFragment.setPosition(selectedSurah, selectedAyah);
                    fm.beginTransaction().replace(fragmentId, ayahFragment, tag).addToBackStack("tab_ayah").commit();
                } else if(tag.equalsIgnoreCase("tab_bookmark")) {
                    fm.beginTransaction().replace(fragmentId, new BookmarkFragment(this), tag).addToBackStack("tab_bookmark").commit();
                } else if(tag.equalsIgnoreCase("tab_search")) {
                    fm.beginTransaction().replace(fragmentId, new QuranSearch(this), tag).addToBackStack("tab_search").commit();
                }
            }


        }
    }
}
