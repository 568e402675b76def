package com.obvanor.pizzapienza.safeclick;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a second tap on the same key that comes too soon after the first.
 */
public class SClick {

    private static final long MIN_INTERVAL_MS = 500;
    private static final Map<String, Long> lastClicks = new HashMap<>();

    public static synchronized boolean check(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false;
        }
        lastClicks.put(key, now);
        return true;
    }
}
