/*
 * Overlay listing the hourly lines of the CO_WeatherPage in its arguments, one per line under a
 * heading. Its white background and clickable flag hide the weather page below and stop clicks
 * from reaching it.
 */
package com.sollario.phone.news12.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.news12volleydownloader.customobjects.CO_WeatherPage;

public class Fragment_Weather_Overlays extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CO_WeatherPage page = (CO_WeatherPage) getArguments().getSerializable("weatherItem");
        TextView hourly = new TextView(getActivity());
        hourly.setText("Hourly\n" + TextUtils.join("\n", page.hourly));
        hourly.setBackgroundColor(Color.WHITE);
        hourly.setClickable(true);
        return hourly;
    }

    public void closeWeatherOverlay() {
        if (isAdded()) {
            // Pops the back stack entry that Fragment_Weather added, removing this overlay;
            // isAdded guards against a detached fragment, whose fragment manager would be null.
            getFragmentManager().popBackStack();
        }
    }
}
