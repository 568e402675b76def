/*
 * Names each server request and ties it to the class its response text is mapped to;
 * ResponseManager reads that class through getLocalClass as the Gson target. An array class marks
 * a response read from a JSON array and handed back as a List. Codes that ResponseManager has no
 * case for return the raw response text whatever class they carry. Several codes share a model
 * class but are parsed from different JSON nodes.
 */
package com.obvanor.pizzapienza.api;

import com.obvanor.pizzapienza.models.ActivateModel;
import com.obvanor.pizzapienza.models.AddAddressModel;
import com.obvanor.pizzapienza.models.AddFavoriteModel;
import com.obvanor.pizzapienza.models.AddOrderModel;
import com.obvanor.pizzapienza.models.AppMessagesModel;
import com.obvanor.pizzapienza.models.CalculateDeliveryChargeModel;
import com.obvanor.pizzapienza.models.CategoryModel;
import com.obvanor.pizzapienza.models.CheckVersionModel;
import com.obvanor.pizzapienza.models.CustomerDetails;
import com.obvanor.pizzapienza.models.DeleteDeliveryAddressModel;
import com.obvanor.pizzapienza.models.DeleteFavouriteModel;
import com.obvanor.pizzapienza.models.DeliveryChargeInfoModel;
import com.obvanor.pizzapienza.models.DeviceTokenModel;
import com.obvanor.pizzapienza.models.FacebookModel;
import com.obvanor.pizzapienza.models.FavouriteModel;
import com.obvanor.pizzapienza.models.ForgotPassword;
import com.obvanor.pizzapienza.models.GalleryModel;
import com.obvanor.pizzapienza.models.GetCurrentTimeModel;
import com.obvanor.pizzapienza.models.GetDeliveryAddressModel;
import com.obvanor.pizzapienza.models.LocationModel;
import com.obvanor.pizzapienza.models.LogOutModel;
import com.obvanor.pizzapienza.models.MenuModel;
import com.obvanor.pizzapienza.models.NotificationModel;
import com.obvanor.pizzapienza.models.OfferModel;
import com.obvanor.pizzapienza.models.OrderHistoryDetailsModel;
import com.obvanor.pizzapienza.models.OrderHistoryModel;
import com.obvanor.pizzapienza.models.ReOrderModel;
import com.obvanor.pizzapienza.models.ResendActivationModel;
import com.obvanor.pizzapienza.models.ReserveTableModel;
import com.obvanor.pizzapienza.models.ReserveTimeTableModel;
import com.obvanor.pizzapienza.models.RestaurantModel;
import com.obvanor.pizzapienza.models.RewardPointModel;
import com.obvanor.pizzapienza.models.RoutesModel;
import com.obvanor.pizzapienza.models.SpecialOfferModel;
import com.obvanor.pizzapienza.models.TestimonialModel;
import com.obvanor.pizzapienza.models.TrackOrderModel;
import com.obvanor.pizzapienza.models.UpdateCustomerModel;

import java.lang.reflect.Type;

/**
 * All Request codes which are used for getting a separate request from a separate class
 */
public enum RequestCode {
    /**
     * CUSTOMER_LOGIN and UPDATEDETAILS map the whole result object to CustomerDetails. REGISTER
     * maps the nested "Customer" object instead.
     */
    CUSTOMER_LOGIN(CustomerDetails.class),
    FORGOT_PASSWORD(ForgotPassword.class),
    /**
     * The model is read from an object nested one level inside the result object, under the
     * customer-details key.
     */
    GET_CUSTOMER(UpdateCustomerModel.class),
    /**
     * With an array class, a result such as [{..},{..}] becomes LocationModel[2] and then a
     * two-element List<LocationModel>.
     */
    LOCATION(LocationModel[].class),
    CATEGORY(CategoryModel[].class),
    APP_MESSAGES(AppMessagesModel[].class),
    /**
     * This is the only code read from a top-level "routes" array rather than from the result key.
     */
    STEP(RoutesModel[].class),
    GALLEY(GalleryModel[].class),
    UPDATEDETAILS(CustomerDetails.class),
    /**
     * ResponseManager has no case for this code, so the listener receives the raw response text.
     * The same applies to POST_TESTIMONIAL, GALLEY, FORGOT_PASSWORD, ACTIVATE, RESENDACTIVATION,
     * ADD_FAVOURITE, UPDATEDEVICETOKEN and ADD_PAYMENT.
     */
    UPDATEPASSWORD(String.class),
    REGISTER(CustomerDetails.class),
    REORDER(ReOrderModel.class),
    RESTAURANT(RestaurantModel.class),
    RESENDACTIVATION(ResendActivationModel.class),
    ACTIVATE(ActivateModel.class),
    OFFERS(OfferModel.class),
    GET_TESTIMONIAL(TestimonialModel[].class),
    POST_TESTIMONIAL(String.class),
    ORDERHISTORY(OrderHistoryModel[].class),
    ORDERHISTORYDETAILS(OrderHistoryDetailsModel.class),
    CHECKVERSION(CheckVersionModel.class),
    LOGOUT(LogOutModel.class),
    /**
     * The array sits inside the result object under the reservation-details key.
     */
    TABLERESERVE(ReserveTimeTableModel[].class),
    /**
     * GETALLMENU maps an array of MenuModel into a List, while GETMENUDETAIL maps a single result
     * object to one MenuModel.
     */
    GETALLMENU(MenuModel[].class),
    GETMENUDETAIL(MenuModel.class),
    UPDATEDEVICETOKEN(DeviceTokenModel.class),
    GET_DELIVERY_ADDRESS(GetDeliveryAddressModel.class),
    GET_CURRENT_TIME(GetCurrentTimeModel.class),
    ADDADDRESS(AddAddressModel.class),
    DELETEDELIVERYADDRESS(DeleteDeliveryAddressModel.class),
    GET_FAVOURITE(FavouriteModel[].class),
    ADD_FAVOURITE(AddFavoriteModel.class),
    DELETE_FAVOURITE(DeleteFavouriteModel.class),
    GET_DELIVERYCHARGEINFO(DeliveryChargeInfoModel.class),
    CALCULATE_DELIVERY_CHARGE(CalculateDeliveryChargeModel.class),
    ADD_ORDER(AddOrderModel.class),
    REDEEM_POINTS(RewardPointModel.class),
    SPECIAL_OFFERS(SpecialOfferModel.class),
    ADD_TO_FACEBOOK(FacebookModel.class),
    ADD_PAYMENT(String.class),
    NOTIFICATION(NotificationModel.class),
    LASTTRACKORDER(TrackOrderModel.class),
    /**
     * Besides the model, parsing also stores the response's top-level "message" in PrefHelper.
     */
    TABLE_RESERVATION(ReserveTableModel.class),
    /**
     * With no class and no parse case, this code's response comes back as the raw text.
     */
    CRASH_REPORT(null);

    /**
     * Set once per constant by the constructor. Codes parsed in ResponseManager's list cases need
     * an array class here, because the result is cast to an array for Arrays.asList; a plain class
     * would make that cast throw ClassCastException.
     */
    private Class<?> localClass = null;
    @SuppressWarnings("rawtypes")
    private Type localType = null;

    @SuppressWarnings("rawtypes")
    RequestCode(Class<?> localClass) {
        this.localClass = localClass;
    }

    /**
     * Protected access also covers the same package, which is how ResponseManager reads it.
     */
    protected Class<?> getLocalClass() {
        return localClass;
    }

    @SuppressWarnings("rawtypes")
    public Type getLocalType() {
        return this.localType;
    }
}
