/*
 * STAND-IN for Google Play services location (com.google.android.gms:play-services-location),
 * which needs the Play services app that Robolectric and these machines lack. Only the members
 * this app calls, answered from Android's own LocationManager; Tasks are the real
 * play-services-tasks. See README.md, "Stand-ins".
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
