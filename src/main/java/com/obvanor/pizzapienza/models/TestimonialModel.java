/*
 * Loads and submits customer testimonials. Each instance carries one review's fields, while the
 * loaded list and the last server message live in static fields shared by every caller.
 * getTestimonial requests the list for restaurant 77 and, on success, replaces the shared list
 * before calling OnSuccess. postTestimonial sends this instance's name, phone, email and comment
 * and stores the server's reply message in the shared field. Constructing any instance clears both
 * shared fields, so creating one after a load discards the loaded list.
 */
package com.obvanor.pizzapienza.models;

import android.content.Context;

import com.obvanor.pizzapienza.BaseApplication;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.api.ApiList;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.api.RequestListener;
import com.obvanor.pizzapienza.api.RestClient;
import com.obvanor.pizzapienza.enumeration.RequestType;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.interfaces.DataObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class TestimonialModel implements Serializable {

    private int reviewId = 0;

    private int restaurantId = 0;

    private int customerId = 0;

    private int locationId = 0;

    private String name = "";

    private String phone = "";

    private String email = "";

    private String comment = "";

    private String creationdate = "";

    private String creationdatenew = "";

    /**
     * Null until the first TestimonialModel is constructed, and replaced whole by each successful
     * getTestimonial rather than appended to.
     */
    public static ArrayList<TestimonialModel> testimonialModelArrayList;

    /**
     * Holds the result message from the last postTestimonial response; the constructor resets it
     * to an empty string.
     */
    public static String message;

    public static String getMessage() {
        return message;
    }

    public static ArrayList<TestimonialModel> getTestimonialModelArrayList() {
        return testimonialModelArrayList;
    }

    public static void setMessage(String messages) {
        message = messages;
    }

    public static void setTestimonialModelArrayList(ArrayList<TestimonialModel> testimonialModelArrayLists) {
        testimonialModelArrayList = testimonialModelArrayLists;
    }

    public String getComment() {
        return comment;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public String getCreationdatenew() {
        return creationdatenew;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public void setCreationdatenew(String creationdatenew) {
        this.creationdatenew = creationdatenew;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    /**
     * Deserializing a saved instance does not run this constructor, because the class is
     * Serializable, so restoring one leaves the shared list and message untouched.
     */
    public TestimonialModel() {
        testimonialModelArrayList = new ArrayList<>();
        message = "";
    }

    public void getTestimonial(Context context, final DataObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The restaurant id goes out here as the string "77", while postTestimonial sends it
            // as the number 77.
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, String.valueOf(77));
            RestClient.getInstance().post(context, ApiList.API_GET_TESTIMONIAL, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                    ArrayList<TestimonialModel> testimonial = new ArrayList<>();
                    // Copies the response items into a new list, so the shared list is not the
                    // response collection itself. A null response leaves the list empty.
                    if (objectResponse != null) {
                        testimonial.addAll((Collection<TestimonialModel>) objectResponse);
                    }
                    // The list is replaced before OnSuccess so the observer sees the new data
                    // through getTestimonialModelArrayList.
                    setTestimonialModelArrayList(testimonial);
                    observer.OnSuccess(requestCode);
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    observer.OnFailure(errorMsg, requestCode);
                }
            }, RequestCode.GET_TESTIMONIAL, true, RequestType.POST, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postTestimonial(Context context, final DataObserver observer){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            // Falls back to location id 0 when no location has been stored in preferences.
            jsonObject.put(ApiList.API_KEY_LOCATION_ID, PrefHelper.getInstance().getInt(PrefHelper.KEY_APP_LOCATION_ID, 0));
            jsonObject.put(ApiList.API_KEY_NAME, name);
            jsonObject.put(ApiList.API_KEY_PHONE, phone);
            // Without a logged-in user the customer id is sent as 0 rather than left out, unlike
            // the special-offer request.
            if(CustomerDetails.getCurrentLoginUser() != null)
                jsonObject.put(ApiList.API_KEY_CUSTOMERID, CustomerDetails.getCurrentLoginUser().getCustomerId());
            else
                jsonObject.put(ApiList.API_KEY_CUSTOMERID, 0);
            jsonObject.put(ApiList.API_KEY_EMAIL, email);
            jsonObject.put(ApiList.API_KEY_COMMENT, comment);
            // The testimonial fields are nested under the testimonial-info key and the restaurant
            // id is repeated at the top level, giving a body shaped like { info: { restaurant id
            // 77, location, name, phone, customer id, email, comment }, restaurant id: 77 }.
            JSONObject paramObject = new JSONObject();
            paramObject.put(ApiList.API_KEY_TESTIMONIAL_INFO, jsonObject);
            paramObject.put(ApiList.API_KEY_RESTAURANTID, 77);

            RestClient.getInstance().post(context, ApiList.API_ADD_TESTIMONIAL, paramObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                    try {
                        // The response is turned back into text and reparsed, so it must print as
                        // a JSON object holding a result object with a message string; both key
                        // names come from string resources.
                        String response = objectResponse.toString();
                        JSONObject responseObject = new JSONObject(response);
                        JSONObject resultObject = responseObject.getJSONObject(BaseApplication.mInstance.getString(R.string.key_result));
                        message = resultObject.getString(BaseApplication.mInstance.getString(R.string.key_message));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    observer.OnSuccess(requestCode);
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    observer.OnFailure(errorMsg, requestCode);
                }
            }, RequestCode.POST_TESTIMONIAL, true, RequestType.POST, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
