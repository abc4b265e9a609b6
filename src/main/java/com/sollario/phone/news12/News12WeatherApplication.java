/*
 * Weather edition of the application: it makes Weather_SplashActivity the splash screen and
 * overrides the Urban Airship setup with an empty body.
 */
package com.sollario.phone.news12;

import com.sollario.phone.news12.activities.Weather_SplashActivity;

public class News12WeatherApplication extends News12Application {

    @Override
    public Class<?> getSplashClass()
    {
        return Weather_SplashActivity.class;
    }

    @Override
    protected void initUrbanAirShip()
    {
    }
}
