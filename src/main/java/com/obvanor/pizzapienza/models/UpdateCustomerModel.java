/*
 * Fetches the logged-in customer's profile, including name, email, phone, loyalty number,
 * verification state and reward points, and keeps it in a shared static instance.
 * getCustomerDetails builds string parameters from the current user's id and restaurant 77, logs
 * them and posts them as pairs. On success the response replaces the shared instance before
 * OnSuccess runs, and other code reads the profile through getUpdateCustomerModel.
 */
package com.obvanor.pizzapienza.models;

import android.content.Context;

import com.obvanor.pizzapienza.api.ApiList;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.api.RequestListener;
import com.obvanor.pizzapienza.api.RestClient;
import com.obvanor.pizzapienza.enumeration.RequestType;
import com.obvanor.pizzapienza.interfaces.DataObserver;
import com.obvanor.pizzapienza.utils.Debug;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UpdateCustomerModel implements Serializable {

    private int customerId = 0;

    private String firstname = "";

    private String emailId = "";

    private String phone = "";

    private String loyaltynumber = "";

    private boolean isVerified = false;

    private int totalRewardPoints = 0;

    /**
     * Starts as a default instance with empty strings, zero points and isVerified false, so the
     * getter returns defaults rather than null before the first fetch; a successful fetch replaces
     * it with the cast response.
     */
    public static UpdateCustomerModel updateCustomerModel = new UpdateCustomerModel();

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public int getTotalRewardPoints() {
        return totalRewardPoints;
    }

    public void setTotalRewardPoints(int totalRewardPoints) {
        this.totalRewardPoints = totalRewardPoints;
    }

    public String getLoyaltynumber() {
        return loyaltynumber;
    }

    public void setLoyaltynumber(String loyaltynumber) {
        this.loyaltynumber = loyaltynumber;
    }

    public void getCustomerDetails(Context context, final DataObserver observer, boolean getCustomer) {
        // All values are strings because postPair takes a Map<String, String>, so numbers are
        // converted with String.valueOf first.
        Map<String, String> customerDetailsPostParam = new HashMap<>();
        CustomerDetails currentLoginUser = CustomerDetails.getCurrentLoginUser();
        // With no logged-in user the id falls back to "0", so the map holds the customer id "0"
        // and the restaurant id "77".
        customerDetailsPostParam.put(ApiList.API_KEY_CUSTOMERID, String.valueOf(currentLoginUser != null ? currentLoginUser.getCustomerId() : 0));
        customerDetailsPostParam.put(ApiList.API_KEY_RESTAURANTID, String.valueOf(77));
        Debug.trace("customerDetailsPostParam ", customerDetailsPostParam.toString());
        RestClient.getInstance().postPair(context, ApiList.API_CUSTOMER_DETAILS, customerDetailsPostParam, new RequestListener() {
            @Override
            public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                // The cast needs the GET_CUSTOMER response to be an UpdateCustomerModel; any other
                // type throws ClassCastException before OnSuccess runs.
                setUpdateCustomerModel((UpdateCustomerModel) objectResponse);
                observer.OnSuccess(requestCode);
            }

            @Override
            public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                observer.OnFailure(errorMsg, requestCode);
            }
        }, RequestCode.GET_CUSTOMER, getCustomer, RequestType.JSON_REQUEST_POST);
    }

    public static UpdateCustomerModel getUpdateCustomerModel() {
        return updateCustomerModel;
    }

    public static void setUpdateCustomerModel(UpdateCustomerModel updateCustomerModels) {
        updateCustomerModel = updateCustomerModels;
    }
}
