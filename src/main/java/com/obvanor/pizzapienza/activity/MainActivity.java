/*
 * Runs the app's startup chain and then hands off to the next screen. When Play is the installer
 * it first asks Play for an immediate in-app update; otherwise, or once no update is started, it
 * calls the app messages API. Each success arrives in OnSuccess and starts the next step: app
 * messages, then restaurant info, then (with geofencing) location permission, last known location
 * and the location API, then the version check. The version response leads to the next screen, an
 * update dialog whose buttons come back through onClickEvent, or a maintenance layout. The fields
 * isGeoFencing and isUpdateAvailable carry state between these callbacks, and the notification
 * extras read at launch are forwarded onward.
 */
package com.obvanor.pizzapienza.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.obvanor.pizzapienza.BaseApplication;
import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.PermissionClass;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.customdialog.CustomDialog;
import com.obvanor.pizzapienza.databinding.ActivityMainBinding;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.interfaces.DataObserver;
import com.obvanor.pizzapienza.models.AppMessagesModel;
import com.obvanor.pizzapienza.models.CheckVersionModel;
import com.obvanor.pizzapienza.models.CustomerDetails;
import com.obvanor.pizzapienza.models.LocationModel;
import com.obvanor.pizzapienza.models.RestaurantModel;
import com.obvanor.pizzapienza.safeclick.SClick;
import com.obvanor.pizzapienza.utils.Utils;
import com.obvanor.pizzapienza.validator.ValidationClass;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MainActivity extends AppCompatActivity implements DataObserver {

    private ActivityMainBinding binding;
    /**
     * Notification text from the launching intent. It stays empty when the extra is absent and is
     * forwarded only when non-empty, and only on the non-geofencing path.
     */
    private String message = "";
    /**
     * Set from the restaurant response. It decides whether the location step runs and which
     * activity moveToNextScreen opens.
     */
    private boolean isGeoFencing;
    /**
     * Notification type from the launching intent, 0 when the extra is absent. It is forwarded
     * together with message.
     */
    private int notificationType = 0;
    /**
     * True only while an update dialog from handleVersionResponse is pending. The Yes and No
     * handlers clear it before acting, so a repeated tap does nothing the second time.
     */
    private boolean isUpdateAvailable = false;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Created only in checkForAppUpdate, so it stays null on the non-Play path; onActivityResult
     * checks for that before calling completeUpdate.
     */
    AppUpdateManager appUpdateManager;

    //----------------------------------------------------------------------------------------------
    // Life cycle methods starts
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // The label is the BaseConstants.VERSION prefix joined directly to the app version string.
        binding.txtVersion.setText(BaseConstants.VERSION + Utils.getInstance().getAppVersion());
        Utils.getInstance().generateHashKey();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // One-time logout: while the stored "version" is anything but 1 (0 on a fresh install),
        // the customer is logged out and 1 is stored. Later launches skip this. commit() writes
        // synchronously, so the value is saved before startup continues.
        SharedPreferences pref = getSharedPreferences("AppVersion",0);
        int currentversion = pref.getInt("version",0);
        if(currentversion!=1) {
            CustomerDetails.logoutUser();
            pref.edit().putInt("version",1).commit();
        }

        // Read before any API call so that message and notificationType are set by the time
        // moveToNextScreen runs.
        getIntentData();
        // To get package installer info
        String installer = getPackageManager()
                .getInstallerPackageName(getPackageName());

        // The installer name is null for sideloaded installs, so it is null-checked before the
        // comparison with the Play Store package name.
        boolean isFromPlayStore = installer != null && installer.equals("com.android.vending");
        // check if app is installed from play store
        if(isFromPlayStore) {
            checkForAppUpdate();
        } else {
            callAppMessagesAPI();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 151 is the request code passed to PermissionClass.checkPermission in the RESTAURANT
        // branch of OnSuccess.
        switch (requestCode) {
            case 151: {
                // An empty grantResults array, which occurs when the request is interrupted, is
                // handled like a denial.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocation();
                } else {
                    // Without a fix the location API is called as it is for a null location.
                    LocationModel.callLocationApi(this, this);
                }
                break;
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Life cycle methods ends
    //----------------------------------------------------------------------------------------------
    void checkForAppUpdate() {
        // Stored in the field so that onActivityResult can call completeUpdate on the same
        // manager.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
// Requests the current update info from Play.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // On failure the chain falls back to the app messages call, so startup still proceeds
        // without update info.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                callAppMessagesAPI();
            }
        });

// Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // The immediate flow starts only when an update is available and IMMEDIATE is
                // allowed. Any other combination continues with app messages.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Request the update.
                    try {
                        // If the flow starts, the startup chain pauses here and resumes, or not,
                        // in onActivityResult under request code 9874.
                        appUpdateManager.startUpdateFlowForResult(
                                // Pass the info returned by 'getAppUpdateInfo()'.
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                // The current activity making the update request.
                                MainActivity.this,

                                // Include a request code to later monitor this update request.
                                9874);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callAppMessagesAPI();
                    }
                } else {
                    callAppMessagesAPI();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 9874 is handled. A result code other than the three listed below does
        // nothing, and then the startup chain does not continue from here.
        if (requestCode == 9874) {
            // After a successful update only completeUpdate is called. The app messages chain is
            // not restarted on this path.
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update Success", Toast.LENGTH_LONG).show();
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Update Cancelled", Toast.LENGTH_LONG).show();
                callAppMessagesAPI();
            } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                Toast.makeText(getApplicationContext(), "Some other error prevented either the user from providing consent or the update to proceed.", Toast.LENGTH_LONG).show();
                callAppMessagesAPI();
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // User defined functions starts
    //----------------------------------------------------------------------------------------------

    /**
     * Perform onclick action
     *
     * @param view
     */
    public void onClickEvent(View view) {
        // When SClick.check returns false the click is dropped, which keeps a rapid double tap
        // from running the actions twice.
        if (!SClick.check("sclick:button-click")) {
            return;
        }
        switch (view.getId()) {
            // OK hides the dialog and falls into the Yes case. openPlayStore acts only while an
            // update is pending, so OK on a plain error alert just closes it.
            case R.id.btnOk:
                CustomDialog.getInstance().hide();
                // falls through
            case R.id.btnYes:
                CustomDialog.getInstance().hide();
                openPlayStore();
                break;
            // Declining an update moves on only when an update dialog was actually pending. The
            // flag is cleared first, so a repeat tap has no effect.
            case R.id.btnNo:
                CustomDialog.getInstance().hide();
                if (isUpdateAvailable) {
                    isUpdateAvailable = false;
                    moveToNextScreen();
                }
                break;
            // The maintenance layout's button closes the activity, because startup cannot proceed
            // while the app is not approved.
            case R.id.btnOkUnderCons:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Check version API call here
     */
    private void callCheckVersionApi() {
        System.out.println("MainActivity.callCheckVersionApi=====>");
        // The activity serves as both context and observer. The version response comes back
        // through OnSuccess under CHECKVERSION, and errors come back through OnFailure.
        new CheckVersionModel().callCheckVersionApi(this, this);
    }

    /**
     * Restaurant info API call here.
     */
    private void callRestaurantInfoAPI() {
        System.out.println("MainActivity.callRestaurantInfoAPI=====>");
        new RestaurantModel().getRestaurantData(this, this,false);
    }

    /**
     * First API of the startup chain. Its success under APP_MESSAGES triggers the restaurant info
     * call.
     */
    private void callAppMessagesAPI() {
        System.out.println("MainActivity.callAppMessagesAPI=====>");
        new AppMessagesModel().getAppMessagesAPI(this, this, false);
    }

    /**
     * Open perticular url on Playstore.
     */
    private void openPlayStore() {
        try {
            // The store URL is opened only for a pending update, and the flag is cleared before
            // opening. If no app can handle the URL, the exception is caught and the activity
            // stays on the dialog-less screen.
            if (isUpdateAvailable) {
                isUpdateAvailable = false;
                CheckVersionModel checkVersionModel = CheckVersionModel.getCheckVersionModelDetails();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checkVersionModel.getUrl())));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // get data when activity from notification list clicked
    private void getIntentData() {
        // Absent extras leave the defaults "" and 0 in place.
        Intent i = getIntent();
        if (i != null) {
            if (i.hasExtra("notification_msg")) {
                message = i.getStringExtra("notification_msg");
            }
            if (i.hasExtra("notification_type")) {
                notificationType = i.getIntExtra("notification_type", 0);
            }
        }
    }

    /**
     * Fetches current LatLng from deviceas soon as activity loads.
     */
    @SuppressLint("MissingPermission")
    private void fetchLocation() {
        // Either fine or coarse permission is enough. If neither is granted, the method returns
        // without calling the location API, and the chain stops here.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Task<Location> task = fusedLocationClient.getLastLocation();
            task.addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful()) {
                        Location location = task.getResult();
                        // Once the task has succeeded, the location API is called even when
                        // location is null. A failed task calls it too, with no fix.
                        System.out.println("MainActivity.getLastLocation.onComplete=====" + (location != null));
                        if (location != null) {
                            System.out.println("Latitude===" + location.getLatitude());
                            System.out.println("Longitude===" + location.getLongitude());
                            // broadcast the current location
                            Intent i = new Intent();
                            i.setAction("com.rogues");
                            i.setPackage(MainActivity.this.getPackageName());
                            i.putExtra("userLatitude", String.valueOf(location.getLatitude()));
                            i.putExtra("userLongitude", String.valueOf(location.getLongitude()));
                            PrefHelper.getInstance().setString(PrefHelper.KEY_CURRENT_LAT, String.valueOf(location.getLatitude()));
                            PrefHelper.getInstance().setString(PrefHelper.KEY_CURRENT_LONG, String.valueOf(location.getLongitude()));
                            BaseApplication.getInstance().sendBroadcast(i);
                        }
                        // Reached whether or not a fix was returned, so the chain always moves on
                        // to the location API once the task succeeds.
                        LocationModel.callLocationApi(MainActivity.this, MainActivity.this);
                    } else {
                        System.out.println("MainActivity.getLastLocation===" + task.isSuccessful());
                        LocationModel.callLocationApi(MainActivity.this, MainActivity.this);
                    }
                }
            });
        }
    }

    //To manage app version
    private void handleVersionResponse() {
        // Reads the model held by CheckVersionModel after the version call succeeded.
        CheckVersionModel checkVersionModel = CheckVersionModel.getCheckVersionModelDetails();
        System.out.println("MainActivity.handleVersionResponse=====>" + checkVersionModel.getIsAppApproved());
        // A value other than APP_APPROVED shows the maintenance layout with the server message,
        // and no screen is opened.
        if (checkVersionModel.getIsAppApproved() == BaseConstants.APP_APPROVED) {
            // Type 0 goes straight on. Types 1 and 2 both show the same update dialog and differ
            // only in which button label comes from Utils.getAppKeyValue and which from getString.
            // Any other value leaves the screen as it is.
            switch (checkVersionModel.getIsUpdateType()) {
                case 0:
                    isUpdateAvailable = false;
                    moveToNextScreen();
                    break;
                case 1:
                    isUpdateAvailable = true;
                    CustomDialog.getInstance().showAlert(this, checkVersionModel.getUpdateMessage(), true, getString(R.string.cancel),
                            Utils.getAppKeyValue(this, R.string.str_btn_edit_update), checkVersionModel);
                    break;
                case 2:
                    isUpdateAvailable = true;
                    CustomDialog.getInstance().showAlert(this, checkVersionModel.getUpdateMessage(), true,
                            Utils.getAppKeyValue(this, R.string.cancel), getString(R.string.str_btn_edit_update), checkVersionModel);
                    break;
                default:
                    break;
            }
        } else {
            binding.layUnderContruction.setVisibility(View.VISIBLE);
            binding.txtUnderMaintenance.setText(checkVersionModel.getMaintenanceMsg());
        }
    }

    /**
     * With geofencing, NavigationActivity opens without the notification extras. Otherwise
     * CurrentLocationSelectionActivity gets them, but only when message is non-empty.
     */
    private void moveToNextScreen() {
        Intent intent;
        if (isGeoFencing) {
            intent = new Intent(this, NavigationActivity.class);
        } else {
            intent = new Intent(this, CurrentLocationSelectionActivity.class);
            if (!ValidationClass.isEmpty(message)) {
                intent.putExtra("notification_msg", message);
                intent.putExtra("notification_type", notificationType);
            }
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        // Finishing removes this screen from the back stack, so Back does not rerun startup.
        finish();
    }

    //----------------------------------------------------------------------------------------------
    // Method overrides starts
    //----------------------------------------------------------------------------------------------
    @Override
    public void OnFailure(String errorMsg, RequestCode requestCode) {
        // Any failed request shows its error message and ends the chain. No step is retried.
        CustomDialog.getInstance().hide();
        CustomDialog.getInstance().showAlert(this, errorMsg, false, Utils.getAppKeyValue(this, R.string.ok));
    }

    @Override
    public void OnSuccess(RequestCode requestCode) {
        switch (requestCode) {
            case CHECKVERSION:
                handleVersionResponse();
                break;

            case APP_MESSAGES:
                Log.d("Response:","Restaurant Api call");
                callRestaurantInfoAPI();
                break;

            case RESTAURANT:
                RestaurantModel model = RestaurantModel.getRestaurantModel();
                isGeoFencing = model.isGeoFencing();
                PrefHelper.getInstance().setBoolean(PrefHelper.KEY_HASMULTIPLEPRICE, model.isHasMultiplePrices());
                PrefHelper.getInstance().setBoolean(PrefHelper.KEY_ISGEOFENCING, isGeoFencing);
                System.out.println("MainActivity.isGeoFencing.OnSuccess====" + isGeoFencing);
                if (isGeoFencing) {
                    // When permission is already granted the location is fetched at once.
                    // Otherwise the next step is left to onRequestPermissionsResult with code 151,
                    // which also calls the location API on denial.
                    if (PermissionClass.checkPermission(MainActivity.this, 151, Collections.singletonList(android.Manifest.permission.ACCESS_FINE_LOCATION))) {
                        fetchLocation();
                    }
                }  else {

                    callCheckVersionApi();
                }
                break;
            case LOCATION:
                // The model is held as an Object and cast to a collection of LocationModel. A null
                // value yields an empty list.
                Object locationModel = LocationModel.getLocationModel();
                ArrayList<LocationModel> locationList = new ArrayList<>();
                if (locationModel != null) {
                    locationList.addAll((Collection<? extends LocationModel>) locationModel);
                }
                if (locationList.size() > 0) {
                    // Only the first location is used: its id and phone become the app location in
                    // preferences, and NavigationActivity later matches the cart badge against
                    // that id.
                    LocationModel locationModels = locationList.get(0);
                    PrefHelper.getInstance().setInt(PrefHelper.KEY_APP_LOCATION_ID, locationModels.getLocationId());
                    PrefHelper.getInstance().setString(PrefHelper.KEY_APP_LOCATION_PHONE, locationModels.getPhone());
                    String deliveryMessage = Utils.getAppKeyValue(this, R.string.menu_based_on).replace("%d", locationModels.getLocationName());
                }
                // The version check follows the location step even when no location was returned.
                callCheckVersionApi();
                break;
            default:
                break;
        }
    }
    //----------------------------------------------------------------------------------------------
    // Method overrides ends
    //----------------------------------------------------------------------------------------------
}
