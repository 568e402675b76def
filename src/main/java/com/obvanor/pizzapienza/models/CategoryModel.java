/*
 * Fetches the menu categories for the stored location and keeps the latest list in a static field.
 * callCategoryAPI posts restaurant id 77 and the location id from PrefHelper to API_CATEGORY with
 * no progress indicator. On success it replaces the list, then tells the observer if there is one;
 * on error only the observer hears, and the list stays as it was.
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
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A menu category of the current location. The last fetched list is kept in a shared slot.
 */
public class CategoryModel implements Serializable {

    private int categoryId = 0;

    private String categoryName = "";

    /**
     * Shared by every instance and replaced, never changed in place, on each successful fetch.
     */
    private static ArrayList<CategoryModel> categoryList = new ArrayList<>();

    public static ArrayList<CategoryModel> getCategoryList() {
        return categoryList;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * The observer may be null when the caller only wants the list stored.
     */
    public void callCategoryAPI(Context context, final DataObserver observer) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            // Reads the location id under KEY_APP_LOCATION_ID, which is 0 when none is stored, so
            // choose a location first to get that location's categories.
            jsonObject.put(ApiList.API_KEY_LOCATION_ID, PrefHelper.getInstance().getInt(PrefHelper.KEY_APP_LOCATION_ID, 0));
            RestClient.getInstance().post(context, ApiList.API_CATEGORY, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                    // A new list is built for each answer, and a null response gives an empty
                    // list, which wipes the categories stored before.
                    ArrayList<CategoryModel> categories = new ArrayList<>();
                    if (objectResponse != null) {
                        // Unchecked cast: a response that is not a collection of CategoryModel
                        // throws ClassCastException here.
                        categories.addAll((Collection<CategoryModel>) objectResponse);
                    }
                    categoryList = categories;
                    // The list is stored before this check, so callers that pass a null observer
                    // still get it updated.
                    if (observer != null) {
                        observer.OnSuccess(requestCode);
                    }
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    if (observer != null) {
                        observer.OnFailure(errorMsg, requestCode);
                    }
                }
            }, RequestCode.CATEGORY, false, RequestType.POST, false);
        } catch (JSONException e) {
            // A failure while building the body sends no request and calls no observer.
            e.printStackTrace();
        }
    }
}
