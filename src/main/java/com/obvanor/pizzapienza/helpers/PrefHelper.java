/*
 * Wraps one private SharedPreferences file in typed get and set calls by key, through a lazily
 * built singleton tied to BaseApplication.mInstance. The KEY_ constants are the names callers such
 * as CustomerDetails and LocationModel read and write. Each getter returns the caller's default
 * when the key is absent. Each setter saves with apply(), so a get straight after a set already
 * sees the new value, while the disk write happens in the background.
 */
package com.obvanor.pizzapienza.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvanor.pizzapienza.BaseApplication;

/**
 * Single access point to the app's SharedPreferences.
 */
public class PrefHelper {

    /**
     * Reading a key with another type than it was written with, such as getInt on a string value,
     * makes SharedPreferences throw ClassCastException.
     */
    public static final String KEY_CART = "cart";
    public static final String KEY_CURRENT_LAT = "currentLat";
    public static final String KEY_CURRENT_LONG = "currentLong";
    public static final String KEY_HASMULTIPLEPRICE = "hasMultiplePrice";
    public static final String KEY_ISGEOFENCING = "isGeoFencing";
    public static final String KEY_APP_LOCATION_ID = "appLocationId";
    public static final String KEY_APP_LOCATION_PHONE = "appLocationPhone";
    public static final String KEY_CURRENT_LOGGED_IN_USER = "currentLoggedInUser";
    public static final String KEY_IS_FIRST_ORDER = "isFirstOrder";
    public static final String KEY_CITY = "city";
    public static final String KEY_IS_REGISTERREQUIRED = "isRegisterRequired";
    public static final String KEY_SOCIALMEDIAFLAG = "socialMediaFlag";
    public static final String KEY_RESERVE_TABLE_MESSAGE = "reserveTableMessage";

    private static PrefHelper prefHelper;
    private final Context context;
    private final SharedPreferences preferences;

    private PrefHelper(Context context) {
        this.context = context;
        // The file name is the package name plus "_prefs", so a package a.b uses a.b_prefs;
        // MODE_PRIVATE limits it to this app.
        preferences = context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each build their own helper.
     */
    public static synchronized PrefHelper getInstance() {
        // A new application instance (a new process, or a new test) gets its own helper.
        if (prefHelper == null || prefHelper.context != BaseApplication.mInstance) {
            prefHelper = new PrefHelper(BaseApplication.mInstance);
        }
        return prefHelper;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply() returns without waiting for the disk and reports no failure; the in-memory value
        // changes at once.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
