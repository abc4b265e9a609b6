/*
 * Process-wide state shared by the activities and fragments: the current region, the downloaded
 * weather page and the drawer's navigation items. onCreate reads the saved region, falling back to
 * the first entry of the regions array, and pairs the navigation title and link arrays by index.
 * The region helpers find the region's position in the regions array and return the entry at that
 * same position in a parallel array, so every such array must list its values in the same order.
 */
package com.sollario.phone.news12;

import android.app.Application;

import com.example.news12volleydownloader.customobjects.CO_NavigationItem;
import com.example.news12volleydownloader.customobjects.CO_WeatherPage;
import com.sollario.news12.weather.R;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class News12Application extends Application {

    /** The one preferences file that every part of the app uses. */
    public static String mSharedPreferencesName = "news12_weather";

    /**
     * Saved region name, read in onCreate and replaced by Fragment_Settings when the user picks
     * another.
     */
    public String _region;
    /**
     * Set outside this class; MainActivity goes back to the splash while it is null.
     */
    public CO_WeatherPage _weatherPage;
    public boolean isWeatherFT;
    public ArrayList<CO_NavigationItem> _navigationItems = new ArrayList<CO_NavigationItem>();

    public abstract Class<?> getSplashClass();

    protected abstract void initUrbanAirShip();

    @Override
    public void onCreate() {
        super.onCreate();
        String[] regions = getResources().getStringArray(R.array.regions);
        _region = getSharedPreferences(mSharedPreferencesName, MODE_PRIVATE).getString(getString(R.string.pref_key_region), regions[0]);
        String[] titles = getResources().getStringArray(R.array.navigation_titles);
        String[] links = getResources().getStringArray(R.array.navigation_links);
        // The loop length comes from titles, so links must have at least as many entries.
        for (int i = 0; i < titles.length; i++) {
            _navigationItems.add(new CO_NavigationItem(titles[i], links[i]));
        }
        initUrbanAirShip();
    }

    public String setupDefaultRegionZipCode(String region) {
        return regionValue(R.array.region_zips, region);
    }

    public String setupRegionWeatherCity() {
        return regionValue(R.array.region_cities, _region);
    }

    public String setupRegionWeatherLink() {
        return getString(R.string.weather_link);
    }

    private String regionValue(int arrayId, String region) {
        // If region is not in the list, indexOf returns -1 and the array access below throws
        // ArrayIndexOutOfBoundsException.
        int index = Arrays.asList(getResources().getStringArray(R.array.regions)).indexOf(region);
        return getResources().getStringArray(arrayId)[index];
    }
}
