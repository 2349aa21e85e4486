/*
 * Connects a price selector to the order-form store. The price and extra-price streams it reads
 * are the store's own subjects, and its actions write back: setPrice replaces the price and
 * increaseAddPrice adds to the surcharge.
 */
package com.telnelia.whitelabelblank.order.form.state;

import com.telnelia.whitelabelblank.view.price.PriceSelector;

import io.reactivex.subjects.BehaviorSubject;

public class PriceSelectorDelegate implements PriceSelector.PriceSelectorCallbacks {
    private final OrderFormStoreApi store;

    public PriceSelectorDelegate(OrderFormStoreApi store) {
        this.store = store;
    }

    @Override
    public BehaviorSubject<Double> getPriceStream() {
        return store.getPrice();
    }

    @Override
    public void increaseAddPrice(double value) {
        store.addSurcharge(value);
    }

    @Override
    public BehaviorSubject<Double> getAddPriceStream() {
        return store.getSurcharge();
    }

    @Override
    public void setPrice(double price) {
        store.setPrice(price);
    }
}
