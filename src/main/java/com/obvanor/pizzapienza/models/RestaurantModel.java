/*
 * Fetches the restaurant's settings from the server and keeps the parsed answer in one static slot
 * that any screen reads through getRestaurantModel. A call to getRestaurantData posts the
 * restaurant id. On success the listener stores what RestClient returned and only then tells the
 * observer, so readers see the new value by the time OnSuccess runs.
 */
package com.obvanor.pizzapienza.models;

import android.content.Context;

import com.obvanor.pizzapienza.api.ApiList;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.api.RequestListener;
import com.obvanor.pizzapienza.api.RestClient;
import com.obvanor.pizzapienza.enumeration.RequestType;
import com.obvanor.pizzapienza.interfaces.DataObserver;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The restaurant's info. The last fetched one is kept in a shared static slot.
 */
public class RestaurantModel implements Serializable {

    private int restaurantId = 0;

    private String restaurantName = "";

    private boolean isGeoFencing = false;

    private boolean hasMultiplePrices = false;

    private String facebookURL = "";

    private String instagram = "";

    /**
     * Null until the first successful fetch, then replaced by each later one; the instance that
     * ran the fetch is not itself filled in.
     */
    private static RestaurantModel restaurantModel;

    public static RestaurantModel getRestaurantModel() {
        return restaurantModel;
    }

    public boolean isGeoFencing() {
        return isGeoFencing;
    }

    public boolean isHasMultiplePrices() {
        return hasMultiplePrices;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public String getInstagram() {
        return instagram;
    }

    public void getRestaurantData(Context context, final DataObserver observer, boolean showProgress) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The restaurant id is fixed at 77, the same value the device-token job sends.
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            RestClient.getInstance().post(context, ApiList.API_RESTAURANT, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                    // The cast holds only if RestClient parses this request code's answer into a
                    // RestaurantModel.
                    restaurantModel = (RestaurantModel) objectResponse;
                    observer.OnSuccess(requestCode);
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    observer.OnFailure(errorMsg, requestCode);
                }
            }, RequestCode.RESTAURANT, showProgress, RequestType.POST, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
