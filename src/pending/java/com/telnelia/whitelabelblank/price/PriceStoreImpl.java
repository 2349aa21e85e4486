package com.telnelia.whitelabelblank.price;

import com.telnelia.whitelabelblank.view.price.PriceSelector;

/**
 * Keeps the base price and the extra amount in fields and pushes every change to its subjects, so
 * subscribers see the latest value.
 */
public class PriceStoreImpl implements PriceSelector.Callbacks, PriceStore {

    private double price;
    /**
     * Seeded with 0 so a subscriber gets a value before any price is set.
     */
    private final e.a.g0.a_2<Double> priceSubject = e.a.g0.a_2.e(0D);

    private final e.a.g0.a_2<Double> addPriceSubject = e.a.g0.a_2.e(0D);
    private final e.a.g0.a_2<Boolean> addPriceEnabledSubject = e.a.g0.a_2.e(false);
    private double addPrice;

    private void publishPrice() {
        priceSubject.onNext(price);
    }

    /**
     * Adds to the running extra amount. For example, 10 then 5 gives 15, and then the base price
     * is pushed again.
     */
    @Override
    public void increaseAddPrice(double price) {
        addPrice += price;
        addPriceSubject.onNext(addPrice);
        // Re-emits the unchanged base price so listeners recompute after the extra amount changes.
        publishPrice();
    }

    @Override
    public e.a.g0.a_2<Double> getAddPriceStream() {
        return addPriceSubject;
    }

    @Override
    public double getAddPrice() {
        return addPriceSubject.f();
    }

    /**
     * Only ever switches the flag on; nothing here turns it back off.
     */
    @Override
    public void enableAddPrice() {
        addPriceEnabledSubject.onNext(true);
    }

    @Override
    public e.a.g0.a_2<Boolean> getAddPriceEnabledStream() {
        return addPriceEnabledSubject;
    }

    /**
     * Replaces the extra amount instead of adding to it, then republishes the base price as
     * increaseAddPrice does.
     */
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
    public e.a.g0.a_2<Double> getPriceStream() {
        return priceSubject;
    }
}
