/*
 * Checks how ResponseManager.parseResponse turns a response body into data chosen by request code.
 * List codes give a list of models, or null when the expected array is missing or not an array.
 * Other codes read one nested object, or also save top-level values into PrefHelper. Codes with no
 * case of their own give back the body text unchanged.
 */
package com.obvanor.pizzapienza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvanor.pizzapienza.helpers.PrefHelper;
import com.obvanor.pizzapienza.models.CustomerDetails;
import com.obvanor.pizzapienza.models.LocationModel;
import com.obvanor.pizzapienza.models.UpdateCustomerModel;
import com.google.gson.Gson;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseManagerTest {

    private static Object parse(RequestCode code, String body) throws JSONException {
        // A fresh Gson is passed in; the request code alone picks how the body is read.
        return ResponseManager.parseResponse(code, body, new Gson());
    }

    @Test
    public void listCodesGiveListsAndNullWhenMalformed() throws JSONException {
        List<?> locations = (List<?>) parse(RequestCode.LOCATION, "{\"Result\":[{\"locationId\":3},{\"locationId\":4}]}");
        assertEquals(4, ((LocationModel) locations.get(1)).getLocationId());
        // A Result object where an array is expected gives null rather than throwing.
        assertNull(parse(RequestCode.LOCATION, "{\"Result\":{\"locationId\":3}}"));
        // STEP reads the routes array, not Result.
        assertEquals(1, ((List<?>) parse(RequestCode.STEP, "{\"routes\":[{}]}")).size());
        // TABLERESERVE reads the array nested one level down in Result.
        assertEquals(2, ((List<?>) parse(RequestCode.TABLERESERVE, "{\"Result\":{\"ReserveTableDetails\":[{},{}]}}")).size());
    }

    @Test
    public void nestedAndTopLevelKeysAreRead() throws JSONException {
        CustomerDetails registered = (CustomerDetails) parse(RequestCode.REGISTER,
                "{\"Result\":{\"Customer\":{\"customerId\":9},\"isRegisterRequired\":true,\"SocialMediaFlag\":2}}");
        assertEquals(9, registered.getCustomerId());
        // Parsing a registration also saves the register-required flag and social media flag as
        // preferences.
        assertTrue(PrefHelper.getInstance().getBoolean(PrefHelper.KEY_IS_REGISTERREQUIRED, false));
        assertEquals(2, PrefHelper.getInstance().getInt(PrefHelper.KEY_SOCIALMEDIAFLAG, 0));

        // Here the message sits beside Result at the top level, and parsing saves it as a
        // preference.
        parse(RequestCode.TABLE_RESERVATION, "{\"Result\":{},\"message\":\"Table booked\"}");
        assertEquals("Table booked", PrefHelper.getInstance().getString(PrefHelper.KEY_RESERVE_TABLE_MESSAGE, ""));

        UpdateCustomerModel customer = (UpdateCustomerModel) parse(RequestCode.GET_CUSTOMER,
                "{\"Result\":{\"CustomerDetails\":{\"firstname\":\"Zed\"}}}");
        assertEquals("Zed", customer.getFirstname());
    }

    @Test
    public void codesWithoutACaseGiveTheRawText() throws JSONException {
        String body = "{\"Result\":{\"message\":\"Payment of order 901 is Cancelled\"}}";
        // The very same text comes back, not a parsed object.
        assertEquals(body, parse(RequestCode.ADD_PAYMENT, body));
        assertEquals(body, parse(RequestCode.POST_TESTIMONIAL, body));
    }
}
