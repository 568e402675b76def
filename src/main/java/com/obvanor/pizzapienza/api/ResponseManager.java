/*
 * Turns a response's text into the object returned for a RequestCode. parseResponse switches on
 * the code, takes the relevant JSON node (mostly the object or array under the result key, whose
 * name is a string resource) and maps it with Gson to the code's class. Array results become
 * Lists. Codes without a case return the text unchanged. Some cases also write values to
 * PrefHelper, and BaseApplication.mInstance must exist before any call.
 */
package com.obvanor.pizzapienza.api;

import com.obvanor.pizzapienza.BaseApplication;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.utils.Debug;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseManager {

    /**
     * In the object cases, a missing key or wrong type throws JSONException, and Gson errors
     * propagate. The list cases catch both and return null instead.
     */
    @SuppressWarnings("unchecked")
    static <T> Object parseResponse(RequestCode requestCode, String data, Gson gson) throws JSONException {
        // Defaulting to the raw text makes unmatched codes return their response string.
        Object tempResponse = data;
        Debug.trace("Response:"+data);

        JSONObject resultJson;

        switch (requestCode) {

            case REGISTER:
                // The customer object is mapped before either preference is written, so a failure
                // there leaves both preferences untouched.
                resultJson = new JSONObject(data).getJSONObject(BaseApplication.mInstance.getString(R.string.key_result));
                tempResponse = gson.fromJson(resultJson.getJSONObject("Customer").toString(), requestCode.getLocalClass());
                PrefHelper.getInstance().setBoolean(PrefHelper.KEY_IS_REGISTERREQUIRED, resultJson.getBoolean("isRegisterRequired"));
                PrefHelper.getInstance().setInt(PrefHelper.KEY_SOCIALMEDIAFLAG, resultJson.getInt("SocialMediaFlag"));
                break;

            case CUSTOMER_LOGIN:
            case RESTAURANT:
            case UPDATEDETAILS:
            case OFFERS:
            case ORDERHISTORYDETAILS:
            case LASTTRACKORDER:
            case LOGOUT:
            case GET_DELIVERY_ADDRESS:
            case GET_CURRENT_TIME:
            case ADDADDRESS:
            case DELETEDELIVERYADDRESS:
            case GETMENUDETAIL:
            case GET_DELIVERYCHARGEINFO:
            case CALCULATE_DELIVERY_CHARGE:
            case REDEEM_POINTS:
            case SPECIAL_OFFERS:
            case DELETE_FAVOURITE:
            case ADD_TO_FACEBOOK:
            case ADD_ORDER:
            case REORDER:
            case NOTIFICATION:

                resultJson = new JSONObject(data).getJSONObject(BaseApplication.mInstance.getString(R.string.key_result));
                tempResponse = parseResultObject(requestCode, resultJson, gson);
                break;

            case TABLE_RESERVATION:
                resultJson = new JSONObject(data).getJSONObject(BaseApplication.mInstance.getString(R.string.key_result));
                tempResponse = parseResultObject(requestCode, resultJson, gson);
                // The text is parsed again because "message" is a sibling of the result object,
                // not inside it. If "message" is missing, the call throws even though the model
                // has already parsed.
                PrefHelper.getInstance().setString(PrefHelper.KEY_RESERVE_TABLE_MESSAGE, new JSONObject(data).getString("message"));
                break;

            case APP_MESSAGES:
            case LOCATION:
            case GET_TESTIMONIAL:
            case ORDERHISTORY:
            case CATEGORY:
            case GETALLMENU:
            case GET_FAVOURITE:
                // The value is reset so that a parse failure yields null rather than the raw text.
                tempResponse = null;
                try {
                    tempResponse = gson.fromJson(new JSONObject(data).getJSONArray(BaseApplication.mInstance.getString(R.string.key_result)).toString(), requestCode.getLocalClass());
                    // Arrays.asList returns a fixed-size List backed by the array, so add or
                    // remove throws UnsupportedOperationException. An empty JSON array gives an
                    // empty List.
                    tempResponse = Arrays.asList((T[]) tempResponse);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
                break;

            case GET_CUSTOMER:
                resultJson = new JSONObject(data).getJSONObject(BaseApplication.mInstance.getString(R.string.key_result)).getJSONObject(BaseApplication.mInstance.getString(R.string.key_customer_detaiils));
                tempResponse = parseResultObject(requestCode, resultJson, gson);
                break;

            case STEP:
                // Unlike the list cases above, errors here are not caught and reach the caller.
                tempResponse = gson.fromJson(new JSONObject(data).getJSONArray("routes").toString(), requestCode.getLocalClass());
                tempResponse = Arrays.asList((T[]) tempResponse);
                break;

            case TABLERESERVE:
                resultJson = new JSONObject(data).getJSONObject(BaseApplication.mInstance.getString(R.string.key_result));
                tempResponse = gson.fromJson(resultJson.getJSONArray(BaseApplication.mInstance.getString(R.string.key_reservetable_details)).toString(), requestCode.getLocalClass());
                tempResponse = Arrays.asList((T[]) tempResponse);
                break;

            case CHECKVERSION:
                resultJson = new JSONObject(data).getJSONObject(BaseApplication.mInstance.getString(R.string.key_result));
                tempResponse = parseResultObject(requestCode, resultJson, gson);
                break;

        }
        return tempResponse;
    }

    /**
     * Parses the given JSON object into the model class of the request code
     *
     * @param data JSON object to parse
     */
    private static <T> Object parseResultObject(RequestCode requestCode, JSONObject data, Gson gson) {
        // The target class comes from the request code.
        return gson.fromJson(data.toString(), requestCode.getLocalClass());
    }
}
