/*
 * Sends debug-level lines to Android's log, under the app-wide tag or one the caller gives.
 */
package com.obvanor.pizzapienza.utils;

import android.util.Log;

/**
 * Debug log lines.
 */
public class Debug {

    private static final String TAG = "PizzaPienza";

    public static void trace(String message) {
        Log.d(TAG, message);
    }

    public static void trace(String tag, String message) {
        Log.d(tag, message);
    }
}
