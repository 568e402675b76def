/*
 * STAND-IN for Google Play services location (com.google.android.gms:play-services-location),
 * which needs the Play services app that Robolectric and these machines lack. Only the members
 * this app calls, answered from Android's own LocationManager; Tasks are the real
 * play-services-tasks. See README.md, "Stand-ins".
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    /**
     * The newest fix of the result, or null when it holds none.
     */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
