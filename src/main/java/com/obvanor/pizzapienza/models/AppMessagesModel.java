/*
 * Holds key/value texts fetched from the server and keeps the latest list in a static field shared
 * by all instances. getAppMessagesAPI posts restaurant id 77 to API_APP_MESSAGES through
 * RestClient. On success it swaps in the new list and then tells the observer; on error the old
 * list stays and the observer gets the message.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One text of the server's app messages. The key is the name of the app string it replaces.
 */
public class AppMessagesModel implements Serializable {

    private String key = "";

    private String value = "";

    /**
     * The last fetched messages, read by Utils.getAppKeyValue.
     */
    private static List<AppMessagesModel> appMessages = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static List<AppMessagesModel> getAppMessages() {
        return appMessages;
    }

    /**
     * Works only on the static list, so any instance can make the call; showProgress goes to
     * RestClient unchanged.
     */
    public void getAppMessagesAPI(Context context, final DataObserver observer, boolean showProgress) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            RestClient.getInstance().post(context, ApiList.API_APP_MESSAGES, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object objectResponse) {
                    // Builds a fresh list and replaces the reference, so code still holding the
                    // old list sees it unchanged. A null response stores an empty list and wipes
                    // the earlier messages.
                    ArrayList<AppMessagesModel> messages = new ArrayList<>();
                    if (objectResponse != null) {
                        // Unchecked cast: the response must be a collection of AppMessagesModel,
                        // or this line throws ClassCastException.
                        messages.addAll((Collection<AppMessagesModel>) objectResponse);
                    }
                    appMessages = messages;
                    observer.OnSuccess(requestCode);
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    // Errors leave appMessages as it was, so earlier texts stay available.
                    observer.OnFailure(errorMsg, requestCode);
                }
            }, RequestCode.APP_MESSAGES, showProgress, RequestType.POST, false);
        } catch (JSONException e) {
            // If building the body fails, no request is sent and the observer is never called.
            e.printStackTrace();
        }
    }
}
