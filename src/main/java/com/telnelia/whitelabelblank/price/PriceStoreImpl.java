/*
 * Holds a base price and an additional price, each kept in a field and mirrored into a
 * BehaviorSubject that starts at 0. A flag subject starts false and is only ever set to true.
 * Every change to the additional price also re-emits the current base price, so price subscribers
 * are notified even when the base value itself is unchanged. The stream getters return the
 * subjects themselves.
 */
package com.telnelia.whitelabelblank.price;

import com.telnelia.whitelabelblank.view.price.PriceSelector;

import io.reactivex.subjects.BehaviorSubject;

public class PriceStoreImpl implements PriceSelector.PriceSelectorCallbacks, PriceStore {

    private double price;
    /**
     * The 0 default means every subscriber receives a value immediately, even before any price has
     * been set.
     */
    private final BehaviorSubject<Double> priceSubject = BehaviorSubject.createDefault(0D);

    private final BehaviorSubject<Double> addPriceSubject = BehaviorSubject.createDefault(0D);
    private final BehaviorSubject<Boolean> addPriceEnabledSubject = BehaviorSubject.createDefault(false);
    private double addPrice;

    private void publishPrice() {
        priceSubject.onNext(price);
    }

    /**
     * Adds to the running total: with addPrice 10, increaseAddPrice(5) publishes 15 and then
     * re-emits the unchanged base price.
     */
    public void increaseAddPrice(double price) {
        addPrice += price;
        addPriceSubject.onNext(addPrice);
        publishPrice();
    }

    @Override
    public BehaviorSubject<Double> getAddPriceStream() {
        return addPriceSubject;
    }

    @Override
    public double getAddPrice() {
        // Reads the value from the subject rather than the field; each setter updates both
        // together.
        return addPriceSubject.getValue();
    }

    @Override
    public void enableAddPrice() {
        addPriceEnabledSubject.onNext(true);
    }

    @Override
    public BehaviorSubject<Boolean> getAddPriceEnabledStream() {
        return addPriceEnabledSubject;
    }

    @Override
    public void setAddPrice(double addPrice) {
        this.addPrice = addPrice;
        addPriceSubject.onNext(addPrice);
        publishPrice();
    }

    @Override
    public void setPrice(double price) {
        this.price = price;
        publishPrice();
    }

    @Override
    public BehaviorSubject<Double> getPriceStream() {
        return priceSubject;
    }
}
