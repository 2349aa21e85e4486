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

/**
 * Holds every field of the order form as a stream; each getter returns the same stream object on
 * every call except where an implementation replaces it, so subscribers see each later value.
 */
public interface OrderFormStoreApi {
    void addSurcharge(double surcharge);

    /**
     * Position must be at most the current waypoint count: equal appends, smaller replaces the
     * waypoint there.
     */
    void addWaypoint(int position, Address address);

    void clearComment();

    void clearExtraChargeTypes();

    void clearSelectedIds();

    void clearEntrance();

    void clearWaypoints();

    void clearSurcharge();

    /**
     * Puts every field back to its starting value, the address back to the user's default when one
     * exists.
     */
    void reset();

    void resetAddress();

    void setAddress(String address);

    void setCarOption(CarOption option);

    void setComment(String comment);

    void setConfirmed(boolean confirmed);

    void setEntrance(String entrance);

    void setExtraChargeTypes(ExtraChargeTypeList extraChargeTypeList);

    void setExtraChargeType(ExtraChargeType type, boolean value);

    void setLoading(boolean loading);

    void setOptionSelected(ChargeResponse charge, boolean value);

    void setOrderData(PayTypeData data);

    void setPrice(double price);

    void setScheduledTime(ScheduledTime time);

    void setSelectedIds(TreeSet<Integer> selectedIds);

    void setStep(OrderFormPresenter.OrderType type);

    void removeWaypoint(int position);

    /**
     * Setters push values into these streams, so callers holding a stream see changes without
     * polling.
     */
    e.a.g0.a_2<Double> getSurcharge();

    e.a.g0.a_2<PayTypeData> getOrderData();

    e.a.g0.a_2<Double> getPrice();

    e.a.g0.a_2<EnumSet<ExtraChargeType>> getExtraChargeTypes();

    e.a.g0.a_2<OrderFormPresenter.OrderType> getStep();

    e.a.g0.a_2<Boolean> getLoading();

    e.a.g0.a_2<ScheduledTime> getScheduledTime();

    e.a.g0.a_2<CarOption> getCarOption();

    e.a.g0.a_2<TreeSet<Integer>> getSelectedIds();

    e.a.g0.a_2<Boolean> getConfirmed();

    e.a.g0.a_2<String> getAddress();

    e.a.g0.a_2<String> getComment();

    e.a.g0.a_2<String> getEntrance();

    e.a.g0.a_2<List<Address>> getWaypoints();
}
