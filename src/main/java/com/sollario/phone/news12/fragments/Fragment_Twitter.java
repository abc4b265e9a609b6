/*
 * Shows the twitter_link string in place of the inherited app name and version.
 */
package com.sollario.phone.news12.fragments;

import com.sollario.news12.weather.R;

public class Fragment_Twitter extends Fragment_Info {

    @Override
    protected String getPageText() {
        return getString(R.string.twitter_link);
    }
}
