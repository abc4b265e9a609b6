package com.sollario.phone.news12.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollario.news12.weather.R;

/** The app's name and version; the Facebook and Twitter screens show their page link the same way. */
public class Fragment_Info extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText(getPageText());
        return text;
    }

    protected String getPageText() {
        return getString(R.string.app_name) + " " + getString(R.string.app_version);
    }
}
