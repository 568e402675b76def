/*
 * STAND-IN for Google Play services location (com.google.android.gms:play-services-location),
 * which needs the Play services app that Robolectric and these machines lack. Only the members
 * this app calls, answered from Android's own LocationManager; Tasks are the real
 * play-services-tasks. See README.md, "Stand-ins".
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * SUCCESS where the device has a location service to answer from.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
