/*
 * Weather-edition splash screen that chooses a location, downloads its weather feed and opens
 * Weather_MainActivity. progressToNextStage either reads the saved location list from private
 * storage or looks up the region's default zip code. A lookup result goes to onLocationDownloaded,
 * which merges the found location into the saved list and rewrites both location files. Each route
 * except a cancelled lookup then calls locationChecked. That method downloads the feed, and on
 * success allReadyForWeather sets a preference and starts the main activity.
 */
package com.sollario.phone.news12.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.news12volleydownloader.DownloaderException;
import com.example.news12volleydownloader.PSDMFeedManager;
import com.example.news12volleydownloader.customobjects.CO_LocationItem;
import com.example.news12volleydownloader.customobjects.CO_WeatherPage;
import com.sollario.news12.weather.R;
import com.sollario.phone.news12.News12Application;
import com.sollario.phone.news12.components.News12ErrorHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Weather_SplashActivity extends SplashActivity {


    @Override
    protected Class getLoginClass()
    {
        return Weather_LoginActivity.class;
    }

    @Override
    protected Class getMainActivity()
    {
        return Weather_MainActivity.class;
    }

    /**
     * With a saved locations file the list is used as stored, an unreadable one giving the region's
     * city; without one, the region's default zip code is looked up first.
     */
    @Override
    protected void progressToNextStage()
    {
        //Checks if Saved Location exists
        ArrayList<CO_LocationItem> _savedLocations = new ArrayList<CO_LocationItem>();
        try
        {
            // Same file name that Weather_MainActivity builds from its KEY_WEATHERLOCATIONS
            // prefix.
            File weatherLocFiles = getFileStreamPath("weather_locations_"+News12Application.mSharedPreferencesName+".bodge");
            if(weatherLocFiles.exists())
            {
                try (FileInputStream fis = openFileInput("weather_locations_"+News12Application.mSharedPreferencesName+".bodge")) {
                    ObjectInputStream is = new ObjectInputStream(fis);
                    _savedLocations = (ArrayList<CO_LocationItem>) is.readObject();
                    is.close();
                }
                // An existing file, even one holding an empty list, goes straight to the feed
                // download and skips the zip lookup.
                locationChecked(_savedLocations);
            }else {
                // Reached only when no saved list file exists; the lookup result is merged with
                // standAlone false.
                PSDMFeedManager.getLocationFromZipCode(mApplication.setupDefaultRegionZipCode(mApplication._region), new PSDMFeedManager.PSDMFeedListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onLocationDownloaded(result, false);
                    }

                    // A failed lookup goes on like an empty one, with the region's city.
                    @Override
                    public void onFailure(DownloaderException exception) {
                        locationChecked(new ArrayList<CO_LocationItem>());
                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled lookup only logs, so no feed download starts and the splash
                        // screen stays open.
                        Log.w("ZipLog", "ZipCode Cancelled");
                    }
                });
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            // The list is still empty unless the read finished, so locationChecked usually falls
            // back to the region city.
            locationChecked(_savedLocations);
        }

    }

    /*********************************************************************
     * Checks if Currently saved Locations that are saved exists in Location
     * Picker Location object if it does it will use user preferences saved
     * and replace it with new location result
     * @param result - ArrayList of CO_LocationItem geographic locations**************************************************************************/
    public void onLocationDownloaded(Object result, boolean standAlone)
    {
        ArrayList<CO_LocationItem> savedLocations = new ArrayList<CO_LocationItem>();
        try
        {
            // The first element of the result becomes the current location and is flagged isCore.
            // An empty result makes get(0) throw, which skips every file write in this block and
            // leaves savedLocations empty.
            ArrayList<CO_LocationItem> locs = (ArrayList<CO_LocationItem>) result;


                CO_LocationItem currentZip = locs.get(0);
                currentZip.isCore = true;
                CO_LocationItem homeLocation = null;
                // This file holds the core location stored by an earlier run, written further down
                // in this method.
                File homeWeatherFile = getFileStreamPath("region_location_" + News12Application.mSharedPreferencesName + ".bodge");
                if (homeWeatherFile.exists()) {
                    try (FileInputStream fis = openFileInput("region_location_" + News12Application.mSharedPreferencesName + ".bodge")) {
                        ObjectInputStream is = new ObjectInputStream(fis);
                        homeLocation = (CO_LocationItem) is.readObject();
                        is.close();
                    }
                }

            File weatherLocFiles = getFileStreamPath("weather_locations_"+News12Application.mSharedPreferencesName+".bodge");
            if (weatherLocFiles.exists()) {
                try (FileInputStream fis = openFileInput("weather_locations_" + News12Application.mSharedPreferencesName + ".bodge")) {
                    ObjectInputStream is = new ObjectInputStream(fis);
                    savedLocations = (ArrayList<CO_LocationItem>) is.readObject();
                    is.close();
                }
            }
                // replaceIndex chooses which saved entry the new location replaces. The first pass
                // runs only when the stored home differs from the new location, taking the last
                // entry whose id matches the home or that is core. The second pass overrides it
                // with the last entry matching the new id or flagged core; if nothing matches
                // there, the first pass's value stands. Example: saved [A, H core], home H, new Z
                // gives index 1 in both passes.
                int replaceIndex = -1;
                   if(homeLocation != null) {
                       if (!homeLocation.id.equals(currentZip.id)) {
                           for (int i = 0; i < savedLocations.size(); i++) {
                               if (savedLocations.get(i).id.equals(homeLocation.id)) {
                                   replaceIndex = i;
                               } else if (savedLocations.get(i).isCore) {
                                   replaceIndex = i;
                               }
                           }
                       }
                   }
                for (int i = 0; i < savedLocations.size(); i++) {
                    if (savedLocations.get(i).id.equals(currentZip.id)) {
                        replaceIndex = i;
                    } else if (savedLocations.get(i).isCore) {
                        replaceIndex = i;
                    }
                }

                // Example: saved [A, B core selected], new Z gives [A, Z selected]; selection
                // carries over from the replaced entry.
                if (replaceIndex != -1) {
                    if (savedLocations.get(replaceIndex).isSelected) {
                        currentZip.isSelected = true;
                    }
                    savedLocations.set(replaceIndex, currentZip);
                } else {
                    // With no match, a single entry is replaced and its selection carried over.
                    // With several entries, the new location is put first unselected. An empty
                    // list gets the new location selected, so exactly one entry is selected.
                    if (savedLocations.size() > 0) {
                        if (savedLocations.size() == 1) {
                            if (savedLocations.get(0).isSelected) {
                                currentZip.isSelected = true;
                            }
                            savedLocations.set(0, currentZip);
                        } else {
                            savedLocations.add(0, currentZip);
                        }
                    } else {
                        currentZip.isSelected = true;
                        savedLocations.add(0, currentZip);
                    }
                }



                // Rewrites the whole list file. This write is skipped if any earlier step in this
                // block threw.
                FileOutputStream fos = openFileOutput("weather_locations_" + News12Application.mSharedPreferencesName + ".bodge", MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(savedLocations);
                os.close();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        try
        {
            // Every core element of the result is written to the region file, so the last one
            // written remains. The first element was flagged core above and is therefore included.
            ArrayList<CO_LocationItem> locs = (ArrayList<CO_LocationItem>) result;
            for(CO_LocationItem currentZip : locs)
            {
                if(currentZip.isCore)
                {
                    FileOutputStream fos = openFileOutput("region_location_"+News12Application.mSharedPreferencesName+".bodge", MODE_PRIVATE);
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(currentZip);
                    os.close();
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }

            // Always reached, even after failures, with whatever savedLocations holds at this
            // point.
            locationChecked(savedLocations);
    }

    /**********************************************************************
     * Download feed data
     * @param _savedLocations an array of geographic locations
     *///////////////////////////////////////////////////////////////////////////
    private void locationChecked(ArrayList<CO_LocationItem> _savedLocations)
    {
        try
        {
            // An empty list keeps the region city. Otherwise [A, B selected] fetches B, [A, B]
            // fetches A, and when several entries are selected the last one wins.
            String cityfeed = mApplication.setupRegionWeatherCity();
            if(_savedLocations.size() > 0)
            {
                // Takes the selected entry's id, else the first entry's.
                cityfeed = _savedLocations.get(0).id;
                for(CO_LocationItem item : _savedLocations)
                {
                    if(item.isSelected) cityfeed = item.id;
                }
            }
            PSDMFeedManager.getWeatherFeed(mApplication.setupRegionWeatherLink(),cityfeed, new PSDMFeedManager.PSDMFeedListener() {

                @Override
                public void onSuccess(Object result) {
                    // Stored in the application so that Weather_MainActivity's start fragment can
                    // receive it as an argument.
                    mApplication._weatherPage = (CO_WeatherPage) result;
                    allReadyForWeather();
                }

                @Override
                public void onFailure(DownloaderException exception) {
                    News12ErrorHandler.handleVolleyError(Weather_SplashActivity.this, exception);
                    // After the error is reported, the request is cancelled and the splash screen
                    // does not advance.
                    PSDMFeedManager.cancelRequest();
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




    /**********************************************************************
     * Once the weather feed has been downloaded store the preference and
     * go to the main activity
     *//////////////////////////////////////////////////////////////////////////
    private void allReadyForWeather()
    {
        // The boolean under the resource key pref_prev_traffic_location is set to true before the
        // main screen opens.
        SharedPreferences sp  = getSharedPreferences(News12Application.mSharedPreferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(getString(R.string.pref_prev_traffic_location), true);
        editor.commit();
        Intent startMain = new Intent(getApplicationContext(), getMainActivity());
        startActivity(startMain);
        // Finishing removes the splash screen from the task, so pressing back in the main activity
        // does not return to it.
        finish();
    }
}
