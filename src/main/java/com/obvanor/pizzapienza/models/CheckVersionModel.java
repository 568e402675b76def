/*
 * Asks the server whether this app version may run and keeps the parsed answer in a static slot
 * for later screens. callCheckVersionApi sends restaurant id 77, the app version from Utils, the
 * device type "android" and the logged-in customer's id. The response is cast straight to
 * CheckVersionModel and stored before the observer is told. No progress indicator is shown.
 */
package com.obvanor.pizzapienza.models;

import android.content.Context;

import com.obvanor.pizzapienza.api.ApiList;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.api.RequestListener;
import com.obvanor.pizzapienza.api.RestClient;
import com.obvanor.pizzapienza.enumeration.RequestType;
import com.obvanor.pizzapienza.interfaces.DataObserver;
import com.obvanor.pizzapienza.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version check's answer: whether this version is approved, the update type (0 none,
 * 1 optional, 2 forced), the store URL and messages, and the unread notification count.
 */
public class CheckVersionModel implements Serializable {

    /**
     * Integer flags, not booleans: isAppApproved and isUpdateType stay 0 when the answer leaves
     * them out.
     */
    private int isAppApproved = 0;

    private int isUpdateType = 0;

    private String url = "";

    private String updateMessage = "";

    private String maintenanceMsg = "";

    /**
     * Kept as a string with default "0", so callers must parse it before doing any arithmetic.
     */
    private String badgCount = "0";

    /**
     * Null until the first successful call, so getCheckVersionModelDetails can return null.
     */
    private static CheckVersionModel checkVersionModel;

    public static CheckVersionModel getCheckVersionModelDetails() {
        return checkVersionModel;
    }

    public int getIsAppApproved() {
        return isAppApproved;
    }

    public int getIsUpdateType() {
        return isUpdateType;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getMaintenanceMsg() {
        return maintenanceMsg;
    }

    public String getBadgCount() {
        return badgCount;
    }

    public void callCheckVersionApi(Context context, final DataObserver observer) {
        try {
            // When no user is logged in the customer id is sent as 0, so the check still runs for
            // guests.
            CustomerDetails user = CustomerDetails.getCurrentLoginUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            jsonObject.put(ApiList.KEY_APP_VERSION, Utils.getInstance().getAppVersion());
            jsonObject.put(ApiList.KEY_DEVICE_TYPE, "android");
            jsonObject.put(ApiList.API_KEY_CUSTOMERID, user != null ? user.getCustomerId() : 0);
            RestClient.getInstance().post(context, ApiList.API_CHECK_APP_VERSION, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                    // Any successful answer replaces the slot, and a null response sets it back to
                    // null.
                    checkVersionModel = (CheckVersionModel) objectResponse;
                    observer.OnSuccess(requestCode);
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    // Errors keep any earlier answer in the slot.
                    observer.OnFailure(errorMsg, requestCode);
                }
            }, RequestCode.CHECKVERSION, false, RequestType.POST, false);
        } catch (JSONException e) {
            // A failure while building the body sends no request and calls no observer.
            e.printStackTrace();
        }
    }
}
