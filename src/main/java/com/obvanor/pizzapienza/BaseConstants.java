package com.obvanor.pizzapienza;

import java.util.ArrayList;

/**
 * App-wide constants and the shared flags that the screens set and read.
 */
public class BaseConstants {

    /**
     * Shown before the version name on the start screen.
     */
    public static final String VERSION = "Version ";
    /**
     * The value of CheckVersionModel.getIsAppApproved() for an approved version.
     */
    public static final int APP_APPROVED = 1;

    public static boolean Authorization = false;
    public static boolean FROM_REORDER = false;
    public static boolean toConfirmOrders = false;
    public static boolean enableback = false;
    public static boolean IS_USERLOGGED_OUT = false;

    /**
     * Category ids along the current menu path, one per level.
     */
    public static ArrayList<Integer> arrayCat = new ArrayList<>();

    // Intent extra names
    public static final String FROM_SOCIALLOGIN = "fromSocialLogin";
    public static final String KEY_FROM_NAVIGATION = "fromNavigation";
    public static final String KEY_FROM_LOCATION = "fromLocation";
}
