/*
 * Declares the order-form state operations: setters and clear methods that replace one field,
 * helpers that add to or toggle part of a field, and getters that hand out each field as a
 * BehaviorSubject. Since the subjects themselves are returned, callers can read the latest value,
 * subscribe, or push values without going through the setters.
 */
package com.telnelia.whitelabelblank.order.form.state;

import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.order.PayTypeData;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter;
import com.telnelia.whitelabelblank.network.responses.ChargeResponse;
import com.telnelia.whitelabelblank.utils.ExtraChargeType;
import com.telnelia.whitelabelblank.utils.ExtraChargeTypeList;

import java.util.EnumSet;
import java.util.List;
import java.util.TreeSet;

import io.reactivex.subjects.BehaviorSubject;

public interface OrderFormStoreApi {
    /**
     * In OrderFormStore this adds to the current surcharge rather than replacing it.
     */
    void addSurcharge(double surcharge);

    /**
     * In OrderFormStore, a position equal to the list size appends, a smaller one replaces, and a
     * larger one throws IndexOutOfBoundsException.
     */
    void addWaypoint(int position, Address address);

    void clearComment();

    void clearExtraChargeTypes();

    void clearSelectedIds();

    void clearEntrance();

    void clearWaypoints();

    void clearSurcharge();

    /**
     * Puts every field back to its starting value, the phone back to the user's default when one
     * exists.
     */
    void reset();

    void resetPhone();

    void setPhone(String phone);

    void setCarOption(CarOption option);

    void setComment(String comment);

    void setConfirmed(boolean confirmed);

    void setEntrance(String entrance);

    void setExtraChargeTypes(ExtraChargeTypeList extraChargeTypeList);

    void setExtraChargeType(ExtraChargeType type, boolean value);

    void setLoading(boolean loading);

    /**
     * True adds the charge's id to the selected ids, false removes it.
     */
    void setOptionSelected(ChargeResponse charge, boolean value);

    void setOrderData(PayTypeData data);

    void setPrice(double price);

    void setScheduledTime(ScheduledTime time);

    void setSelectedIds(TreeSet<Integer> selectedIds);

    void setStep(OrderFormPresenter.OrderType type);

    void removeWaypoint(int position);

    BehaviorSubject<Double> getSurcharge();

    BehaviorSubject<PayTypeData> getOrderData();

    BehaviorSubject<Double> getPrice();

    BehaviorSubject<EnumSet<ExtraChargeType>> getExtraChargeTypes();

    BehaviorSubject<OrderFormPresenter.OrderType> getStep();

    BehaviorSubject<Boolean> getLoading();

    BehaviorSubject<ScheduledTime> getScheduledTime();

    BehaviorSubject<CarOption> getCarOption();

    BehaviorSubject<TreeSet<Integer>> getSelectedIds();

    BehaviorSubject<Boolean> getConfirmed();

    /**
     * In OrderFormStore this can also fill an empty phone from the session default, so it is not a
     * pure read.
     */
    BehaviorSubject<String> getPhone();

    BehaviorSubject<String> getComment();

    BehaviorSubject<String> getEntrance();

    BehaviorSubject<List<Address>> getWaypoints();
}
