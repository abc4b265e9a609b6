package com.sollario.phone.news12.activities;

public class Weather_LoginActivity extends LoginActivity {

    /**
     * Skips the alerts screen: requests push and completes the login
     */
    @Override
    protected void goToAlerts(int currentFragment)
    {
        // Runs the same way whatever currentFragment holds; push is requested before completion.
        this.requestPush();
        this.loginComplete();
    }


}
