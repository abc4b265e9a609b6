/*
 * Holds three custom permission name strings for the weather package, grouped in a nested class so
 * callers read them as Manifest.permission constants.
 */
package com.sollario.news12.weather;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.sollario.news12.weather.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE="com.sollario.news12.weather.permission.RECEIVE_ADM_MESSAGE";
    public static final String UA_DATA="com.sollario.news12.weather.permission.UA_DATA";
  }
}
