/*
 * Serializable weather page filled by PSDMFeedManager; hourly starts empty so parsing can append
 * to it directly.
 */
package com.example.news12volleydownloader.customobjects;

import java.io.Serializable;
import java.util.ArrayList;

public class CO_WeatherPage implements Serializable {
    public String name;
    public String temperature;
    public String conditions;
    public ArrayList<String> hourly = new ArrayList<String>();
}
