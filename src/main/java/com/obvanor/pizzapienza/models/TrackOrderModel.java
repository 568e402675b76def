/*
 * Fetches the latest tracking data for one order and keeps it in a private static slot.
 * callLastTrackOrderApi posts the order id, casts the response to TrackOrderModel and stores it
 * before calling OnSuccess. Screens then read the location and customer coordinates and the last
 * route entry through the instance getters. The getLastTrackOrderDetails and getTrackOrderModel
 * accessors both use the same field, so a value set through setTrackOrderModel is also returned by
 * getLastTrackOrderDetails.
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

import org.json.JSONObject;

public class TrackOrderModel implements Serializable {

    /**
     * Coordinates default to 0.0, which is itself a valid latitude or longitude, so a zero cannot
     * be told apart from an unset value by the number alone.
     */
    private double locationLatitude = 0.0;

    private double locationLongitude = 0.0;

    private double customerLatitude = 0.0;

    private double customerLongitude = 0.0;

    private static TrackOrderModel trackOrderModel;

    /**
     * Starts as an empty RouteTrackOrderModel, so getLastTrack returns a non-null object until it
     * is replaced.
     */
    private RouteTrackOrderModel lastTrack = new RouteTrackOrderModel();

    public static TrackOrderModel getLastTrackOrderDetails() {
        return trackOrderModel;
    }

    private static void setLastTrackOrderDetails(TrackOrderModel trackOrderModels) {
        trackOrderModel = trackOrderModels;
    }

    /**
     * Static, so no instance is needed to start a request; getLastTrack is passed unchanged as two
     * of the RestClient.post arguments, and its effect depends on that method.
     */
    public static void callLastTrackOrderApi(Context context, final DataObserver observer, final int orderId, final boolean getLastTrack) {
        try {
            JSONObject object = new JSONObject();
            object.put(ApiList.API_KEY_ORDER_ID, orderId);
            RestClient.getInstance().post(context, ApiList.API_LAST_TRACK_ORDER,
                    object, new RequestListener() {
                        @Override
                        public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                            // Stored before OnSuccess so the observer reads this response through
                            // getLastTrackOrderDetails; a response of another type throws
                            // ClassCastException here.
                            setLastTrackOrderDetails((TrackOrderModel) objectResponse);
                            observer.OnSuccess(requestCode);
                        }

                        @Override
                        public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                            observer.OnFailure(errorMsg, requestCode);
                        }
                    }, RequestCode.LASTTRACKORDER, getLastTrack, RequestType.POST, getLastTrack);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TrackOrderModel getTrackOrderModel() {
        return trackOrderModel;
    }

    public static void setTrackOrderModel(TrackOrderModel trackOrderModels) {
        trackOrderModel = trackOrderModels;
    }

    public RouteTrackOrderModel getLastTrack() {
        return lastTrack;
    }

    public void setLastTrack(RouteTrackOrderModel lastTrack) {
        this.lastTrack = lastTrack;
    }

    public double getCustomerLatitude() {
        return customerLatitude;
    }

    public void setCustomerLatitude(double customerLatitude) {
        this.customerLatitude = customerLatitude;
    }

    public double getCustomerLongitude() {
        return customerLongitude;
    }

    public void setCustomerLongitude(double customerLongitude) {
        this.customerLongitude = customerLongitude;
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }
}
