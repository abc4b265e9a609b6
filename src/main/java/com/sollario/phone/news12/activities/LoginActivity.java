/*
 * Login screen that only checks that both fields are filled, stores the user name in the shared
 * preferences and then hands off to the subclass through goToAlerts. SplashActivity treats that
 * stored key as being signed in, so writing it is what lets later starts skip this screen.
 * requestPush and loginComplete are helpers for subclasses: one sets the push flag, the other
 * opens the application's splash class and closes this screen.
 */
package com.sollario.phone.news12.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sollario.news12.weather.R;
import com.sollario.phone.news12.News12Application;

/**
 * Signs the user in locally: no sign-in service exists, the user name is kept in the preferences.
 */
public abstract class LoginActivity extends Activity {

    private EditText user;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        user = (EditText) findViewById(R.id.login_user);
        password = (EditText) findViewById(R.id.login_password);
    }

    public void onSignInClicked(View button) {
        // Fields are checked in order and the loop stops at the first empty one, so only that
        // field shows the error.
        for (EditText field : new EditText[]{ user, password }) {
            if (field.getText().length() == 0) {
                field.setError("Required");
                return;
            }
        }
        // commit writes synchronously, so the key is stored before the next screen reads it; the
        // password is only checked for presence and is not kept.
        getAppPreferences().edit().putString(getString(R.string.pref_key_user), user.getText().toString()).commit();
        goToAlerts(0);
    }

    private SharedPreferences getAppPreferences() {
        return getSharedPreferences(News12Application.mSharedPreferencesName, MODE_PRIVATE);
    }

    /**
     * The subclass decides what follows sign-in; it is called with 0 once the user name is stored.
     */
    protected abstract void goToAlerts(int currentFragment);

    /** Records the user's push opt-in; no push service exists in this app. */
    protected void requestPush() {
        getAppPreferences().edit().putBoolean(getString(R.string.pref_key_push), true).commit();
    }

    protected void loginComplete() {
        startActivity(new Intent(this, ((News12Application) getApplication()).getSplashClass()));
        finish();
    }
}
