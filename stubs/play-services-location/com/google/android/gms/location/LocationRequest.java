/*
 * STAND-IN for Google Play services location (com.google.android.gms:play-services-location),
 * which needs the Play services app that Robolectric and these machines lack. Only the members
 * this app calls, answered from Android's own LocationManager; Tasks are the real
 * play-services-tasks. See README.md, "Stand-ins".
 */
package com.google.android.gms.location;

public class LocationRequest {

    private long interval = 60000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
