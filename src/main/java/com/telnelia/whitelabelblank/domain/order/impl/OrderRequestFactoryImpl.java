/*
 * Builds OrderRequestBuilder instances from the current order form store, session data, settings
 * and push token. createRequest is for a new order: it sends no added cost and always marks the
 * request unconfirmed. createUpdateRequest reads the same fields, but it sends the form's
 * surcharge as added cost for address orders and copies the confirmed flag from the form. Both
 * read the store's current values at call time, so a builder reflects whatever the form holds at
 * that moment.
 */
package com.telnelia.whitelabelblank.domain.order.impl;

import static com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter.OrderType.ADDRESS;
import static com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter.OrderType.TAXIMETER;

import com.telnelia.whitelabelblank.domain.order.OrderRequestFactory;
import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.order.OrderRequest.OrderRequestBuilder;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter.OrderType;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.order.form.state.ScheduledTime;
import com.telnelia.whitelabelblank.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OrderRequestFactoryImpl implements OrderRequestFactory {

    /**
     * The pattern gives local date and 24-hour time to the second, with no zone or milliseconds.
     * Joda formatters are immutable, so one static instance is shared.
     */
    private static final DateTimeFormatter dateTimeFormat
            = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final OrderFormStoreApi view;
    private final SessionInfoModel userData;
    private final SettingsManager localization;
    private final FirebaseTokenModel firebaseTokenModel;

    public OrderRequestFactoryImpl(OrderFormStoreApi view, SessionInfoModel userData,
                                   SettingsManager localization,
                                   FirebaseTokenModel firebaseTokenModel) {
        this.view = view;
        this.userData = userData;
        this.localization = localization;
        this.firebaseTokenModel = firebaseTokenModel;
    }

    private double getSurcharge() {
        return view.getSurcharge().getValue();
    }

    private CarOption getCarOption() {
        return view.getCarOption().getValue();
    }

    /**
     * Returns a fresh list, empty when the selection holder or its value is null, so callers
     * always get a non-null list they may modify.
     */
    private ArrayList<Integer> getOptionIds() {
        ArrayList<Integer> result = new ArrayList<>();

        if (view.getSelectedIds() != null && view.getSelectedIds().getValue() != null) {
            result.addAll(view.getSelectedIds().getValue());
        }

        return result;
    }

    /**
     * The step decides the order type: TAXIMETER sends one route point, while ADDRESS sends all
     * waypoints.
     */
    private OrderType getOrderType() {
        return view.getStep().getValue();
    }

    private List<Address> getStops() {
        return view.getWaypoints().getValue();
    }

    private ScheduledTime getPickupTime() {
        return view.getScheduledTime().getValue();
    }

    /**
     * Each flag is read from the same current car option, so the three flags describe one option.
     */
    private void applyCarOptions(OrderRequestBuilder builder) {
        builder.setWagon(getCarOption().isWagon());
        builder.setMinibus(getCarOption().isMinibus());
        builder.setPremium(getCarOption().isPremium());
    }

    @Override
    public OrderRequestBuilder createRequest() {
        OrderRequestBuilder orderData = new OrderRequestBuilder();

        orderData.setUserName(userData.getName());
        orderData.setUserPhone(view.getPhone().getValue());
        // The taximeter flag and the route length both follow the step, so they stay consistent
        // with each other.
        orderData.setTaximeter(getOrderType() == TAXIMETER);
        orderData.setEntrance(view.getEntrance().getValue());

        applyCarOptions(orderData);

        // ADDRESS sends every waypoint; any other step sends only the first. For example, a
        // taximeter order with three stored waypoints sends one. subList needs at least one
        // waypoint and returns a view backed by the store's list.
        if (getOrderType() == ADDRESS) {
            orderData.setRoute(getStops());
        } else {
            orderData.setRoute(getStops().subList(0, 1));
        }

        orderData.setExtraCharges(view.getExtraChargeTypes().getValue());
        orderData.setCustomExtraCharges(getOptionIds());

        // The required time and the reservation flag always change together, so a time is sent
        // only with a reservation and a reservation only with a time.
        ScheduledTime orderScheduledTime = getPickupTime();

        if (orderScheduledTime.isAsap()) {
            orderData.setRequiredTime(null);
            orderData.setReservation(false);
        } else {
            orderData.setRequiredTime(dateTimeFormat.print(orderScheduledTime.getTime()));
            orderData.setReservation(true);
        }

        orderData.setComment(view.getComment().getValue());
        // The settings manager maps the session language to the code placed in the request.
        orderData.setLanguage(localization.getLanguageCode(userData.getLanguage()));
        orderData.setFirebaseToken(firebaseTokenModel.getToken());

        // Payment combines the chosen payment data with the form's current price.
        orderData.setPayment(view.getOrderData().getValue(), view.getPrice().getValue());
        // A new order never carries added cost and starts unconfirmed, unlike an update.
        orderData.setAddCost(0.0);
        orderData.setConfirmed(false);

        return orderData;
    }

    /**
     * Mirrors createRequest except for added cost and confirmation; a change to the shared field
     * handling has to be made in both methods.
     */
    @Override
    public OrderRequestBuilder createUpdateRequest() {
        OrderRequestBuilder orderData = new OrderRequestBuilder();

        orderData.setUserName(userData.getName());
        orderData.setUserPhone(view.getPhone().getValue());
        orderData.setTaximeter(getOrderType() == TAXIMETER);
        // The surcharge counts only for address orders: a stored surcharge of 20 sends 20.0 on
        // ADDRESS but 0.0 on TAXIMETER.
        orderData.setAddCost(getOrderType() == ADDRESS ? getSurcharge() : 0.0);
        orderData.setEntrance(view.getEntrance().getValue());

        applyCarOptions(orderData);

        if (getOrderType() == ADDRESS) {
            orderData.setRoute(getStops());
        } else {
            orderData.setRoute(getStops().subList(0, 1));
        }

        orderData.setExtraCharges(view.getExtraChargeTypes().getValue());
        orderData.setCustomExtraCharges(getOptionIds());

        ScheduledTime orderScheduledTime = getPickupTime();

        if (orderScheduledTime.isAsap()) {
            orderData.setRequiredTime(null);
            orderData.setReservation(false);
        } else {
            orderData.setRequiredTime(dateTimeFormat.print(orderScheduledTime.getTime()));
            orderData.setReservation(true);
        }

        orderData.setComment(view.getComment().getValue());
        orderData.setLanguage(localization.getLanguageCode(userData.getLanguage()));
        orderData.setFirebaseToken(firebaseTokenModel.getToken());

        orderData.setPayment(view.getOrderData().getValue(), view.getPrice().getValue());
        // Confirmation comes from the form, so an update carries whatever confirmed flag the form
        // currently holds.
        orderData.setConfirmed(view.getConfirmed().getValue());

        return orderData;
    }
}
