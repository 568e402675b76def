/*
 * Fetches special offers for an order total and keeps the latest server response in one static
 * slot shared across the app. callSpecialOfferAPI sends the restaurant id, stored location id,
 * total and an optional customer id, then on success casts the response to this type and stores it
 * through setSpecialOfferModel before notifying the observer. Screens read the offer data through
 * getSpecialOfferModel and the instance getters for the first-order data and the offer list.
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
import java.util.ArrayList;

import org.json.JSONObject;

public class SpecialOfferModel implements Serializable {

    /**
     * Int flag, not boolean, starting at 0 until a response or setter changes it.
     */
    private int isfirstOrder = 0;

    private SpecialFirstOrder firstOrder = new SpecialFirstOrder();

    /**
     * Starts as an empty list, not null, so the getter returns an empty list until it is replaced.
     */
    private ArrayList<SpecialOfferDetail> specialOfferDetail = new ArrayList<>();

    /**
     * Null until the first successful callSpecialOfferAPI, and each later success replaces it, so
     * callers must check for null before reading.
     */
    public static SpecialOfferModel specialOfferModel;

    public static SpecialOfferModel getSpecialOfferModel() {
        return specialOfferModel;
    }

    public static void setSpecialOfferModel(SpecialOfferModel specialOfferModels) {
        specialOfferModel = specialOfferModels;
    }

    /**
     * Posts the order amount for the current location and customer. On success the response is
     * stored in the shared slot before OnSuccess, so observers read fresh data. customerId is left
     * out when no user is logged in.
     */
    public void callSpecialOfferAPI(Context context, final DataObserver observer, float amount) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            // Falls back to location id 0 when no location has been stored in preferences.
            jsonObject.put(ApiList.API_KEY_LOCATION_ID, PrefHelper.getInstance().getInt(PrefHelper.KEY_APP_LOCATION_ID, 0));
            jsonObject.put(ApiList.API_KEY_TOTAL, amount);
            if(CustomerDetails.getCurrentLoginUser() != null)
                jsonObject.put(ApiList.API_KEY_CUSTOMERID, CustomerDetails.getCurrentLoginUser().getCustomerId());
            RestClient.getInstance().post(context, ApiList.API_SPECIAL_OFFERS, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                    // The cast needs the SPECIAL_OFFERS response to be a SpecialOfferModel; any
                    // other type throws ClassCastException here, before OnSuccess runs.
                    setSpecialOfferModel((SpecialOfferModel) objectResponse);
                    observer.OnSuccess(requestCode);
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    observer.OnFailure(errorMsg, requestCode);
                }
            }, RequestCode.SPECIAL_OFFERS, true, RequestType.POST, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SpecialFirstOrder getFirstOrder() {
        return firstOrder;
    }

    public void setFirstOrder(SpecialFirstOrder firstOrder) {
        this.firstOrder = firstOrder;
    }

    public int getIsfirstOrder() {
        return isfirstOrder;
    }

    public void setIsfirstOrder(int isfirstOrder) {
        this.isfirstOrder = isfirstOrder;
    }

    public ArrayList<SpecialOfferDetail> getSpecialOfferDetail() {
        return specialOfferDetail;
    }

    public void setSpecialOfferDetail(ArrayList<SpecialOfferDetail> specialOfferDetail) {
        this.specialOfferDetail = specialOfferDetail;
    }
}
