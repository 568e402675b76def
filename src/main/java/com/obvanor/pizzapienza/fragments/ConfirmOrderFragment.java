/*
 * Shows R.layout.fragment_screen and reports a cancelled payment to the server through RestClient.
 * A tap on the alert's OK button closes the current CustomDialog.
 */
package com.obvanor.pizzapienza.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.api.ApiList;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.api.RequestListener;
import com.obvanor.pizzapienza.api.RestClient;
import com.obvanor.pizzapienza.customdialog.CustomDialog;
import com.obvanor.pizzapienza.enumeration.RequestType;
import com.obvanor.pizzapienza.listener.ClickEvent;
import com.obvanor.pizzapienza.utils.Debug;
import com.obvanor.pizzapienza.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order confirmation screen, loaded by HomeActivity into R.id.container.
 */
public class ConfirmOrderFragment extends Fragment implements ClickEvent {

    private static final String PAYMENT_STATUS_CANCELLED = "Cancelled";

    public ConfirmOrderFragment() {
        super(R.layout.fragment_screen);
    }

    /**
     * Records on the server that the payment of orderId was cancelled.
     */
    public void callPaymentStatusUpdateAPI(String orderId) {
        // Call only while the fragment is attached, because requireContext throws otherwise.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiList.API_KEY_RESTAURANTID, 77);
            // A null orderId removes the key, so that field is then left out of the form.
            jsonObject.put(ApiList.API_KEY_ORDER_ID, orderId);
            jsonObject.put(ApiList.API_KEY_PAYMENT_STATUS, PAYMENT_STATUS_CANCELLED);
            // Sent as form fields with no progress dialog, so the user sees nothing unless the
            // call fails.
            RestClient.getInstance().post(requireContext(), ApiList.API_ADD_PAYMENT_DETAIL, jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object response) {
                    // Success is only traced, and the screen does not change.
                    Debug.trace("Payment status:", String.valueOf(response));
                }

                @Override
                public void onRequestError(String errorMsg, int statusCode, RequestCode requestCode) {
                    // The answer arrives later on the main thread, when the fragment may already
                    // be detached and requireContext below would throw, so the alert is shown only
                    // while it is added.
                    if (isAdded()) {
                        CustomDialog.getInstance().showAlert(requireContext(), errorMsg, false,
                                Utils.getAppKeyValue(requireContext(), R.string.ok));
                    }
                }
            }, RequestCode.ADD_PAYMENT, false, RequestType.POST, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                CustomDialog.getInstance().hide();
                break;
        }
    }
}
