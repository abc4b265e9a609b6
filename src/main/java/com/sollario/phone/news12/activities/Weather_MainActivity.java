/*
 * Main screen of the weather edition, with Fragment_Weather as its start screen. getWeather reads
 * the saved location list from private storage and picks the city to fetch. It then downloads the
 * weather feed, stores the page in the application and calls startFragment, which reaches
 * getStartFragment so the page goes into the new fragment's arguments. isWeatherFT is cleared
 * before each refresh and set again when a new weather fragment is built. onBackPressed routes the
 * back button through the drawer, settings sub-pages, overlays, info and social screens, and
 * finally the fragment back stack.
 */
package com.sollario.phone.news12.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;

import com.example.news12volleydownloader.DownloaderException;
import com.example.news12volleydownloader.PSDMFeedManager;
import com.example.news12volleydownloader.customobjects.CO_LocationItem;
import com.example.news12volleydownloader.customobjects.CO_WeatherPage;
import com.sollario.phone.news12.News12Application;
import com.sollario.phone.news12.components.News12ErrorHandler;
import com.sollario.phone.news12.fragments.Fragment_Facebook;
import com.sollario.phone.news12.fragments.Fragment_Info;
import com.sollario.phone.news12.fragments.Fragment_Settings;
import com.sollario.phone.news12.fragments.Fragment_Twitter;
import com.sollario.phone.news12.fragments.Fragment_Weather;
import com.sollario.phone.news12.fragments.Fragment_Weather_Overlays;
import com.sollario.phone.news12.fragments.Weather_Fragment_Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class Weather_MainActivity extends MainActivity {

    /**
     * Prefix of the private location file name. With mSharedPreferencesName and the ".bodge"
     * suffix added, it names the same file that Weather_SplashActivity reads and writes.
     */
    private static final String KEY_WEATHERLOCATIONS = "weather_locations";

    @Override
    protected Fragment_Settings getSettingsFragment() {
        return new Weather_Fragment_Settings();
    }

    @Override
    protected void setNavigationIndexes() {
        this.setSelectedMainItem(3);
        Log.e("WeatherLog", "setNavIndexes");
    }

    @Override
    public void changeFragment()
    {

        // Calling this on the weather screen does nothing; from any other screen it builds a fresh
        // weather fragment and resets the navigation selection.
        if(!(mCurrentFragment instanceof Fragment_Weather)) {
            changeFragment(getStartFragment(), 0, 0);
            this.setNavigationIndexes();
        }
    }

    @Override
    public void getWeather()
    {
        Log.i("WeatherLog", "Getting weather");
        // Starts empty, so a missing or unreadable file leaves an empty list and the region
        // default is used below.
        ArrayList<CO_LocationItem> _savedLocations = new ArrayList<CO_LocationItem>();
        CO_LocationItem _homeLocation = null;
        try
        {
            File weatherLocFiles = getFileStreamPath(KEY_WEATHERLOCATIONS+"_"+News12Application.mSharedPreferencesName+".bodge");
            if(weatherLocFiles.exists())
            {
                try (FileInputStream fis = openFileInput(KEY_WEATHERLOCATIONS+"_"+News12Application.mSharedPreferencesName+".bodge")) {
                    ObjectInputStream is = new ObjectInputStream(fis);
                    // The read is unchecked; a failed read or cast is caught below and leaves the
                    // list empty.
                    _savedLocations = (ArrayList<CO_LocationItem>) is.readObject();
                    is.close();
                }
            }
            // If several entries are selected the last one wins; if none is selected,
            // _homeLocation stays null.
            for(CO_LocationItem loc : _savedLocations)
            {
                if(loc.isSelected)
                {
                    _homeLocation = loc;
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // The region city is kept unless a selected saved entry exists. Unlike the splash
            // screen, this never falls back to the first entry: saved [A, B selected] fetches B,
            // while saved [A, B] with nothing selected fetches the region city.
            String cityfeed = mApplication.setupRegionWeatherCity();
            if(_savedLocations.size() > 0)
            {
                if(_homeLocation != null)
                {
                    cityfeed = _homeLocation.id;
                }
            }
            PSDMFeedManager.getWeatherFeed(mApplication.setupRegionWeatherLink(), cityfeed, new PSDMFeedManager.PSDMFeedListener() {

                @Override
                public void onSuccess(Object result) {
                    // Stored before startFragment so that getStartFragment can pass this page as
                    // "weatherItem".
                    mApplication._weatherPage = (CO_WeatherPage) result;
                    startFragment();
                    Log.e("WeatherLog", "Got weather");
                }

                @Override
                public void onFailure(DownloaderException exception) {
                    // A failed refresh is only reported; the current screen is left as it is.
                    News12ErrorHandler.handleVolleyError(getApplicationContext(), exception);
                }

                @Override
                public void onCancelled() {
                }
            });
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void getStartData(StartDataLoaded listener) {
        // The weather edition needs no extra start data, so the listener is told right away that
        // loading succeeded.
        listener.success();
    }

    @Override
    protected void changeRegionDisplayFragment()
    {
        Log.w("WeatherLog","changeRegionDisplayFragment");
        // Cleared before refetching; getStartFragment sets it back to true once the refreshed
        // weather fragment is built.
        mApplication.isWeatherFT = false;
        getWeather();
        mNavigationDrawer.closeDrawer(Gravity.LEFT);
    }

    @Override
    protected Fragment getStartFragment()
    {
        Log.d("WeatherLog","Get start fragment");
        Fragment frag = new Fragment_Weather();
        mApplication.isWeatherFT = true;
        Bundle args = new Bundle();
        // Relies on _navigationItems holding at least five entries, because get(4) throws
        // IndexOutOfBoundsException on a shorter list.
        args.putSerializable("videoItem", mApplication._navigationItems.get(1));
        args.putString("sevenDays", mApplication._navigationItems.get(4)._link);
        // Holds whatever page the last successful download stored; it is null if no download has
        // succeeded yet.
        args.putSerializable("weatherItem", mApplication._weatherPage);
        frag.setArguments(args);
        // Recording the new fragment lets changeFragment, updateSectionFrontsIfViewPager and
        // onBackPressed see that the weather screen is showing.
        mCurrentFragment = frag;
        return frag;
    }

    @Override
    public void updateSectionFrontsIfViewPager()
    {
        try
        {
            // A refresh is triggered only while the weather screen is current; on any other screen
            // the call does nothing.
            if(mCurrentFragment instanceof Fragment_Weather)
            {
                Log.e("WeatherLog","updateSectionFrontsIfViewPager");
                mApplication.isWeatherFT = false;
                getWeather();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected Class getSplashActivity() {
        return Weather_SplashActivity.class;
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // The checks run in order: an open drawer is closed first, then settings, overlays and
            // info or social screens are handled, and anything else falls to the back stack.
            if(mNavigationDrawer.isDrawerOpen(Gravity.LEFT))
            {
                mNavigationDrawer.closeDrawer(Gravity.LEFT);
            }else
            {
                if(mCurrentFragment instanceof Weather_Fragment_Settings)
                {
                    // More than one child in the flipper means a settings sub-page is open, so the
                    // back press steps back inside settings; otherwise it returns to the weather
                    // screen.
                    if(((Fragment_Settings)mCurrentFragment).viewFlipper.getChildCount() > 1)
                    {
                        ((Fragment_Settings)mCurrentFragment).onBackBtnPressed();
                    }else
                    {
                        changeFragment();
                    }
                }else if(mCurrentFragment instanceof Fragment_Weather_Overlays)
                {
                    ((Fragment_Weather_Overlays)mCurrentFragment).closeWeatherOverlay();
                    // After the overlay closes, the current fragment is reset to a
                    // Fragment_Weather held by the fragment manager; if several are found, the
                    // last one is kept.
                    for(Fragment currentFrag : getSupportFragmentManager().getFragments())
                    {
                        if(currentFrag instanceof Fragment_Weather)
                        {
                            mCurrentFragment = currentFrag;
                        }
                    }
                }else if(mCurrentFragment instanceof Fragment_Info || mCurrentFragment instanceof Fragment_Facebook || mCurrentFragment instanceof  Fragment_Twitter)
                {
                    // The stored main index is highlighted again before the weather screen is
                    // rebuilt.
                    mNavigationDraw.mainItemSelected(naviMainSelectedIndex);
                    changeFragment();
                }else
                {
                    // Assumes mCurrentFragment is a Fragment_Weather whenever the
                    // "hourly_screen_tag" fragment exists; any exception here is caught at the end
                    // of the method.
                    if(getSupportFragmentManager().findFragmentByTag("hourly_screen_tag") != null)
                    {
                        ((Fragment_Weather)mCurrentFragment).reassignOverlay();
                    }
                    // One back-stack entry is popped per press; with an empty back stack the
                    // activity finishes.
                    if(getSupportFragmentManager().getBackStackEntryCount() >= 1 )
                    {
                        getSupportFragmentManager().popBackStack();
                    }else
                    {
                        finish();
                    }
                }
            }
        }catch(Exception e)
        {
            // Any exception ends the back press without further navigation.
            e.printStackTrace();
        }
    }

}
