package com.obvanor.pizzapienza.activity;

/**
 * The login screen, started from the location screen, the navigation grid and HomeActivity.
 */
public class LoginActivity extends GlobalActivity {
}
