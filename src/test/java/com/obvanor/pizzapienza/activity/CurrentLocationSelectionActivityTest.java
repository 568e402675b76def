/*
 * Drives the location selection screen under Robolectric against the test server: tile taps, where
 * the login and skip buttons lead, a failed location call and live GPS fixes. A shadow replaces
 * geocoding so every point resolves without a network. Within one test, PrefHelper values such as
 * the location id and logged-in user carry across activities, and each click goes through tap so
 * it passes SClick.
 */
package com.obvanor.pizzapienza.activity;

import static com.obvanor.pizzapienza.AppTestSupport.shownDialog;
import static com.obvanor.pizzapienza.AppTestSupport.tap;
import static com.obvanor.pizzapienza.AppTestSupport.waitFor;
import static com.obvanor.pizzapienza.AppTestSupport.withoutServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvanor.pizzapienza.AppTestSupport;
import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The shadow applies to every test in this class, so any getFromLocation call here returns the one
 * Derby address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CurrentLocationSelectionActivityTest.DerbyGeocoder.class)
public class CurrentLocationSelectionActivityTest {

    /** Android's geocoder needs a network service; here every point is in Derby. */
    @Implements(Geocoder.class)
    public static class DerbyGeocoder {
        /**
         * Volatile because it is written on whatever thread calls the geocoder and read by the
         * test thread.
         */
        static volatile boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.ENGLISH);
            address.setLocality("Derby");
            return Collections.singletonList(address);
        }
    }

    private static CurrentLocationSelectionActivity start(Intent intent) {
        // setup takes the activity through create, start and resume, so its views are laid out and
        // clickable.
        return Robolectric.buildActivity(CurrentLocationSelectionActivity.class, intent).setup().get();
    }

    private static String nextScreen(CurrentLocationSelectionActivity activity) {
        // Takes the next started intent off the shadow's queue; it throws if the activity started
        // nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void waitForLocations() {
        // Location id 11 and its phone number come from the server's data; waiting on the id means
        // the fetch has been handled.
        waitFor("the locations", () -> PrefHelper.getInstance().getInt(PrefHelper.KEY_APP_LOCATION_ID, 0) == 11);
    }

    @Test
    public void tilesAndButtons() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), CurrentLocationSelectionActivity.class)
                .putExtra("notification_msg", "Your table is ready");
        CurrentLocationSelectionActivity guest = start(launch);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.btnLogin).getVisibility());
        // The label may come from server messages, so it is compared through the same lookup.
        assertEquals(Utils.getAppKeyValue(guest, R.string.skip), ((Button) guest.findViewById(R.id.btnSkip)).getText().toString());

        tap(guest.findViewById(R.id.layCurrentloc));
        assertEquals(View.VISIBLE, guest.findViewById(R.id.layLoginSkip).getVisibility());
        assertEquals(Color.WHITE, ((TextView) guest.findViewById(R.id.txtCurrentlocation)).getCurrentTextColor());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.nextImgArrow).getVisibility());
        waitForLocations();
        assertEquals("01332 000111", PrefHelper.getInstance().getString(PrefHelper.KEY_APP_LOCATION_PHONE, ""));
        // The message from the launch extra appears in an alert once the first tile has been
        // handled.
        waitFor("the notification message", () -> shownDialog() != null);
        assertEquals("Your table is ready", ((TextView) shownDialog().findViewById(R.id.txtAlertMessage)).getText().toString());
        tap(shownDialog().findViewById(R.id.btnOk));

        // The restaurant tile takes the highlight; the message does not show again.
        PrefHelper.getInstance().setInt(PrefHelper.KEY_APP_LOCATION_ID, 0);
        // The location id was set back to 0 just before, so the next wait sees this tap's own
        // fetch and not the earlier one.
        tap(guest.findViewById(R.id.laySelectRest));
        assertEquals(Color.WHITE, ((TextView) guest.findViewById(R.id.txtSelectRest)).getCurrentTextColor());
        assertEquals(View.GONE, guest.findViewById(R.id.nextImgArrow).getVisibility());
        waitForLocations();
        // The launch message was already dismissed, so no alert follows the second fetch.
        assertNull(shownDialog());
        tap(guest.findViewById(R.id.btnSkip));
        assertEquals(RestaurantActivity.class.getName(), nextScreen(guest));

        CurrentLocationSelectionActivity second = start(null);
        tap(second.findViewById(R.id.layCurrentloc));
        tap(second.findViewById(R.id.btnSkip));
        // With the current-location tile chosen, skipping leads to the navigation screen instead
        // of the restaurant screen.
        assertEquals(NavigationActivity.class.getName(), nextScreen(second));

        CurrentLocationSelectionActivity third = start(null);
        tap(third.findViewById(R.id.btnLogin));
        Intent login = shadowOf(third).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(BaseConstants.KEY_FROM_LOCATION, false));

        // A stored user JSON with a customer id makes the next screen treat the person as logged
        // in.
        PrefHelper.getInstance().setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "{\"customerId\":5}");
        CurrentLocationSelectionActivity customer = start(null);
        assertEquals(View.GONE, customer.findViewById(R.id.btnLogin).getVisibility());
        assertEquals("Continue", ((Button) customer.findViewById(R.id.btnSkip)).getText().toString());
    }

    @Test
    public void failedLocationCallShowsAlert() throws Exception {
        CurrentLocationSelectionActivity activity = start(null);
        // Every connection goes to a closed local port, so the location call fails and the screen
        // shows an alert.
        withoutServer(() -> {
            tap(activity.findViewById(R.id.layCurrentloc));
            waitFor("the failure alert", () -> shownDialog() != null);
        });
    }

    @Test
    public void firstLiveFixGivesCityThenUpdatesStop() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission lets the screen listen to the location manager that
        // simulateLocation feeds.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(null);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(AppTestSupport.location(52.9225, -1.4746));
        waitFor("the city", () -> "Derby".equals(PrefHelper.getInstance().getString(PrefHelper.KEY_CITY, "")));
        // Checked after the city arrives, so the flag reflects the lookup that produced it.
        assertFalse("the geocoder blocks the screen", DerbyGeocoder.onMainThread);

        shadowOf(locationManager).simulateLocation(AppTestSupport.location(52.9548, -1.1581));
        shadowOf(Looper.getMainLooper()).idle();
        // Only broadcasts with this action count; exactly one means the second fix caused none.
        long fixes = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.rogues".equals(intent.getAction())).count();
        assertEquals(1, fixes);
    }
}
