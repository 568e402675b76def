/*
 * Runs model API calls against the test server and reads the results back from the models' shared
 * static fields: testimonials listed and posted, special offers for an order amount, the last
 * tracking of an order, and the logged-in customer's details. call returns the observer's error
 * text, null on success. Each test starts at location 11, which outgoing requests carry, and a
 * customer is logged in by writing a user JSON into PrefHelper.
 */
package com.obvanor.pizzapienza.models;

import static com.obvanor.pizzapienza.AppTestSupport.call;
import static com.obvanor.pizzapienza.AppTestSupport.editServerData;
import static com.obvanor.pizzapienza.AppTestSupport.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelApiCallsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PrefHelper.getInstance().setInt(PrefHelper.KEY_APP_LOCATION_ID, 11);
    }

    private static void logIn(int customerId) {
        // Builds the minimal user JSON, for example {"customerId":5}.
        PrefHelper.getInstance().setString(PrefHelper.KEY_CURRENT_LOGGED_IN_USER, "{\"customerId\":" + customerId + "}");
    }

    @Test
    public void testimonialsAreListedAndAGuestCanPostOne() throws Exception {
        // The fetched list is kept in a static field on the model and read back from there.
        assertNull(call(observer -> new TestimonialModel().getTestimonial(context, observer)));
        assertEquals("Best crust in town.", TestimonialModel.getTestimonialModelArrayList().get(0).getComment());
        try (AutoCloseable noList = editServerData(r -> r.remove("testimonials"))) {
            // An answer without the result array lists none.
            assertNull(call(observer -> new TestimonialModel().getTestimonial(context, observer)));
            assertTrue(TestimonialModel.getTestimonialModelArrayList().isEmpty());
        }

        TestimonialModel testimonial = new TestimonialModel();
        testimonial.setName("Cara");
        testimonial.setPhone("07700 900010");
        testimonial.setEmail("cara@example.com");
        testimonial.setComment("Lovely margherita");
        // No customer is logged in here, and the stored entry is checked below for customer id 0.
        assertNull(call(observer -> testimonial.postTestimonial(context, observer)));
        assertEquals("Thank you, Cara, for your testimonial", TestimonialModel.getMessage());
        JsonArray stored = serverData().getAsJsonArray("testimonials");
        // The new testimonial is appended, so it is the last entry.
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("Lovely margherita", last.get("comment").getAsString());
        assertEquals(0, last.get("customerId").getAsInt());
        assertEquals(11, last.get("locationId").getAsInt());

        testimonial.setComment("");
        // An empty comment is refused, and its message comes back as the call's error.
        assertEquals("Please write a comment", call(observer -> testimonial.postTestimonial(context, observer)));
    }

    @Test
    public void specialOffersFollowTheAmountAndFirstOrder() {
        logIn(5);
        // 20 is the order amount that the offers are judged against.
        assertNull(call(observer -> new SpecialOfferModel().callSpecialOfferAPI(context, observer, 20f)));
        SpecialOfferModel offers = SpecialOfferModel.getSpecialOfferModel();
        assertEquals(1, offers.getSpecialOfferDetail().size()); // 15 reached, 40 not
        assertEquals(0, offers.getIsfirstOrder()); // customer 5 has ordered before
    }

    @Test
    public void lastTrackingOfAnOrder() {
        assertNull(call(observer -> TrackOrderModel.callLastTrackOrderApi(context, observer, 901, false)));
        TrackOrderModel track = TrackOrderModel.getLastTrackOrderDetails();
        // Coordinates are compared as doubles within 1e-9.
        assertEquals(52.9265, track.getLocationLatitude(), 1e-9);
        assertEquals(-1.4779, track.getLocationLongitude(), 1e-9);
        assertEquals(52.9301, track.getCustomerLatitude(), 1e-9);

        // An unknown order number comes back as error text rather than a tracking result.
        assertEquals("Unknown order 999", call(observer -> TrackOrderModel.callLastTrackOrderApi(context, observer, 999, false)));
    }

    @Test
    public void customerDetailsOfTheLoggedInCustomer() {
        logIn(5);
        assertNull(call(observer -> new UpdateCustomerModel().getCustomerDetails(context, observer, false)));
        UpdateCustomerModel customer = UpdateCustomerModel.getUpdateCustomerModel();
        assertEquals("Anna", customer.getFirstname());
        assertEquals(120, customer.getTotalRewardPoints());
    }
}
