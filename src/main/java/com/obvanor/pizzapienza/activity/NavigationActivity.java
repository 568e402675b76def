/*
 * Shows the main menu grid that MainActivity opens when geofencing is on, with cart and
 * notification badges in the header. onCreate may jump straight to HomeActivity for a social
 * login, then loads the restaurant model, builds the grid from it and enqueues a one-time FCM
 * token work request. Taps reach onClickEvent, and menu item taps go on to navigate, which turns
 * the item's tag into a social link dialog, a login-gated screen or a HomeActivity position
 * through loadFragment. onResume refreshes both badges from the saved cart JSON, the stored
 * location id and the version model's badge count.
 */
package com.obvanor.pizzapienza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.adapters.AdpNavigation;
import com.obvanor.pizzapienza.customdialog.CustomDialog;
import com.obvanor.pizzapienza.databinding.ActivityNavigationBinding;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.models.CartModel;
import com.obvanor.pizzapienza.models.CheckVersionModel;
import com.obvanor.pizzapienza.models.LocationModel;
import com.obvanor.pizzapienza.models.LogOutModel;
import com.obvanor.pizzapienza.models.NavigationModel;
import com.obvanor.pizzapienza.models.RestaurantModel;
import com.obvanor.pizzapienza.safeclick.SClick;
import com.obvanor.pizzapienza.utils.UpdateFCMToken;
import com.obvanor.pizzapienza.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class NavigationActivity extends GlobalActivity {
    /**
     * Filled from LocationModel.getLocationModel inside updateCartBadge and scanned for the
     * location saved as the app location.
     */
    ArrayList<LocationModel> locationList = new ArrayList<>();
    private AdpNavigation adpNavigation;
    ActivityNavigationBinding binding;
    private RestaurantModel restaurantModel;
    private ArrayList<NavigationModel> arrayNavigation;

    /**
     * Set from the FROM_SOCIALLOGIN extra. When true, menu position 3 opens immediately.
     */
    private boolean fromSocialLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_navigation);


        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(BaseConstants.FROM_SOCIALLOGIN)) {
                fromSocialLogin = intent.getBooleanExtra(BaseConstants.FROM_SOCIALLOGIN, false);
                // HomeActivity starts at position 3 before the rest of onCreate runs. This
                // activity is not finished, so it still sets up its header and grid underneath.
                if (fromSocialLogin)
                    loadFragment(3);
            }
        }
        // The key defaults to true when missing. MainActivity stores it from the restaurant
        // response. updateCartBadge, called just after, may make the badge visible again.
        if (PrefHelper.getInstance().getBoolean(PrefHelper.KEY_ISGEOFENCING, true)) {
            binding.header.layBadge.setVisibility(View.INVISIBLE);
        }
        // Must run before bindNavigationMenu, which builds the grid from the restaurantModel that
        // getMenu loads.
        getMenu();
        updateCartBadge();
        bindNavigationMenu();
        // One token update request is enqueued per onCreate. WorkManager runs UpdateFCMToken off
        // the UI thread.
        OneTimeWorkRequest fcmTokenWorkRequest = new OneTimeWorkRequest.Builder(UpdateFCMToken.class)
                .build();
        WorkManager.getInstance(getApplicationContext()).enqueue(fcmTokenWorkRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's badge is refreshed only once the grid has items.
        if (adpNavigation != null && adpNavigation.getCount() > 0) {
            adpNavigation.refreshBadge();
        }
        updateNotificationBadge();
        updateCartBadge();
    }

    /**
     * Looks for the location whose id equals the saved app location id (default 0). If ordering is
     * disabled there, both cart badges are hidden. Otherwise the saved cart JSON is parsed into a
     * CartModel list, and the count is shown, e.g. three cart entries give "3". An empty cart
     * string or an empty list hides the badges.
     */
    public void updateCartBadge() {
        Object object = LocationModel.getLocationModel();
        if (object != null) {
            locationList.addAll((Collection<? extends LocationModel>) object);
            if ((locationList != null) & (locationList.size() > 0)) {
                for (int i = 0; i < locationList.size(); i++) {
                    LocationModel locationModel = locationList.get(i);
                    if (PrefHelper.getInstance().getInt(PrefHelper.KEY_APP_LOCATION_ID, 0) == locationModel.getLocationId()) {
                        if (locationModel.isOrderingDisable()) {
                            binding.header.layBadge.setVisibility(View.INVISIBLE);
                            binding.header.layAutoBadge.setVisibility(View.INVISIBLE);
                        } else {
                            if (!(PrefHelper.getInstance().getString(PrefHelper.KEY_CART, "")).isEmpty()) {
                                Type listType = new TypeToken<ArrayList<CartModel>>() {
                                }.getType();
                                ArrayList<CartModel> arrayListCart;
                                arrayListCart = new Gson().fromJson(PrefHelper.getInstance().getString(PrefHelper.KEY_CART, ""), listType);
                                if (arrayListCart != null && !arrayListCart.isEmpty() && arrayListCart.size() > 0) {
                                    binding.header.layBadge.setVisibility(View.VISIBLE);
                                    binding.header.layAutoBadge.setVisibility(View.VISIBLE);
                                    binding.header.txtBadge.setText(String.valueOf(arrayListCart.size()));
                                } else {
                                    binding.header.layBadge.setVisibility(View.INVISIBLE);
                                    binding.header.layAutoBadge.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                binding.header.layBadge.setVisibility(View.INVISIBLE);
                                binding.header.layAutoBadge.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateNotificationBadge() {

        // This screen is the top of the menu flow, so the header back button is removed.
        binding.header.layBack.setVisibility(View.GONE);

        CheckVersionModel checkVersionModel = CheckVersionModel.getCheckVersionModelDetails();
        if (checkVersionModel != null) {
            // The badge count arrives as a string and is parsed as an int. Null or "0" hides only
            // the count bubble; the notification icon layout stays visible in both cases.
            if (checkVersionModel.getBadgCount() != null && Integer.parseInt(checkVersionModel.getBadgCount()) > 0) {
                binding.header.layBadgeNotif.setVisibility(View.VISIBLE);
                binding.header.layNotify.setVisibility(View.VISIBLE);
                binding.header.txtBadgeNotify.setText(checkVersionModel.getBadgCount());
            } else {
                binding.header.layBadgeNotif.setVisibility(View.GONE);
                binding.header.layNotify.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Perform onclick action
     *
     * @param view
     */
    public void onClickEvent(View view) {
        if (!SClick.check("sclick:button-click")) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnOk:
                CustomDialog.getInstance().hide();
                break;
            // The header back button runs the same path as the system Back key.
            case R.id.layBack:
                onBackPressed();
                break;
            case R.id.imgCart:
                loadFragment(14);
                break;
            case R.id.imgViewOrder:
                loadFragment(0);
                break;
            case R.id.layNavItem:
                // Only views tagged with a menu id are handled, because navigate parses the tag as
                // an int.
                if (view.getTag() != null) {
                    navigate(view);
                }
                break;
            case R.id.imgNotify:
                loadFragment(13);
                break;
            default:
                break;
        }
    }

    private void getMenu() {
        binding.header.imgNotify.setImageResource(R.mipmap.ic_carts);
        this.restaurantModel = RestaurantModel.getRestaurantModel();
    }

    //--------------------------------------------------------------------------
    //  ADAPTERS - START
    //--------------------------------------------------------------------------

    private void bindNavigationMenu() {
        // The menu entries depend on the restaurant model, so the grid reflects the restaurant
        // data loaded at startup.
        arrayNavigation = Utils.getNavigationMenu(this, this.restaurantModel);
        adpNavigation = new AdpNavigation(this, arrayNavigation);
        binding.gridNavigationMenus.setAdapter(adpNavigation);
    }

    //--------------------------------------------------------------------------
    //  ADAPTERS - END
    //--------------------------------------------------------------------------

    private void navigate(View view) {
        Intent intent;
        // Tags 10 and 24 open the restaurant's Facebook and Instagram links in a dialog. Tags 3
        // and 5 need a non-empty stored logged-in user; without one, LoginActivity opens with
        // KEY_FROM_NAVIGATION set. Every other tag becomes a HomeActivity position.
        switch (Integer.parseInt(view.getTag().toString())) {
            case 10:
                CustomDialog.getInstance().openSocialDialog(this, restaurantModel.getFacebookURL(), false);
                break;
            case 24:
                CustomDialog.getInstance().openSocialDialog(this, restaurantModel.getInstagram(), false);
                break;
            case 3:
                if (PrefHelper.getInstance().getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "").length() > 0) {
                    loadFragment(3);
                } else {
                    intent = new Intent(NavigationActivity.this, LoginActivity.class);
                    intent.putExtra(BaseConstants.KEY_FROM_NAVIGATION, true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;
            case 5:
                if (PrefHelper.getInstance().getString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "").length() > 0) {
                    loadFragment(5);
                } else {
                    intent = new Intent(NavigationActivity.this, LoginActivity.class);
                    intent.putExtra(BaseConstants.KEY_FROM_NAVIGATION, true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;
            default:

                // menu item 1 is skipped once the first order flag is set
                if (!(Integer.parseInt(view.getTag().toString()) == 1 && PrefHelper.getInstance().getBoolean(PrefHelper.KEY_IS_FIRST_ORDER, false)))
                    loadFragment(Integer.parseInt(view.getTag().toString()));
        }
    }

    private void loadFragment(int menuPos) {
        Intent intent = new Intent(this, HomeActivity.class);
        // The extra key is "MenuPos " with a trailing space, so the receiving activity must read
        // that exact key.
        intent.putExtra("MenuPos ",menuPos);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }


    private void logoutDialog() {
        // The static logout flag is reset before the alert is shown, so each logout message
        // appears once. With no logout model, nothing is shown.
        if (BaseConstants.IS_USERLOGGED_OUT) {
            BaseConstants.IS_USERLOGGED_OUT = false;
            LogOutModel model = LogOutModel.getLogoutDetails();
            if (model != null) {
                CustomDialog.getInstance().showAlert(this, model.getMessage(), true, Utils.getAppKeyValue(this, R.string.ok));
            }
        }
    }
}
