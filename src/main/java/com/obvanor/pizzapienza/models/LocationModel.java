/*
 * Fetches the restaurant's locations for the stored position and keeps the raw response in a
 * static Object slot. The static callLocationApi reads latitude, longitude and the geofencing flag
 * from PrefHelper, posts them with restaurant id 77 to API_LOCATION and shows a progress
 * indicator. On success it stores the response before telling the observer; on error only the
 * observer hears.
 */
package com.obvanor.pizzapienza.models;

import android.content.Context;

import com.obvanor.pizzapienza.api.ApiList;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.api.RequestListener;
import com.obvanor.pizzapienza.api.RestClient;
import com.obvanor.pizzapienza.enumeration.RequestType;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.interfaces.DataObserver;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the restaurant's locations. The last fetched list is kept, as an Object, in a shared
 * static slot.
 */
public class LocationModel implements Serializable {

    private int locationId = 0;

    private String locationName = "";

    private String phone = "";

    private boolean isOrderingDisable = false;

    /**
     * Typed as Object, so readers must cast it to whatever RestClient returns for
     * RequestCode.LOCATION.
     */
    private static Object locationModel;

    public static Object getLocationModel() {
        return locationModel;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isOrderingDisable() {
        return isOrderingDisable;
    }

    /**
     * Sends the stored current position and geofencing flag; with geofencing the server answers
     * only the locations that deliver there.
     */
    public static void callLocationApi(Context context, final DataObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            // Coordinates are sent as the strings stored in preferences, or "" when no position
            // has been saved.
            jsonObject.put(ApiList.KEY_LATITUDE, PrefHelper.getInstance().getString(PrefHelper.KEY_CURRENT_LAT, ""));
            jsonObject.put(ApiList.KEY_LONGITUDE, PrefHelper.getInstance().getString(PrefHelper.KEY_CURRENT_LONG, ""));
            // Geofencing defaults to false when the flag was never stored.
            jsonObject.put(ApiList.KEY_ISGEOFENCING, PrefHelper.getInstance().getBoolean(PrefHelper.KEY_ISGEOFENCING, false));
            RestClient.getInstance().post(context, ApiList.API_LOCATION, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                    // Any successful answer replaces the slot, even a null one.
                    locationModel = objectResponse;
                    observer.OnSuccess(requestCode);
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    observer.OnFailure(errorMsg, requestCode);
                }
            }, RequestCode.LOCATION, true, RequestType.POST, false);
        } catch (JSONException e) {
            // A failure while building the body sends no request and calls no observer.
            e.printStackTrace();
        }
    }
}
