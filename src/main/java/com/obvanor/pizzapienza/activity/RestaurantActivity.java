package com.obvanor.pizzapienza.activity;

/**
 * The restaurant choice screen, started from the location screen.
 */
public class RestaurantActivity extends GlobalActivity {
}
