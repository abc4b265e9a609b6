/*
 * Weather page showing the name, temperature and conditions of the CO_WeatherPage passed in its
 * arguments, with three buttons. The hourly button adds Fragment_Weather_Overlays over the same
 * frame with the same arguments and a back stack entry; the other two open links taken from the
 * arguments in another app. The arguments must hold weatherItem, videoItem and sevenDays before
 * the view is created or a button is clicked.
 */
package com.sollario.phone.news12.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.news12volleydownloader.customobjects.CO_NavigationItem;
import com.example.news12volleydownloader.customobjects.CO_WeatherPage;
import com.sollario.news12.weather.R;
import com.sollario.phone.news12.activities.MainActivity;

public class Fragment_Weather extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        CO_WeatherPage page = (CO_WeatherPage) getArguments().getSerializable("weatherItem");
        ((TextView) view.findViewById(R.id.weather_text)).setText(page.name + "\n" + page.temperature + "\n" + page.conditions);
        view.findViewById(R.id.weather_video).setOnClickListener(this);
        view.findViewById(R.id.weather_seven_days).setOnClickListener(this);
        view.findViewById(R.id.weather_hourly).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View button) {
        if (button.getId() == R.id.weather_hourly) {
            Fragment overlay = new Fragment_Weather_Overlays();
            overlay.setArguments(getArguments());
            // add rather than replace keeps this fragment underneath; the tag lets reassignOverlay
            // find the overlay again, and the back stack entry lets Back remove it.
            getFragmentManager().beginTransaction().add(R.id.content_frame, overlay, "hourly_screen_tag").addToBackStack(null).commit();
            ((MainActivity) getActivity()).mCurrentFragment = overlay;
        } else {
            // The video button uses the serialized navigation item's link; the seven days button
            // uses the plain sevenDays string.
            String link = button.getId() == R.id.weather_video ? ((CO_NavigationItem) getArguments().getSerializable("videoItem"))._link : getArguments().getString("sevenDays");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    /** The hourly overlay is still held while this fragment is current: makes it current again. */
    public void reassignOverlay() {
        ((MainActivity) getActivity()).mCurrentFragment = getFragmentManager().findFragmentByTag("hourly_screen_tag");
    }
}
