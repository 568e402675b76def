/*
 * Drives the start-up activity under Robolectric through each way it can end: handing over to
 * location choice with notification extras intact, an optional or a forced update dialog, the
 * maintenance view, the update check on a Play install, a geofenced start that asks for location,
 * and the failure alert when no server answers. Each test first sets the version name the app
 * reports, since that alone picks the outcome from the server's version data. The test then starts
 * the activity and polls with waitFor, because the start-up chain runs asynchronously and only
 * later shows a dialog or starts the next screen.
 */
package com.obvanor.pizzapienza.activity;

import static com.obvanor.pizzapienza.AppTestSupport.editServerData;
import static com.obvanor.pizzapienza.AppTestSupport.setVersionName;
import static com.obvanor.pizzapienza.AppTestSupport.shownDialog;
import static com.obvanor.pizzapienza.AppTestSupport.tap;
import static com.obvanor.pizzapienza.AppTestSupport.waitFor;
import static com.obvanor.pizzapienza.AppTestSupport.withoutServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvanor.pizzapienza.AppTestSupport;
import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.helpers.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the start-up chain has
        // begun by the time the activity is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent nextScreen(Activity activity) {
        // Peeking leaves the started intent in the shadow's queue, so waitFor can poll it
        // repeatedly and the test can read it again afterwards.
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void reachesLocationChoiceWithNotificationExtras() {
        setVersionName("1.0");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification_msg", "Your order is on its way").putExtra("notification_type", 2);
        MainActivity activity = start(launch);

        waitFor("the next screen", () -> nextScreen(activity) != null);
        Intent next = nextScreen(activity);
        assertEquals(CurrentLocationSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your order is on its way", next.getStringExtra("notification_msg"));
        assertEquals(2, next.getIntExtra("notification_type", 0));
        // Once it has handed over to the next screen, the activity finishes itself.
        assertTrue(activity.isFinishing());
        System.out.println("Start-up reached: " + next.getComponent().getShortClassName());
    }

    @Test
    public void updateDialogOpensStoreOrGoesOn() {
        // 0.9 is older than the latest: an optional update; Update opens the store.
        setVersionName("0.9");
        MainActivity optional = start(null);
        waitFor("the update dialog", () -> shownDialog() != null);
        Button btnYes = shownDialog().findViewById(R.id.btnYes);
        assertEquals("Update now", btnYes.getText().toString()); // the server's text for str_btn_edit_update
        tap(btnYes);
        // Tapping Update dismisses the dialog before the store opens.
        assertNull(shownDialog());
        Intent store = nextScreen(optional);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.obvanor.pizzapienza", store.getDataString());

        // 0.8 is below the lowest supported: a forced update; Cancel goes on to the next screen.
        setVersionName("0.8");
        MainActivity forced = start(null);
        waitFor("the forced update dialog", () -> shownDialog() != null);
        Button btnNo = shownDialog().findViewById(R.id.btnNo);
        assertEquals("Cancel", btnNo.getText().toString()); // no server text for cancel: the app's own
        tap(btnNo);
        assertEquals(CurrentLocationSelectionActivity.class.getName(), nextScreen(forced).getComponent().getClassName());
    }

    @Test
    public void unapprovedVersionShowsMaintenanceAndItsButtonCloses() {
        setVersionName("0.7");
        MainActivity activity = start(null);
        View maintenance = activity.findViewById(R.id.layUnderContruction);
        waitFor("the maintenance view", () -> maintenance.getVisibility() == View.VISIBLE);
        assertEquals("We are improving the app. Please come back soon.",
                ((TextView) activity.findViewById(R.id.txtUnderMaintenance)).getText().toString());
        // The maintenance OK button only closes the activity; no next screen is expected.
        tap(activity.findViewById(R.id.btnOkUnderCons));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playInstallChecksForUpdateThenGoesOn() {
        setVersionName("1.0");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Reporting the Play Store as installer and initiator is what sends start-up into the
        // in-app update check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setInstallSourceInfo(packageName, "com.android.vending", "com.android.vending");
        MainActivity activity = start(null);
        // Play is absent here: the update check fails and the start-up chain goes on.
        waitFor("the next screen", () -> nextScreen(activity) != null);
        // Consuming the first hand-over here means the later wait on nextScreen succeeds only for
        // an activity started after the cancelled result.
        shadowOf(activity).getNextStartedActivity();

        // A cancelled update goes on with the start-up too.
        activity.onActivityResult(9874, Activity.RESULT_CANCELED, null);
        assertEquals("Update Cancelled", ShadowToast.getTextOfLatestToast());
        waitFor("the next screen after the update", () -> nextScreen(activity) != null);
        activity.onActivityResult(9874, Activity.RESULT_OK, null);
        assertEquals("Update Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void geofencedStartAsksPermissionThenUsesNearestLocation() throws Exception {
        setVersionName("1.0");
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(AppTestSupport.location(52.9201, -1.4700)); // in Derby
        // Closing the resource restores the server data, so geofencing is on only inside this
        // block.
        try (AutoCloseable geofencing = editServerData(r -> r.addProperty("isGeoFencing", true))) {
            // Without the permission, start-up goes on with no location.
            MainActivity denied = start(null);
            // In Robolectric the permission request shows up as a started activity; consuming it
            // leaves the queue free for the real next screen.
            waitFor("the permission request", () -> shadowOf(denied).getNextStartedActivity() != null);
            denied.onRequestPermissionsResult(151, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_DENIED});
            waitFor("the next screen", () -> nextScreen(denied) != null);
            // A denial still ends at the navigation screen, only without a location.
            assertEquals(NavigationActivity.class.getName(), shadowOf(denied).getNextStartedActivity().getComponent().getClassName());

            MainActivity activity = start(null);
            waitFor("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
            assertEquals(151, shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(activity).getNextStartedActivity(); // the system's permission screen

            // The permission is granted in the shadow application as well as reported in the
            // result array, so any later permission check in the activity also passes.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            activity.onRequestPermissionsResult(151, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            waitFor("the next screen", () -> nextScreen(activity) != null);
            assertEquals(NavigationActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        }
        // The app announces the fix in a broadcast with this action and the latitude as a string
        // extra.
        Intent fix = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.rogues".equals(intent.getAction())).findFirst().get();
        assertEquals("52.9201", fix.getStringExtra("userLatitude"));
        assertEquals("52.9201", PrefHelper.getInstance().getString(PrefHelper.KEY_CURRENT_LAT, ""));
        // The longitude is stored as text, so -1.4700 reads back as "-1.47", the trailing zeros
        // dropped by the number-to-string conversion.
        assertEquals("-1.47", PrefHelper.getInstance().getString(PrefHelper.KEY_CURRENT_LONG, ""));
        // Derby Centre and Long Eaton deliver there; the nearer one comes first.
        assertEquals(11, PrefHelper.getInstance().getInt(PrefHelper.KEY_APP_LOCATION_ID, 0));
        assertEquals("01332 000111", PrefHelper.getInstance().getString(PrefHelper.KEY_APP_LOCATION_PHONE, ""));
    }

    @Test
    public void startsWithVersionAndShowsFailureAlertWithoutServer() throws Exception {
        setVersionName("1.0");
        // withoutServer runs the block with the server out of reach, so start-up can only fail.
        withoutServer(() -> {
            MainActivity activity = start(null);
            TextView txtVersion = activity.findViewById(R.id.txtVersion);
            // The version label is the constant prefix followed by the reported name, giving the
            // prefix plus "1.0" here.
            assertEquals(BaseConstants.VERSION + "1.0", txtVersion.getText().toString());

            waitFor("the failure alert", () -> shownDialog() != null);
            assertNotNull(shownDialog().findViewById(R.id.btnOk));
        });
    }
}
