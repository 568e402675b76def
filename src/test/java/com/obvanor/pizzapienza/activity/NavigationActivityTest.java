/*
 * Checks the navigation screen: which grid items appear and where a tap leads, the header's cart
 * and notification badges, the header title, and sending this install's messaging token to the
 * server. Before each test the restaurant data is loaded, because the grid's social items depend
 * on the links in it. The helper call returns the observer's error text, so null means a call
 * succeeded. Logged-in state is set by writing a user JSON into PrefHelper, and the tests compare
 * guest and customer behaviour that way.
 */
package com.obvanor.pizzapienza.activity;

import static com.obvanor.pizzapienza.AppTestSupport.call;
import static com.obvanor.pizzapienza.AppTestSupport.editServerData;
import static com.obvanor.pizzapienza.AppTestSupport.serverData;
import static com.obvanor.pizzapienza.AppTestSupport.shownDialog;
import static com.obvanor.pizzapienza.AppTestSupport.tap;
import static com.obvanor.pizzapienza.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.models.CheckVersionModel;
import com.obvanor.pizzapienza.models.LocationModel;
import com.obvanor.pizzapienza.models.RestaurantModel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Only the customer id is needed for the screen to treat a user as logged in.
     */
    private static final String CUSTOMER_5 = "{\"customerId\":5}";

    @Before
    public void loadRestaurant() {
        // Loaded here so NavigationActivity finds restaurant data already present when it builds
        // its grid.
        assertNull(call(observer -> new RestaurantModel().getRestaurantData(RuntimeEnvironment.getApplication(), observer, false)));
    }

    private static NavigationActivity start() {
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /** The grid item with that menu number, as the grid draws it. */
    private static View item(NavigationActivity activity, int menuId) {
        ListAdapter adapter = activity.binding.gridNavigationMenus.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh view on each pass, so the
            // returned view is as the grid would draw it.
            View view = adapter.getView(i, null, activity.binding.gridNavigationMenus);
            // The tag holds the menu number; equals against the boxed int matches an Integer tag,
            // and a missing item leaves null.
            if (view.getTag().equals(menuId)) {
                return view;
            }
        }
        return null;
    }

    private static int openedMenuPos(NavigationActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Returns -1 when HomeActivity was opened without the position extra.
        return next.getIntExtra("MenuPos ", -1);
    }

    @Test
    public void gridAndHeaderOpenTheirScreens() {
        NavigationActivity guest = start();
        // With every restaurant link present the grid has 12 items; dropping the Facebook link
        // leaves 11.
        assertEquals(12, guest.binding.gridNavigationMenus.getAdapter().getCount());
        tap(item(guest, 7));
        assertEquals(7, openedMenuPos(guest));
        tap(item(guest, 3));
        // For a guest, item 3 leads to login instead, flagged as coming from the navigation
        // screen.
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(BaseConstants.KEY_FROM_NAVIGATION, false));
        PrefHelper.getInstance().setBoolean(PrefHelper.KEY_IS_FIRST_ORDER, true);
        tap(item(guest, 1));
        // With the first-order flag set, item 1 starts no screen at all.
        assertNull(shadowOf(guest).getNextStartedActivity());
        // The cart, order and notification icons each open HomeActivity at positions 14, 0 and 13.
        tap(guest.findViewById(R.id.imgCart));
        assertEquals(14, openedMenuPos(guest));
        tap(guest.findViewById(R.id.imgViewOrder));
        assertEquals(0, openedMenuPos(guest));
        tap(guest.findViewById(R.id.imgNotify));
        assertEquals(13, openedMenuPos(guest));

        tap(item(guest, 24));
        // Item 24 opens a dialog whose web view loads the restaurant's Instagram page.
        WebView page = shownDialog().findViewById(R.id.webSocial);
        assertEquals("https://www.instagram.com/pizzapienza", shadowOf(page).getLastLoadedUrl());

        // Once a customer is logged in, item 5 opens its own menu position instead of the login
        // screen.
        PrefHelper.getInstance().setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, CUSTOMER_5);
        tap(item(guest, 5));
        assertEquals(5, openedMenuPos(guest));
    }

    @Test
    public void socialItemsOnlyWhereTheRestaurantHasTheLink() throws Exception {
        try (AutoCloseable noFacebook = editServerData(r -> r.addProperty("facebookURL", ""))) {
            // Reloaded inside the block because the @Before load ran before the link was blanked.
            loadRestaurant();
            NavigationActivity activity = start();
            assertEquals(11, activity.binding.gridNavigationMenus.getAdapter().getCount());
            assertNull(item(activity, 10));
        }
    }

    @Test
    public void badgesFollowCartLocationAndNotifications() throws Exception {
        PrefHelper prefs = PrefHelper.getInstance();
        prefs.setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, CUSTOMER_5);
        prefs.setBoolean(PrefHelper.KEY_ISGEOFENCING, false);
        prefs.setInt(PrefHelper.KEY_APP_LOCATION_ID, 11);
        // The cart badge counts the entries of this JSON array, so two empty objects show "2".
        prefs.setString(PrefHelper.KEY_CART, "[{},{}]");
        // Location and version data are fetched first because the badges read them from those
        // shared models.
        assertNull(call(observer -> LocationModel.callLocationApi(RuntimeEnvironment.getApplication(), observer)));
        assertNull(call(observer -> new CheckVersionModel().callCheckVersionApi(RuntimeEnvironment.getApplication(), observer)));

        NavigationActivity activity = start();
        assertEquals(View.VISIBLE, activity.binding.header.layAutoBadge.getVisibility());
        assertEquals("2", activity.binding.header.txtBadge.getText().toString());
        assertEquals("2", ((TextView) item(activity, 4).findViewById(R.id.txtNavBadge)).getText().toString());
        // Customer 5 has two unread notifications.
        assertEquals(View.VISIBLE, activity.binding.header.layBadgeNotif.getVisibility());
        assertEquals("2", activity.binding.header.txtBadgeNotify.getText().toString());

        prefs.setString(PrefHelper.KEY_CART, "[{},{},{}]");
        // onResume recounts the cart, so a third entry shows "3".
        activity.onResume();
        assertEquals("3", ((TextView) item(activity, 4).findViewById(R.id.txtNavBadge)).getText().toString());

        // A version answer without a badge count hides the notification badge.
        Field badgCount = CheckVersionModel.class.getDeclaredField("badgCount");
        // The version model's badge count is private, so reflection clears it on the shared
        // instance the activity reads.
        badgCount.setAccessible(true);
        badgCount.set(CheckVersionModel.getCheckVersionModelDetails(), null);
        activity.onResume();
        assertEquals(View.GONE, activity.binding.header.layBadgeNotif.getVisibility());

        // Ordering disabled at the current location hides the cart badge.
        prefs.setInt(PrefHelper.KEY_APP_LOCATION_ID, 13);
        // Location 13 in the server data has ordering disabled, so the cart badge is hidden there.
        activity.updateCartBadge();
        assertEquals(View.INVISIBLE, activity.binding.header.layBadge.getVisibility());
    }

    @Test
    public void headerShowsTitleAndCartCount() {
        NavigationActivity activity = start();
        activity.showTitle("Menu");
        assertEquals("Menu", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtTitle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgRestLogo).getVisibility());

        PrefHelper.getInstance().setString(PrefHelper.KEY_CART, "[{}]");
        activity.updateCartBadge(activity.binding.header);
        assertEquals(View.VISIBLE, activity.binding.header.layAutoBadge.getVisibility());
        assertEquals("1", activity.binding.header.txtBadge.getText().toString());
        PrefHelper.getInstance().setString(PrefHelper.KEY_CART, "[]");
        activity.updateCartBadge(activity.binding.header);
        // An empty cart array makes the header badge INVISIBLE rather than showing "0".
        assertEquals(View.INVISIBLE, activity.binding.header.layAutoBadge.getVisibility());
    }

    @Test
    public void sendsThisInstallsTokenToTheServer() throws Exception {
        start();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Registration is asynchronous, so the server's token list is polled until this token
        // appears with device type android.
        waitFor("the token on the server", () -> {
            try {
                for (JsonElement entry : serverData().getAsJsonArray("deviceTokens")) {
                    if (entry.getAsJsonObject().get("deviceToken").getAsString().equals(token)) {
                        return "android".equals(entry.getAsJsonObject().get("deviceType").getAsString());
                    }
                }
                // Not there yet: returning false lets waitFor try again.
                return false;
            } catch (Exception e) {
                // Wraps any failure to read the server data so the poll fails the test instead of
                // being swallowed.
                throw new AssertionError(e);
            }
        });
    }
}
