package com.obvanor.pizzapienza.interfaces;

import com.obvanor.pizzapienza.api.RequestCode;

/**
 * Gets the outcome of a model's API call; the request code tells the calls apart.
 */
public interface DataObserver {

    void OnSuccess(RequestCode requestCode);

    void OnFailure(String errorMsg, RequestCode requestCode);
}
