package com.obvanor.pizzapienza.api;

/**
 * One listener may serve several calls, so each callback passes the request code to tell them
 * apart.
 */
public interface RequestListener {
    /**
     * Callback method called when server request completes successfully
     * @param requestCode API request code for specific API request
     * @param response The response as a result of the API call.
     */
    void onRequestComplete(RequestCode requestCode, Object response);

    /**
     * Callback method called when server request fails
     * @param status A string describing the error response.
     * @param responseCode Numeric code of the error
     * @param requestCode API request code for specific API request
     */
    void onRequestError(String status,int responseCode, RequestCode requestCode);
}
