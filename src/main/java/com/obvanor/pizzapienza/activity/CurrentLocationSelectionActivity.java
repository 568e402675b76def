/*
 * Shows a screen where the user picks either a current-location option or a restaurant-selection
 * option, then continues onward or logs in. onCreate reads notification extras, styles both
 * options as unselected and starts location work. Once fine-location permission is held and the
 * Play services check passes, the location service is set up, and a broadcast receiver takes the
 * coordinates it sends, stores the geocoded city on a worker thread and stops updates. Tapping an
 * option records it in the static Currentloc, highlights it, reveals the login/skip bar and calls
 * the location API. OnSuccess saves the first location's id and phone and shows any pending
 * notification message once; Currentloc later picks the activity the skip button opens.
 */
package com.obvanor.pizzapienza.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.PermissionClass;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.customdialog.CustomDialog;
import com.obvanor.pizzapienza.databinding.ActivitySelectCurrentlocationBinding;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.interfaces.DataObserver;
import com.obvanor.pizzapienza.locationservice.LocationServiceClass;
import com.obvanor.pizzapienza.models.CustomerDetails;
import com.obvanor.pizzapienza.models.LocationModel;
import com.obvanor.pizzapienza.safeclick.SClick;
import com.obvanor.pizzapienza.utils.Utils;
import com.obvanor.pizzapienza.validator.ValidationClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CurrentLocationSelectionActivity extends GlobalActivity implements DataObserver {

    /**
     * Both are created in getUserLocation, registered again in onResume and unregistered in
     * onPause; onCreate runs before onResume, so they are non-null by then.
     */
    BroadcastReceiver receiver;
    IntentFilter intentFilter;
    private ActivitySelectCurrentlocationBinding binding;
    private LocationModel locationModel;
    /**
     * Filled by OnSuccess with addAll; entry 0 supplies the location id and phone saved to
     * preferences.
     */
    private final ArrayList<LocationModel> listLocation = new ArrayList<>();
    private final int selectedPos = 1;
    /**
     * Static, so the choice outlives this activity. It is 1 after the current-location option is
     * tapped and 2 after the restaurant option; any other value, including the default 0, makes
     * skip open RestaurantActivity.
     */
    public static int Currentloc;
    /**
     * Overwritten on each location broadcast and left at 0.0 until the first one arrives.
     */
    double latitude = 0.0, longitude = 0.0;//current location lat ,long
    private String message = "";
    private int notificationType = 0;
    /**
     * Becomes true when a non-empty notification message came in the intent, and is cleared once
     * OnSuccess has shown it.
     */
    private boolean isNotificationArrived = false;
    /**
     * True while the current-location option is highlighted. setButtonPos reads it to skip
     * repainting when the restaurant option is already selected; it starts true, so the first
     * restaurant tap does repaint.
     */
    private boolean isSelectedbutton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView
                (this, R.layout.activity_select_currentlocation);
        // Extras are read first so isNotificationArrived is already set before any location API
        // result can reach OnSuccess.
        getIntentData();
        init();
        listClickEvent();
        getUserLocation();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {

            if (intent.hasExtra("notification_msg")) {
                message = intent.getStringExtra("notification_msg");
            }
            if (intent.hasExtra("notification_type")) {
                notificationType = intent.getIntExtra("notification_type", 0);
            }
            // Missing extras leave message as "" and notificationType as 0, so no notification
            // dialog is pending.
            isNotificationArrived = !ValidationClass.isEmpty(message);
        }
    }

    private void init() {
        // Logged-in users get no login button and the skip button reads as continue; guests see
        // both buttons. Both texts come from Utils.getAppKeyValue keyed by string resource ids.
        if (CustomerDetails.isLoggedIn()) {
            binding.btnLogin.setVisibility(View.GONE);
            binding.btnSkip.setText(Utils.getAppKeyValue
                    (CurrentLocationSelectionActivity.this, R.string.continue_forward));
        } else {
            binding.btnLogin.setVisibility(View.VISIBLE);
            binding.btnSkip.setText(Utils.getAppKeyValue
                    (CurrentLocationSelectionActivity.this, R.string.skip));
        }
        // Both options start unselected with their arrows hidden until a tap highlights one
        // through setButtonPos.
        binding.txtCurrentlocation.setTextColor(ContextCompat.getColor(this, R.color.color_txt_select_location));
        binding.layCurrentloc.setBackgroundResource(R.drawable.item_unselect_location);
        binding.nextImgArrow.setVisibility(View.GONE);
        binding.txtSelectRest.setTextColor(ContextCompat.getColor(this, R.color.color_txt_select_location));
        binding.laySelectRest.setBackgroundResource(R.drawable.item_unselect_location);
        binding.nextImgArrow1.setVisibility(View.GONE);
        setDyanamicMessage();
    }

    private void listClickEvent() {
    }

    private void getUserLocation() {
        // Request code 151 ties this check to onRequestPermissionsResult, which repeats the same
        // setup once the user grants access. Here the setup runs only if the permission is already
        // held.
        if (PermissionClass.checkPermission(this, 151,
                Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION))) {
            if (LocationServiceClass.getInstance().checkGooglePlayServices(this)) {
                LocationServiceClass.getInstance().initGoogleApiClient(CurrentLocationSelectionActivity.this);
                LocationServiceClass.getInstance().createLocationRequest(CurrentLocationSelectionActivity.this);
            }
        }
        // The receiver is built even without permission, so onResume and onPause always have a
        // receiver and filter to work with.
        intentFilter = new IntentFilter("com.rogues");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // Missing coordinate extras fall back to the str_default_string resource
                    // before parsing; Double.parseDouble throws NumberFormatException on text that
                    // is not a number.
                    Bundle bundle = intent.getExtras();
                    //User current lat long
                    String latitudeString = bundle.getString("userLatitude",
                            getString(R.string.str_default_string));
                    String longitudeString = bundle.getString("userLongitude",
                            getString(R.string.str_default_string));
                    latitude = Double.parseDouble(latitudeString);
                    longitude = Double.parseDouble(longitudeString);
                    // Geocoding blocks, so it runs off the main thread.
                    new Thread(() -> getAddress(latitude, longitude)).start();
                    // Updates stop after the first coordinates are handled.
                    LocationServiceClass.getInstance().stopLocationUpdates();
                }
            }
        };
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, receiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void callLocationApi() {
        // A new LocationModel is made on each tap, and this activity is passed as the DataObserver
        // whose OnSuccess or OnFailure gets the result.
        locationModel = new LocationModel();
        locationModel.callLocationApi(this, this);
    }

    /**
     * Set the login button text from the app key values
     **/
    private void setDyanamicMessage() {
        binding.btnLogin.setText(Utils.getAppKeyValue(this, R.string.login_register));
    }

    public void onClickEvent(View view) {
        // When SClick.check returns false for this key, the tap is dropped before any navigation.
        if (!SClick.check("sclick:button-click")) {
            return;
        }
        Intent i = null;
        switch (view.getId()) {
            case R.id.btnLogin:
                i = new Intent(this, LoginActivity.class);

                // The login screen is started with KEY_FROM_LOCATION set to true, and this
                // activity finishes so back does not return here.
                i.putExtra(BaseConstants.KEY_FROM_LOCATION, true);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
                break;
            case R.id.btnSkip:
                // Example: after a current-location tap Currentloc is 1 and skip opens
                // NavigationActivity; after a restaurant tap (2), or with no tap at all (0), it
                // opens RestaurantActivity.
                if (CurrentLocationSelectionActivity.Currentloc == 1) {
                    i = new Intent(this, NavigationActivity.class);
                    startActivity(i);
                } else {
                    i = new Intent(this, RestaurantActivity.class);
                    startActivity(i);
                }
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
                break;
            case R.id.btnOk:
                // Hides the CustomDialog alert shown by OnSuccess or OnFailure.
                CustomDialog.getInstance().hide();
                break;

            case R.id.layCurrentloc:
                // Each option tap reveals the button bar, records the choice, repaints both
                // options and calls the location API again; every successful call appends more
                // entries to listLocation.
                animateButtons();
                Currentloc = 1;
                setButtonPos(Currentloc);
                callLocationApi();
                break;

            case R.id.laySelectRest:
                animateButtons();
                Currentloc = 2;
                setButtonPos(Currentloc);
                callLocationApi();
                break;
        }
    }

    private void animateButtons() {
        // The slide-up runs only while the bar is hidden, so only the first option tap animates
        // it.
        if (binding.layLoginSkip.getVisibility() != View.VISIBLE) {
            Animation animAppearUp;
            animAppearUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            animAppearUp.setDuration(200);
            // Fill-after keeps the bar at the animation's final position once it ends.
            animAppearUp.setFillAfter(true);
            binding.layLoginSkip.startAnimation(animAppearUp);
            binding.layLoginSkip.setVisibility(View.VISIBLE);
        }
    }

    private void setButtonPos(int position) {
        // Position 1 highlights the current-location option; any other value highlights the
        // restaurant option and dims the other.
        if (position == 1) {
            isSelectedbutton = true;
            binding.txtCurrentlocation.setTextColor(ContextCompat.getColor(this, R.color.colorwhite));
            binding.layCurrentloc.setBackgroundResource(R.drawable.item_select_location);
            binding.nextImgArrow.setImageResource(R.mipmap.ic_next);
            binding.nextImgArrow.setVisibility(View.VISIBLE);

            binding.txtSelectRest.setTextColor(ContextCompat.getColor(this, R.color.color_txt_select_location));
            binding.laySelectRest.setBackgroundResource(R.drawable.item_unselect_location);
            binding.nextImgArrow1.setVisibility(View.GONE);
        } else {
            // Returns early when the restaurant option is already highlighted, so a repeated tap
            // leaves the views as they are.
            if (!isSelectedbutton) return;
            isSelectedbutton = false;
            binding.txtSelectRest.setTextColor(ContextCompat.getColor(this, R.color.colorwhite));
            binding.laySelectRest.setBackgroundResource(R.drawable.item_select_location);
            binding.nextImgArrow1.setImageResource(R.mipmap.ic_next);
            binding.nextImgArrow1.setVisibility(View.VISIBLE);

            binding.txtCurrentlocation.setTextColor(ContextCompat.getColor(this, R.color.color_txt_select_location));
            binding.layCurrentloc.setBackgroundResource(R.drawable.item_unselect_location);
            binding.nextImgArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnSuccess(RequestCode requestCode) {
        switch (requestCode) {
            case LOCATION:
                // A null result skips saving the preferences and showing the dialog.
                if (LocationModel.getLocationModel() != null) {
                    listLocation.addAll((Collection<LocationModel>) LocationModel.getLocationModel());
                    // Only the first entry's id and phone are kept, under KEY_APP_LOCATION_ID and
                    // KEY_APP_LOCATION_PHONE.
                    PrefHelper.getInstance().setInt(PrefHelper.KEY_APP_LOCATION_ID, listLocation.get(0).getLocationId());
                    PrefHelper.getInstance().setString(PrefHelper.KEY_APP_LOCATION_PHONE, listLocation.get(0).getPhone());

                    bindLocation();
                    if (isNotificationArrived) {
                        // The flag is cleared before the alert, so later successful loads do not
                        // show the notification message again.
                        isNotificationArrived = false;
                        CustomDialog.getInstance().showAlert(this, message, false,
                                Utils.getAppKeyValue(this, R.string.ok));
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void OnFailure(String message, RequestCode requestCode) {
        // The failure message is shown as given, with a single OK button.
        CustomDialog.getInstance().showAlert(
                this, message, false,
                Utils.getAppKeyValue(this, R.string.ok));
    }

    private void bindLocation() {
    }

    /**
     * move to next screen
     */
    private void movetoNextScreen() {
        Intent i = new Intent(CurrentLocationSelectionActivity.this, RestaurantActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * At most one English-locale result is requested, and its locality is stored under KEY_CITY
     * (getLocality may be null). Returns null when the geocoder throws IOException.
     */
    private List<Address> getAddress(double latitude, double longitude) {
        try {
            Geocoder gcd = new Geocoder(this, Locale.ENGLISH);
            // This lookup blocks; the receiver runs it on a worker thread and drops the returned
            // list, so storing KEY_CITY is its only effect.
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);

            if (addresses != null && !addresses.isEmpty()) {
                String cityName = addresses.get(0).getLocality();
                PrefHelper.getInstance().setString(PrefHelper.KEY_CITY, cityName);

            }

            return addresses;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LocationServiceClass.REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                // Location updates restart only when the settings request comes back with
                // RESULT_OK.
                LocationServiceClass.getInstance().startLocationUpdates();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, paired with the unregister in onPause.
        ContextCompat.registerReceiver(this, receiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch keeps that from crashing onPause.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        // Connects before super.onStart and disconnects before super.onStop, through static
        // methods on LocationServiceClass.
        LocationServiceClass.connectGoogleApiClient();
        super.onStart();
    }

    @Override
    protected void onStop() {
        LocationServiceClass.disConnectGoogleApiClient();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 151) {
            // An empty result array, as when the request is cancelled, counts as a denial; only
            // the first entry is checked because a single permission was requested.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (LocationServiceClass.getInstance().checkGooglePlayServices(this)) {
                    LocationServiceClass.getInstance().initGoogleApiClient(CurrentLocationSelectionActivity.this);
                    LocationServiceClass.getInstance().createLocationRequest(CurrentLocationSelectionActivity.this);
                }
            }
        }
    }
}
