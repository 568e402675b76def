/*
 * Turns the JSON stored in PrefHelper into a customer object and back again, with no cache. An
 * empty stored string means nobody is logged in, and logoutUser writes exactly that.
 */
package com.obvanor.pizzapienza.models;

import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The logged-in customer, stored as JSON under PrefHelper.KEY_CURRENT_LOGGED_IN_USER.
 */
public class CustomerDetails implements Serializable {

    private int customerId = 0;

    private String firstname = "";

    private String emailId = "";

    private String phone = "";

    public int getCustomerId() {
        return customerId;
    }

    /**
     * The stored customer, or null when nobody is logged in.
     */
    public static CustomerDetails getCurrentLoginUser() {
        String user = PrefHelper.getInstance().getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "");
        if (user.isEmpty()) {
            return null;
        }
        // Each call parses again and returns a new object, so changes to it are never saved.
        return new Gson().fromJson(user, CustomerDetails.class);
    }

    public static boolean isLoggedIn() {
        return getCurrentLoginUser() != null;
    }

    public static void logoutUser() {
        // An empty string, rather than removing the key, is enough, because getCurrentLoginUser
        // treats it the same as a missing key.
        PrefHelper.getInstance().setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "");
    }
}
