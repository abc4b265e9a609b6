/*
 * Main screen hosting a drawer and a content frame in which one fragment at a time is shown.
 * onCreate needs the application's weather page: without it the splash runs again; with it the
 * drawer is filled with the navigation titles followed by four fixed rows, and the subclass is
 * asked for start data, with the start fragment shown once that succeeds. A drawer click runs the
 * subclass's changeFragment for the main row, opens the link of a navigation row, or else shows
 * one of the fixed pages. mCurrentFragment tracks the fragment last shown so subclasses and
 * fragments can act on it.
 */
package com.sollario.phone.news12.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.news12volleydownloader.customobjects.CO_NavigationItem;
import com.sollario.news12.weather.R;
import com.sollario.phone.news12.News12Application;
import com.sollario.phone.news12.fragments.Fragment_Facebook;
import com.sollario.phone.news12.fragments.Fragment_Info;
import com.sollario.phone.news12.fragments.Fragment_Settings;
import com.sollario.phone.news12.fragments.Fragment_Twitter;

import java.util.ArrayList;
import java.util.Collections;

public abstract class MainActivity extends FragmentActivity {

    /**
     * Callback the subclass calls once getStartData has what startFragment needs.
     */
    public interface StartDataLoaded {
        void success();
    }

    /**
     * Drawer list whose mainItemSelected marks a row as checked, which the activated row layout
     * shows as highlighted.
     */
    public static class NavigationDraw extends ListView {
        public NavigationDraw(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void mainItemSelected(int index) {
            setItemChecked(index, true);
        }
    }

    protected News12Application mApplication;
    /**
     * Public so fragments can set it, as Fragment_Weather does when it adds its hourly overlay.
     */
    public Fragment mCurrentFragment;
    protected DrawerLayout mNavigationDrawer;
    protected NavigationDraw mNavigationDraw;
    /**
     * Drawer row of the main page, set through setSelectedMainItem; a click on this row calls
     * changeFragment() instead of showing another page.
     */
    protected int naviMainSelectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (News12Application) getApplication();
        if (mApplication._weatherPage == null) {
            // A restored process holds no weather page: start again from the splash.
            startActivity(new Intent(this, getSplashActivity()));
            finish();
            // The return is needed: the rest of onCreate would otherwise look up views that were
            // never inflated.
            return;
        }
        setContentView(R.layout.main);
        mNavigationDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationDraw = (NavigationDraw) findViewById(R.id.drawer_list);
        ArrayList<String> rows = new ArrayList<String>();
        for (CO_NavigationItem item : mApplication._navigationItems) {
            rows.add(item._title);
        }
        // The four fixed rows follow the navigation rows; onDrawerItemClicked maps them by offset,
        // so their order must match its pages array.
        Collections.addAll(rows, "Settings", "Info", "Facebook", "Twitter");
        mNavigationDraw.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, rows));
        mNavigationDraw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDrawerItemClicked(position);
            }
        });
        setNavigationIndexes();
        getStartData(new StartDataLoaded() {
            @Override
            public void success() {
                startFragment();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity lets the subclass refresh its section content.
        updateSectionFrontsIfViewPager();
    }

    private void onDrawerItemClicked(int position) {
        int items = mApplication._navigationItems.size();
        // Checked first, so the main row is handled as such even when its index is below the
        // navigation count.
        if (position == naviMainSelectedIndex) {
            changeFragment();
        } else if (position < items) {
            // A link row opens in another app and the shown page stays, so the main row is checked
            // again to keep the highlight on the page still displayed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApplication._navigationItems.get(position)._link)));
            mNavigationDraw.mainItemSelected(naviMainSelectedIndex);
        } else {
            // Example: with 5 navigation items, row 5 gives the settings fragment and row 8 gives
            // Fragment_Twitter; all four fragments are created on each click though only one is
            // shown.
            Fragment[] pages = { getSettingsFragment(), new Fragment_Info(), new Fragment_Facebook(), new Fragment_Twitter() };
            changeFragment(pages[position - items], 0, 0);
        }
        // Closed after every branch, including link rows.
        mNavigationDrawer.closeDrawer(Gravity.LEFT);
    }

    public void onMenuClicked(View button) {
        mNavigationDrawer.openDrawer(Gravity.LEFT);
    }

    public void onBackClicked(View button) {
        onBackPressed();
    }

    public void startFragment() {
        changeFragment(getStartFragment(), 0, 0);
    }

    public void changeFragment(Fragment fragment, int enterAnim, int exitAnim) {
        mCurrentFragment = fragment;
        // replace drops whatever fragment occupies the frame, and this call puts nothing on the
        // back stack.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim).replace(R.id.content_frame, fragment).commit();
    }

    public void setSelectedMainItem(int index) {
        naviMainSelectedIndex = index;
        mNavigationDraw.mainItemSelected(index);
    }

    public void showHideMenuButton(boolean show) {
        findViewById(R.id.top_menu).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showHideBackButton(boolean show) {
        findViewById(R.id.top_back).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by Fragment_Settings after a new region is saved; the subclass decides what to show
     * for it.
     */
    public void onRegionPicked() {
        changeRegionDisplayFragment();
    }

    public abstract void changeFragment();

    protected abstract Fragment_Settings getSettingsFragment();

    protected abstract void setNavigationIndexes();

    public abstract void getWeather();

    protected abstract void getStartData(StartDataLoaded listener);

    protected abstract void changeRegionDisplayFragment();

    protected abstract Fragment getStartFragment();

    public abstract void updateSectionFrontsIfViewPager();

    protected abstract Class getSplashActivity();
}
