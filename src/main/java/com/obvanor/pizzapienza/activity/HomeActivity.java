/*
 * Hosts the app's main fragments in R.id.container, choosing the first from the "MenuPos " intent
 * extra and keeping a back stack whose entries are named by fragment class name. Button clicks are
 * forwarded to whichever fragment loadFragment or back navigation last made the ClickEvent target.
 * onBackPressed walks that stack with special cases for payment, reorder and order screens, and
 * trims the shared category id list BaseConstants.arrayCat as the user leaves menu screens. While
 * resumed, a local broadcast receiver passes order-cancellation ids to a ConfirmOrderFragment on
 * top and shows message broadcasts in a dialog.
 */
package com.obvanor.pizzapienza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.customdialog.CustomDialog;
import com.obvanor.pizzapienza.fragments.AboutUsFragment;
import com.obvanor.pizzapienza.fragments.CategoryFragment;
import com.obvanor.pizzapienza.fragments.ConfirmOrderFragment;
import com.obvanor.pizzapienza.fragments.FavouritesFragment;
import com.obvanor.pizzapienza.fragments.LocationFragment;
import com.obvanor.pizzapienza.fragments.MenuDetailFragment;
import com.obvanor.pizzapienza.fragments.MenuFragment;
import com.obvanor.pizzapienza.fragments.MyAccountFragment;
import com.obvanor.pizzapienza.fragments.NotificationFragment;
import com.obvanor.pizzapienza.fragments.OfferFragment;
import com.obvanor.pizzapienza.fragments.OrderFragment;
import com.obvanor.pizzapienza.fragments.PaymentFragment;
import com.obvanor.pizzapienza.fragments.ReOrderFragment;
import com.obvanor.pizzapienza.fragments.ReserveTableFragment;
import com.obvanor.pizzapienza.fragments.TestimonialFragment;
import com.obvanor.pizzapienza.listener.ClickEvent;
import com.obvanor.pizzapienza.models.CategoryModel;
import com.obvanor.pizzapienza.models.CustomerDetails;
import com.obvanor.pizzapienza.safeclick.SClick;
import com.obvanor.pizzapienza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends FragmentActivity implements ClickEvent {

    /**
     * Fragment that receives forwarded clicks. Every fragment passed to loadFragment, or found on
     * back, is cast to ClickEvent, so one that does not implement it throws ClassCastException.
     */
    private ClickEvent onClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_home);

        // Navigation runs first, then the category API is called with a null second argument.
        checkMenuAndNavigate();

        CategoryModel categoryModel = new CategoryModel();
        categoryModel.callCategoryAPI(HomeActivity.this, null);
    }

    private void checkMenuAndNavigate() {
        // Sets the static Authorization flag before any fragment loads.
        BaseConstants.Authorization = true;
        // With no extras nothing is loaded and the container stays empty.
        if (getIntent().getExtras() != null) {
            Fragment fragment = null;
            Intent intent;
            // menu position chosen in the navigation screen
            switch (getIntent().getIntExtra("MenuPos ", 0)) {
                case 0:
                    fragment = new CategoryFragment();
                    break;
                case 1:
                    fragment = new OfferFragment();
                    break;
                case 2:
                    fragment = new FavouritesFragment();
                    break;
                case 3:
                    // Positions 3, 5 and 9 need a logged-in customer; guests are sent to
                    // LoginActivity with FromHome and the method returns without loading a
                    // fragment. Positions 3 and 5 both load MyAccountFragment.
                    if (CustomerDetails.isLoggedIn()) {
                        fragment = new MyAccountFragment();
                    } else {
                        intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("FromHome", true);
                        startActivity(intent);
                        return;
                    }
                    break;
                case 4:
                    // Position 4 clears FROM_REORDER before OrderFragment, while position 14 loads
                    // OrderFragment without touching it.
                    BaseConstants.FROM_REORDER = false;
                    fragment = new OrderFragment();
                    break;
                case 5:
                    if (CustomerDetails.isLoggedIn()) {
                        fragment = new MyAccountFragment();
                    } else {
                        intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("FromHome", true);
                        startActivity(intent);
                        return;
                    }
                    break;
                case 6:
                    fragment = new LocationFragment();
                    break;
                case 7:
                    fragment = new AboutUsFragment();
                    break;
                case 8:
                    fragment = new TestimonialFragment();
                    break;
                case 9:
                    if (CustomerDetails.isLoggedIn()) {
                        fragment = new ReserveTableFragment();
                    } else {
                        intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("FromHome", true);
                        startActivity(intent);
                        return;
                    }
                    break;
                case 12:
                    // Sets toConfirmOrders before ConfirmOrderFragment loads.
                    BaseConstants.toConfirmOrders = true;
                    fragment = new ConfirmOrderFragment();
                    break;
                case 13:
                    fragment = new NotificationFragment();
                    break;
                case 14:
                    fragment = new OrderFragment();
                    break;
                default:
                    // Positions 10 and 11, and any value above 14, load nothing.
                    break;
            }
            if (fragment != null) {
                // The first fragment goes on without animation but onto the back stack, giving a
                // count of 1, so the first back press finishes the activity.
                loadFragment(fragment, false, true);
            }
        }
    }

    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns null on an empty stack; otherwise the top entry's name is looked up as a tag,
        // which works because loadFragment uses the class name for both.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return null;
        }
        FragmentManager.BackStackEntry entry =
                fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
        String tag = entry.getName();
        return fragmentManager.findFragmentByTag(tag);
    }

    public void removeAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count does not change during the loop and one pop
        // is queued per entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    public void removeSpecificFragment(Fragment fragment) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // Also pops the back-stack entry named by the fragment's class and every entry above
            // it.
            getSupportFragmentManager().popBackStack(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered with LocalBroadcastManager only between onResume and onPause.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_CANCELLED")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("orderId")) {
                    String orderID = bundle.getString("orderId");
                    // The cancellation is acted on only when ConfirmOrderFragment is on top of the
                    // back stack; otherwise it is dropped.
                    if (getCurrentFragment() instanceof ConfirmOrderFragment) {
                        ((ConfirmOrderFragment) getCurrentFragment())
                                .callPaymentStatusUpdateAPI(orderID);
                    }
                }
            }
            if (action.equals("com.sronline.DISPLAY_MESSAGE")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("message")) {
                    String strMessage = bundle.getString("message");
                    CustomDialog.getInstance().showAlert
                            (HomeActivity.this, strMessage, false,
                                    Utils.getAppKeyValue(HomeActivity.this, R.string.ok));
                }
            }
        }
    };

    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Returns the first visible fragment in the manager's order, or null when none is visible.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (messageReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // listen for order cancellation and message broadcasts
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CANCELLED");
        intentFilter.addAction("com.sronline.DISPLAY_MESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);
    }

    public void loadCategoryFragment() {
        // Clears the whole back stack, then loads a fresh CategoryFragment with animations;
        // leaving MenuDetailFragment also clears the shared category ids.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (getVisibleFragment() instanceof MenuDetailFragment)
            removeAllCategoryId();
        loadFragment(new CategoryFragment(), true, true);
    }

    public void loadFragment(Fragment fragment, boolean animations, boolean addToBackStack) {
        onClick = (ClickEvent) fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (animations) {
            // Enter, exit, pop-enter and pop-exit animations, in that order.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
        }
        if (addToBackStack) {
            // The entry name and the tag are both the class name, which getCurrentFragment,
            // removeSpecificFragment and onBackPressed rely on; loading the same class twice gives
            // two entries with the same name.
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }
        fragmentTransaction.replace(R.id.container, fragment, fragment.getClass().getName()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // MenuDetailFragment gets results through its own method, any other visible fragment
        // through onActivityResult, and super runs afterwards.
        if (getVisibleFragment() != null) {
            if (getVisibleFragment() instanceof MenuDetailFragment)
                ((MenuDetailFragment) getVisibleFragment()).setcallbackOnActivityresult(requestCode, resultCode, data);
            else
                getVisibleFragment().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        int count;

        // On PaymentFragment back is ignored unless enableback is set, and one back press consumes
        // that flag.
        if (getCurrentFragment() instanceof PaymentFragment) {
            if (!BaseConstants.enableback)
                return;
            else
                BaseConstants.enableback = false;
        }

        // A ReOrderFragment opened from confirm order resets arrayCat and closes the whole
        // activity instead of popping.
        if (getCurrentFragment() instanceof ReOrderFragment &&
                ((ReOrderFragment) getCurrentFragment()).fromConfirmOrder) {
            BaseConstants.arrayCat = new ArrayList<>();
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            return;
        }

        count = getSupportFragmentManager().getBackStackEntryCount();
        // With two or more entries one is popped; with one or none the activity finishes. Example:
        // Category then Menu gives a count of 2, so back pops to Category, and the next back
        // finishes.
        if (count > 1) {

            // OrderFragment handles its own back step, and nothing is popped here.
            if (getVisibleFragment() instanceof OrderFragment)
                ((OrderFragment) getVisibleFragment()).backEvent();
            else {
                // FROM_REORDER records whether the fragment being left is ReOrderFragment.
                BaseConstants.FROM_REORDER = (getVisibleFragment() instanceof ReOrderFragment);
                // The entry just below the top (count - 2) becomes the click target before the
                // pop, so clicks go to the fragment being revealed.
                onClick = (ClickEvent) getSupportFragmentManager()
                        .findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(count - 2).getName());
                getSupportFragmentManager().popBackStack();
                // When the visible fragment is then MenuFragment the last category id is dropped,
                // and when it is CategoryFragment all ids are cleared.
                if (getVisibleFragment() instanceof MenuFragment) removeLastCatId();
                if (getVisibleFragment() instanceof CategoryFragment) removeAllCategoryId();
            }
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void onClickEvent(View view) {
        // When SClick.check returns false for this key, the click is dropped instead of forwarded.
        if (!SClick.check("sclick:button-click")) {
            return;
        }
        onClick.onClickEvent(view);
    }

    /**
     * Clears the shared category id list in place.
     */
    private void removeAllCategoryId() {
        if (BaseConstants.arrayCat != null && !BaseConstants.arrayCat.isEmpty()) {
            BaseConstants.arrayCat.clear();
        }
    }

    /**
     * Removes only the newest id, e.g. [3, 7, 9] becomes [3, 7]; a null or empty list is left as
     * it is.
     */
    private void removeLastCatId() {
        if (BaseConstants.arrayCat != null && !BaseConstants.arrayCat.isEmpty()) {
            BaseConstants.arrayCat.remove(BaseConstants.arrayCat.size() - 1);
        }
    }
}
