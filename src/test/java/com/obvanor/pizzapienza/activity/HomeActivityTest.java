/*
 * Drives HomeActivity under Robolectric: which fragment each menu position opens, how back moves
 * between screens, that clicks and activity results reach the fragment on top, and how two local
 * broadcasts are handled. Screens are swapped through the activity's own loadFragment, and shown
 * idles the main looper so pending fragment transactions commit before the container is read. The
 * back test also depends on static flags in BaseConstants, which outlive a single activity and are
 * set directly here.
 */
package com.obvanor.pizzapienza.activity;

import static com.obvanor.pizzapienza.AppTestSupport.serverData;
import static com.obvanor.pizzapienza.AppTestSupport.shownDialog;
import static com.obvanor.pizzapienza.AppTestSupport.tap;
import static com.obvanor.pizzapienza.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.fragments.CategoryFragment;
import com.obvanor.pizzapienza.fragments.ConfirmOrderFragment;
import com.obvanor.pizzapienza.fragments.MenuDetailFragment;
import com.obvanor.pizzapienza.fragments.MenuFragment;
import com.obvanor.pizzapienza.fragments.MyAccountFragment;
import com.obvanor.pizzapienza.fragments.OrderFragment;
import com.obvanor.pizzapienza.fragments.PaymentFragment;
import com.obvanor.pizzapienza.fragments.ReOrderFragment;
import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.models.CategoryModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** A menu detail screen that shows what reached it. */
    public static class RecordingMenuDetail extends MenuDetailFragment {
        /**
         * Left at 0 and null until the activity forwards something to this fragment.
         */
        int requestCode;
        View clicked;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }

        @Override
        public void onClickEvent(View view) {
            clicked = view;
        }
    }

    private static HomeActivity open(int menuPos) {
        // Extras are matched by exact string, so the trailing space is part of the key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("MenuPos ", menuPos);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static Fragment shown(HomeActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void push(HomeActivity activity, Fragment fragment) {
        activity.loadFragment(fragment, true, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void positionsLoadTheirScreensAndCategoriesAreFetched() {
        // Stored before the activity starts, as the location screen would have left it.
        PrefHelper.getInstance().setInt(PrefHelper.KEY_APP_LOCATION_ID, 11);
        HomeActivity menu = open(0);
        assertTrue(shown(menu) instanceof CategoryFragment);
        // Waits for the static category list to fill from the server: two entries, with Sides
        // second.
        waitFor("the categories", () -> CategoryModel.getCategoryList().size() == 2
                && "Sides".equals(CategoryModel.getCategoryList().get(1).getCategoryName()));

        // With nobody logged in, position 3 sends the person to login instead of opening a screen,
        // flagged as coming from home.
        HomeActivity guest = open(3);
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("FromHome", false));

        PrefHelper.getInstance().setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "{\"customerId\":5}");
        // Once a user is stored, positions 9 and 5 open their screens directly.
        assertTrue(shown(open(9)).getClass().getSimpleName().equals("ReserveTableFragment"));
        assertTrue(shown(open(5)) instanceof MyAccountFragment);
    }

    @Test
    public void backFollowsTheScreensRules() {
        HomeActivity activity = open(0);
        // Two category levels deep; back from the menu list pops the last one, leaving [1].
        BaseConstants.arrayCat = new ArrayList<>(Arrays.asList(1, 2));
        push(activity, new MenuFragment());
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof CategoryFragment);
        assertEquals(Arrays.asList(1), BaseConstants.arrayCat);

        push(activity, new PaymentFragment());
        // While enableback is false the payment screen stays put; once it is true, back leaves the
        // screen and clears the flag.
        BaseConstants.enableback = false;
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof PaymentFragment);
        BaseConstants.enableback = true;
        activity.onBackPressed();
        assertFalse(BaseConstants.enableback);
        assertTrue(shown(activity) instanceof CategoryFragment);

        push(activity, new OrderFragment());
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof CategoryFragment);

        // Back on the bottom category screen closes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        HomeActivity reorder = open(0);
        ReOrderFragment fromConfirm = new ReOrderFragment();
        // A reorder opened from order confirmation makes back close the activity and empty the
        // category path too.
        fromConfirm.fromConfirmOrder = true;
        push(reorder, fromConfirm);
        reorder.onBackPressed();
        assertTrue(reorder.isFinishing());
        assertTrue(BaseConstants.arrayCat.isEmpty());
    }

    @Test
    public void clicksAndResultsReachTheScreenOnTop() {
        HomeActivity activity = open(0);
        RecordingMenuDetail detail = new RecordingMenuDetail();
        push(activity, detail);
        View view = new View(activity);
        tap(view); // a tap's time, so that SClick lets the click through
        // The activity hands the click to the fragment on top, here the recording detail.
        activity.onClickEvent(view);
        assertSame(view, detail.clicked);
        // The request code reaches the top fragment unchanged.
        activity.onActivityResult(77, 0, null);
        assertEquals(77, detail.requestCode);
    }

    @Test
    public void broadcastsCancelPaymentAndShowMessages() throws Exception {
        // Position 12 opens the order confirmation screen.
        HomeActivity activity = open(12);
        assertTrue(shown(activity) instanceof ConfirmOrderFragment);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // A cancel broadcast for order 901 makes the app report that payment as Cancelled; the
        // wait reads the server's store file until it says so.
        broadcasts.sendBroadcast(new Intent("ACTION_CANCELLED").putExtra("orderId", "901"));
        waitFor("the cancelled payment on the server", () -> {
            try {
                for (JsonElement payment : serverData().getAsJsonArray("payments")) {
                    JsonObject entry = payment.getAsJsonObject();
                    if (entry.get("orderId").getAsInt() == 901 && "Cancelled".equals(entry.get("paymentstatus").getAsString())) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                // BooleanSupplier can't throw checked exceptions, so a failed read of the store
                // ends the wait as a test failure.
                throw new AssertionError(e);
            }
        });

        // A display-message broadcast shows its text in the app's alert, which OK then closes.
        broadcasts.sendBroadcast(new Intent("com.sronline.DISPLAY_MESSAGE").putExtra("message", "Your pizza is in the oven"));
        waitFor("the message", () -> shownDialog() != null);
        assertEquals("Your pizza is in the oven", ((TextView) shownDialog().findViewById(R.id.txtAlertMessage)).getText().toString());
        tap(shownDialog().findViewById(R.id.btnOk));
        assertNull(shownDialog());
    }
}
