/*
 * Settings screen built on a ViewFlipper whose first child is the settings list and whose later
 * children are sub-pages pushed on top. onStart fetches the application, preferences and hosting
 * MainActivity before asking the subclass for push alerts, and updateData and setupComponents rely
 * on those fields and on the view already being created. Sub-pages such as the profile and the
 * region list are appended, and onBackBtnPressed steps back one child and removes the last.
 * Picking a region stores it in both the application and the preferences, then asks the activity
 * to show it.
 */
package com.sollario.phone.news12.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sollario.news12.weather.R;
import com.sollario.phone.news12.News12Application;
import com.sollario.phone.news12.activities.MainActivity;
import com.sollario.phone.news12.adapters.SimpleAdapter;

import java.util.Arrays;

public abstract class Fragment_Settings extends Fragment {

    /**
     * Page description passed to onOmnitureCheck, which writes only the page name to the log.
     */
    public static class OmniData {
        public String _contentTitle;
        public String _contentType;
        public String _hierarchy;
        public String _pageName;
    }

    /** The first child is the settings list; each open sub-page follows it. */
    public ViewFlipper viewFlipper;
    protected News12Application mApplication;
    protected SharedPreferences sharedPrefs;
    protected MainActivity _actionBar;
    protected String[] regions;
    protected int selectedIndex;
    protected String chosenAlerts;
    protected OmniData _omniData = new OmniData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewFlipper = new ViewFlipper(getActivity());
        // The list must be child 0: setupComponents and onBackBtnPressed both rely on that
        // position.
        viewFlipper.addView(new ListView(getActivity()));
        return viewFlipper;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up in onStart rather than onCreateView, so these fields are null until the
        // fragment has started.
        mApplication = (News12Application) getActivity().getApplication();
        sharedPrefs = getActivity().getSharedPreferences(News12Application.mSharedPreferencesName, Context.MODE_PRIVATE);
        _actionBar = (MainActivity) getActivity();
        getUserPushAlerts();
    }

    public void updateData() {
        regions = getResources().getStringArray(R.array.regions);
        // indexOf gives -1 when the saved region is not in the array.
        selectedIndex = Arrays.asList(regions).indexOf(mApplication._region);
    }

    public void setupComponents() {
        ListView list = (ListView) viewFlipper.getChildAt(0);
        // Child 0 gets a new adapter built from the subclass's titles and icons each time this
        // runs.
        list.setAdapter(getSimpleAdapter(list, getListItems(getString(R.string.app_version)), getListIcons()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSettingsItemClicked(position, view);
            }
        });
    }

    /** Writes the page view to the log; no analytics service exists in this app. */
    protected void onOmnitureCheck(OmniData data) {
        Log.i("Omniture", data._pageName);
    }

    protected void showProfileView() {
        TextView profile = new TextView(getActivity());
        // An empty name is shown if the user key is missing.
        profile.setText("Signed in as " + sharedPrefs.getString(getString(R.string.pref_key_user), ""));
        // Appended as the last child; addView does not switch to it, so showing it is up to the
        // caller.
        viewFlipper.addView(profile);
    }

    protected void showRegionView() {
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, regions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The application field and the preferences are both updated so the running
                // process and the next launch agree.
                mApplication._region = regions[position];
                sharedPrefs.edit().putString(getString(R.string.pref_key_region), regions[position]).commit();
                onBackBtnPressed();
                ((MainActivity) getActivity()).onRegionPicked();
            }
        });
        viewFlipper.addView(list);
    }

    public void onBackBtnPressed() {
        // The displayed child moves first, so removing the last child afterwards does not remove
        // the page being shown.
        viewFlipper.showPrevious();
        viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
        _actionBar.showHideMenuButton(true);
        _actionBar.showHideBackButton(false);
    }

    protected void onLogout() {
        // Removing the user key is what makes SplashActivity send the next start to the login
        // screen.
        sharedPrefs.edit().remove(getString(R.string.pref_key_user)).commit();
        startActivity(new Intent(getActivity(), getSplashActivity()));
        // The hosting activity is finished so Back cannot return to the settings.
        getActivity().finish();
    }

    protected abstract void checkAlerts(Object alertsObject);

    public abstract void checkIfCheckBoxTicked(CheckBox box, int arrayIndex);

    protected abstract Class getSplashActivity();

    protected abstract void onSettingsItemClicked(int index, View view);

    protected abstract void getUserPushAlerts();

    protected abstract SimpleAdapter getSimpleAdapter(ListView listView, String[] itemString, int[] iconImages);

    protected abstract void checkBoxOptions(CompoundButton buttonView);

    protected abstract int[] getSwitchTypes();

    protected abstract String[] getListItems(String versionName);

    protected abstract int[] getListIcons();
}
