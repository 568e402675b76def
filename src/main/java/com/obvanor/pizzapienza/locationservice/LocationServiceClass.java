/*
 * Requests periodic fixes from the fused location provider and broadcasts each fix to receivers in
 * this app. Callers first run initGoogleApiClient, which stores the application context and
 * client, and then createLocationRequest, which checks the device settings and, if they pass,
 * calls startLocationUpdates. Three flags decide whether the callback is registered: the static
 * connected, set by connectGoogleApiClient and disConnectGoogleApiClient; updatesWanted, the
 * caller's wish; and receivingUpdates, whether the callback is registered right now. A disconnect
 * pauses updates but keeps the wish, and the next connect resumes them.
 */
package com.obvanor.pizzapienza.locationservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Live location for the location screen. Each fix is broadcast as MainActivity does (action
 * "com.rogues", this package, string extras userLatitude / userLongitude). Updates run only while
 * the screen is started (connect / disconnect follow onStart / onStop) and once wanted, until
 * stopLocationUpdates.
 */
public class LocationServiceClass {

    /**
     * The request code of the settings resolution; CurrentLocationSelectionActivity waits for it.
     */
    public static final int REQUEST_CHECK_SETTINGS = 102;
    /**
     * A 10000 ms interval asks for a fix about every ten seconds.
     */
    private static final long UPDATE_INTERVAL_MS = 10000;
    private static LocationServiceClass locationServiceClass;
    /**
     * Static and false at start, so a start before any connect only records updatesWanted and
     * registers nothing.
     */
    private static boolean connected;
    private Context context;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    /**
     * Set by startLocationUpdates and cleared only by stopLocationUpdates; it outlives a
     * disconnect so that connectGoogleApiClient knows to resume.
     */
    private boolean updatesWanted;
    /**
     * True only while the callback is registered, so the same callback is never registered twice
     * or removed when not registered.
     */
    private boolean receivingUpdates;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // A batch can hold several fixes, and only the newest is sent. The fix is dropped if
            // it is null, or if no context has been stored yet because initGoogleApiClient has not
            // run.
            Location location = result.getLastLocation();
            if (location == null || context == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("com.rogues");
            // With the package set, the broadcast reaches receivers in this app only.
            intent.setPackage(context.getPackageName());
            // Coordinates travel as strings, for example 12.5 becomes "12.5", and receivers must
            // parse them back.
            intent.putExtra("userLatitude", String.valueOf(location.getLatitude()));
            intent.putExtra("userLongitude", String.valueOf(location.getLongitude()));
            context.sendBroadcast(intent);
        }
    };

    public static synchronized LocationServiceClass getInstance() {
        if (locationServiceClass == null) {
            locationServiceClass = new LocationServiceClass();
        }
        return locationServiceClass;
    }

    public boolean checkGooglePlayServices(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public void initGoogleApiClient(Activity activity) {
        // Removes any registration on the old client before the client is replaced, so the old
        // callback does not keep running unseen. It also clears updatesWanted.
        stopLocationUpdates();
        context = activity.getApplicationContext();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    /**
     * Checks the device's location settings for the request: when they suit, updates start;
     * when the user must change them, the system asks under REQUEST_CHECK_SETTINGS.
     */
    public void createLocationRequest(final Activity activity) {
        // Only the interval is set; priority and the other request fields keep the library
        // defaults.
        locationRequest = LocationRequest.create().setInterval(UPDATE_INTERVAL_MS);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).build();
        // The listeners are tied to the activity, so they are not called after it stops.
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(activity, response -> startLocationUpdates())
                .addOnFailureListener(activity, e -> {
                    // Only resolvable failures prompt the user; any other failure starts no
                    // updates and gives no signal.
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sendException) {
                            sendException.printStackTrace();
                        }
                    }
                });
    }

    public void startLocationUpdates() {
        // Returns before recording any wish if initGoogleApiClient or createLocationRequest has
        // not run, so a later connect will not start updates either.
        if (fusedLocationClient == null || locationRequest == null) {
            return;
        }
        updatesWanted = true;
        // For example, a start while disconnected sets only updatesWanted; connectGoogleApiClient
        // later sees the flag and calls back in with connected true, and the callback is
        // registered then.
        if (connected && !receivingUpdates) {
            receivingUpdates = true;
            // Callbacks run on the main looper, so the broadcast is sent from the UI thread.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    public void stopLocationUpdates() {
        updatesWanted = false;
        pauseUpdates();
    }

    /**
     * Unlike stopLocationUpdates, this leaves updatesWanted alone so updates can resume after a
     * reconnect.
     */
    private void pauseUpdates() {
        if (fusedLocationClient != null && receivingUpdates) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        receivingUpdates = false;
    }

    /**
     * Static, so it works before any instance is set up; it resumes only when an earlier start was
     * recorded.
     */
    public static void connectGoogleApiClient() {
        connected = true;
        LocationServiceClass service = getInstance();
        if (service.updatesWanted) {
            service.startLocationUpdates();
        }
    }

    public static void disConnectGoogleApiClient() {
        connected = false;
        getInstance().pauseUpdates();
    }
}
