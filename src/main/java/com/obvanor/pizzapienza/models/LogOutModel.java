package com.obvanor.pizzapienza.models;

import java.io.Serializable;

/**
 * The logout answer; its message is shown once after a logout.
 */
public class LogOutModel implements Serializable {

    private String message = "";

    private static LogOutModel logOutModel;

    public static LogOutModel getLogoutDetails() {
        return logOutModel;
    }

    public String getMessage() {
        return message;
    }
}
