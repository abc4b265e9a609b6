/*
 * First screen: if the preferences hold a user name it lets the subclass continue through
 * progressToNextStage, otherwise it opens the subclass's login screen and closes itself. Signing
 * in and logging out both act only through that one preference key.
 */
package com.sollario.phone.news12.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sollario.news12.weather.R;
import com.sollario.phone.news12.News12Application;

public abstract class SplashActivity extends Activity {

    protected News12Application mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        mApplication = (News12Application) getApplication();
        // Only the presence of the key matters here, not its value.
        if (getSharedPreferences(News12Application.mSharedPreferencesName, MODE_PRIVATE).contains(getString(R.string.pref_key_user))) {
            progressToNextStage();
        } else {
            startActivity(new Intent(this, getLoginClass()));
            finish();
        }
    }

    protected abstract Class getLoginClass();

    protected abstract Class getMainActivity();

    protected abstract void progressToNextStage();
}
