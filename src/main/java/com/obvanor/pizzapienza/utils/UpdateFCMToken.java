/*
 * Runs as a WorkManager job off the main thread. It blocks until the messaging token is available,
 * builds a JSON body from the token, the logged-in customer and the device and app details, and
 * posts it through RestClient. The job reports success as soon as the post is handed over, and the
 * server's answer is only logged. Any exception before then, such as a failed token lookup, makes
 * the job ask WorkManager to retry it later.
 */
package com.obvanor.pizzapienza.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obvanor.pizzapienza.api.ApiList;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.api.RequestListener;
import com.obvanor.pizzapienza.api.RestClient;
import com.obvanor.pizzapienza.enumeration.RequestType;
import com.obvanor.pizzapienza.models.CustomerDetails;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

/**
 * Background job queued by NavigationActivity: sends this device's messaging token, with the
 * device's details, to the server so that it can send this install notifications.
 */
public class UpdateFCMToken extends Worker {

    public UpdateFCMToken(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // Tasks.await blocks this worker thread and throws if the token task fails, which
            // lands in the retry branch.
            String token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            CustomerDetails user = CustomerDetails.getCurrentLoginUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            // With nobody logged in the token is still sent, under customer id 0.
            jsonObject.put(ApiList.API_KEY_CUSTOMERID, user != null ? user.getCustomerId() : 0);
            jsonObject.put(ApiList.KEY_DEVICE_TOKEN, token);
            jsonObject.put(ApiList.KEY_DEVICE_TYPE, "android");
            jsonObject.put(ApiList.KEY_DEVICE_MODEL, Build.MODEL);
            jsonObject.put(ApiList.KEY_DEVICE_NAME, Build.MANUFACTURER);
            jsonObject.put(ApiList.KEY_APP_VERSION, Utils.getInstance().getAppVersion());
            RestClient.getInstance().post(getApplicationContext(), ApiList.API_UPDATEDEVICETOKEN, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object response) {
                    Debug.trace("Device token sent:", String.valueOf(response));
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    Debug.trace("Device token not sent:", errorMsg);
                }
            }, RequestCode.UPDATEDEVICETOKEN, false, RequestType.POST, false);
            // Reached whether or not the server later accepts the token.
            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            // retry lets WorkManager run doWork again after its backoff.
            return Result.retry();
        }
    }
}
