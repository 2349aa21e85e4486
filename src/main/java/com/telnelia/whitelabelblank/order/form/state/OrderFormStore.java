/*
 * Holds the order form's state in one BehaviorSubject per field, so each subscriber gets the
 * current value at once and every change after it. Setters push a new value. Helpers such as
 * addWaypoint, setOptionSelected and setExtraChargeType read the current value, change it and push
 * the result. The phone field follows the user's session: it starts from the session phone, is
 * filled from it when fetched while empty, and is restored by resetPhone and reset. No method
 * locks, so concurrent writers can interleave their read-and-push steps.
 */
package com.telnelia.whitelabelblank.order.form.state;

import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.order.PayTypeData;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter;
import com.telnelia.whitelabelblank.network.responses.ChargeResponse;
import com.telnelia.whitelabelblank.utils.ExtraChargeType;
import com.telnelia.whitelabelblank.utils.ExtraChargeTypeList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.TreeSet;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Each field is a stream that keeps its latest value, read through getValue() and replaced through
 * onNext.
 */
public class OrderFormStore implements OrderFormStoreApi {
    /**
     * Extra amount on top of the price; addSurcharge adds to it, and clearSurcharge and reset put
     * it back to 0.
     */
    private final BehaviorSubject<Double> surcharge;
    private final BehaviorSubject<OrderFormPresenter.OrderType> step;
    private final BehaviorSubject<CarOption> carOption;
    private final BehaviorSubject<Double> price;
    /**
     * addWaypoint and removeWaypoint change the emitted list in place and emit the same object
     * again, so a subscriber keeping an earlier emission sees the change too.
     */
    private final BehaviorSubject<List<Address>> waypoints;
    private final BehaviorSubject<Boolean> loading;
    private final BehaviorSubject<EnumSet<ExtraChargeType>> extraChargeTypes;
    private final BehaviorSubject<ScheduledTime> scheduledTime;
    /**
     * Ids of selected charge responses, kept in ascending order by the TreeSet.
     */
    private final BehaviorSubject<TreeSet<Integer>> selectedIds;
    private final BehaviorSubject<String> phone;
    private final BehaviorSubject<String> comment;
    private final BehaviorSubject<String> entrance;
    private final BehaviorSubject<Boolean> confirmed;
    /**
     * Read again on each phone default check, so a default that changes later is picked up.
     */
    private final SessionInfoModel user;
    private final BehaviorSubject<PayTypeData> orderData;

    public OrderFormStore(SessionInfoModel user) {
        this.user = user;
        // defaultStep is declared below, but as a static final it is set when the class loads,
        // before any constructor runs.
        step = BehaviorSubject.createDefault(defaultStep);
        surcharge = BehaviorSubject.createDefault(0d);
        carOption = BehaviorSubject.createDefault(defaultCarOption);
        price = BehaviorSubject.createDefault(0d);
        waypoints = BehaviorSubject.create();
        // create followed by onNext gives the same starting state as createDefault on the other
        // fields.
        waypoints.onNext(new ArrayList<>());
        loading = BehaviorSubject.createDefault(false);
        extraChargeTypes = BehaviorSubject.createDefault(EnumSet.noneOf(ExtraChargeType.class));
        selectedIds = BehaviorSubject.createDefault(new TreeSet<>());
        // No time of its own, with the asap flag set.
        scheduledTime = BehaviorSubject.createDefault(new ScheduledTime(null, true));
        phone = BehaviorSubject.createDefault("");
        // Without a default phone the field keeps the empty string from the line above.
        if (user.getPhone() != null) {
            phone.onNext(user.getPhone());
        }
        entrance = BehaviorSubject.createDefault("");
        comment = BehaviorSubject.createDefault("");
        orderData = BehaviorSubject.createDefault(PayTypeData.Companion.createDefault());
        confirmed = BehaviorSubject.createDefault(false);
    }

    /**
     * Shared by the constructor and reset, so both start the form at the same step and car option.
     */
    private static final OrderFormPresenter.OrderType defaultStep = OrderFormPresenter.OrderType.ADDRESS;
    private static final CarOption defaultCarOption = CarOption.STANDART;

    @Override
    public void setOrderData(PayTypeData data) {
        orderData.onNext(data);
    }

    @Override
    public void clearComment() {
        comment.onNext("");
    }

    @Override
    public void clearWaypoints() {
        waypoints.onNext(new ArrayList<>());
    }

    @Override
    public void setLoading(boolean isLoading) {
        loading.onNext(isLoading);
    }

    @Override
    public BehaviorSubject<PayTypeData> getOrderData() {
        return orderData;
    }

    @Override
    public void setCarOption(CarOption option) {
        carOption.onNext(option);
    }

    @Override
    public void setComment(String newComment) {
        comment.onNext(newComment);
    }

    @Override
    public void setExtraChargeTypes(ExtraChargeTypeList extraChargeTypeList) {
        // A fresh set replaces the current one instead of merging with it; a type listed twice is
        // kept once.
        EnumSet newTypes = EnumSet.noneOf(ExtraChargeType.class);
        newTypes.addAll(extraChargeTypeList);
        extraChargeTypes.onNext(newTypes);
    }

    @Override
    public void addWaypoint(int position, Address newAddress) {
        List<Address> addresses = waypoints.getValue();
        // With 2 waypoints, position 2 appends a third, position 1 replaces the second, and
        // position 3 throws; a negative position reaches set and fails there.
        if (addresses.size() == position) {
            addresses.add(newAddress);
        } else if (addresses.size() > position) {
            addresses.set(position, newAddress);
        } else {
            throw new IndexOutOfBoundsException("Attempt to add a waypoint beyond the limit! Position " + position + " while size is " + addresses.size());
        }
        waypoints.onNext(addresses);
    }

    @Override
    public void setOptionSelected(ChargeResponse chargeResponse, boolean value) {
        // Copies the current set so the set emitted earlier stays unchanged for subscribers
        // holding it; adding an id already present changes nothing.
        TreeSet<Integer> ids = new TreeSet<>(selectedIds.getValue());

        if (value) {
            ids.add(chargeResponse.getId());
        } else {
            ids.remove(chargeResponse.getId());
        }

        selectedIds.onNext(ids);
    }

    @Override
    public void setSelectedIds(TreeSet<Integer> newIds) {
        // Stores the caller's set itself, so later changes the caller makes to it reach the store
        // without an emission.
        selectedIds.onNext(newIds);
    }

    @Override
    public BehaviorSubject<Double> getPrice() {
        return price;
    }

    @Override
    public void addSurcharge(double newSurcharge) {
        // Accumulates: starting at 0, adding 5 and then 10 leaves 15; a negative value lowers it.
        surcharge.onNext(surcharge.getValue() + newSurcharge);
    }

    @Override
    public BehaviorSubject<Double> getSurcharge() {
        return surcharge;
    }

    @Override
    public BehaviorSubject<String> getEntrance() {
        return entrance;
    }

    @Override
    public BehaviorSubject<OrderFormPresenter.OrderType> getStep() {
        return step;
    }

    @Override
    public void clearExtraChargeTypes() {
        extraChargeTypes.onNext(EnumSet.noneOf(ExtraChargeType.class));
    }

    @Override
    public void setStep(OrderFormPresenter.OrderType type) {
        step.onNext(type);
    }

    @Override
    public void setScheduledTime(ScheduledTime time) {
        scheduledTime.onNext(time);
    }

    @Override
    public void clearEntrance() {
        setEntrance("");
    }

    @Override
    public void setConfirmed(boolean isConfirmed) {
        confirmed.onNext(isConfirmed);
    }

    @Override
    public BehaviorSubject<Boolean> getLoading() {
        return loading;
    }

    @Override
    public BehaviorSubject<TreeSet<Integer>> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public BehaviorSubject<EnumSet<ExtraChargeType>> getExtraChargeTypes() {
        return extraChargeTypes;
    }

    @Override
    public BehaviorSubject<List<Address>> getWaypoints() {
        return waypoints;
    }

    @Override
    public BehaviorSubject<CarOption> getCarOption() {
        return carOption;
    }

    @Override
    public BehaviorSubject<ScheduledTime> getScheduledTime() {
        return scheduledTime;
    }

    @Override
    public void clearSelectedIds() {
        selectedIds.onNext(new TreeSet<>());
    }

    @Override
    public void removeWaypoint(int position) {
        List<Address> addresses = waypoints.getValue();
        // Only positions below the size pass. With 3 waypoints, position 3 throws here, while a
        // negative position fails inside remove.
        if (addresses.size() > position) {
            addresses.remove(position);
        } else {
            throw new IndexOutOfBoundsException("Attempt to remove a waypoint beyond the limit! Position " + position + " while size is " + addresses.size());
        }
        waypoints.onNext(addresses);
    }

    @Override
    public void setEntrance(String newEntrance) {
        entrance.onNext(newEntrance);
    }

    @Override
    public void setPrice(double newPrice) {
        price.onNext(newPrice);
    }

    @Override
    public void resetPhone() {
        // Pushes null when the user has no default phone.
        phone.onNext(user.getPhone());
    }

    /**
     * Example: with a session phone, a field holding "" is filled from it, while any other text,
     * including one the user typed, is left as is.
     */
    @Override
    public BehaviorSubject<String> getPhone() {
        // Fills an empty phone from the user's default lazily, each time the stream is fetched.
        if (user.getPhone() != null && phone.getValue().equals(""))
            resetPhone();

        return phone;
    }

    @Override
    public void setPhone(String newPhone) {
        phone.onNext(newPhone);
    }

    @Override
    public void reset() {
        // Pushes onto the existing subjects instead of making new ones, so subscribers stay
        // attached. Each field emits on its own, so a subscriber of several fields can see some
        // reset and others not yet.
        step.onNext(defaultStep);
        surcharge.onNext(0d);
        carOption.onNext(defaultCarOption);
        price.onNext(0d);
        waypoints.onNext(new ArrayList<>());
        loading.onNext(false);
        extraChargeTypes.onNext(EnumSet.noneOf(ExtraChargeType.class));
        selectedIds.onNext(new TreeSet<>());
        scheduledTime.onNext(new ScheduledTime(null, true));
        // Falls back to "" like the constructor, unlike resetPhone, which pushes null in this
        // case.
        if (user.getPhone() != null){
            phone.onNext(user.getPhone());
        } else {
            phone.onNext("");
        }
        entrance.onNext("");
        comment.onNext("");

        orderData.onNext(PayTypeData.Companion.createDefault());
        confirmed.onNext(false);
    }

    @Override
    public void clearSurcharge() {
        // Skips the emission when the surcharge is already 0, so subscribers are not notified of a
        // non-change.
        if (surcharge.getValue() != 0d)
            surcharge.onNext(0d);
    }

    @Override
    public BehaviorSubject<String> getComment() {
        return comment;
    }

    @Override
    public BehaviorSubject<Boolean> getConfirmed() {
        return confirmed;
    }

    @Override
    public void setExtraChargeType(ExtraChargeType type, boolean value) {
        // Copies so the earlier emission stays as it was; copyOf on an EnumSet also accepts an
        // empty set, which copyOf on a plain collection rejects.
        EnumSet<ExtraChargeType> currentTypes = EnumSet.copyOf(extraChargeTypes.getValue());
        if (value) {
            currentTypes.add(type);
        } else {
            currentTypes.remove(type);
        }

        extraChargeTypes.onNext(currentTypes);
    }
}
