/*
 * Hands the store's price subject to a taximeter price presenter as a plain Observable, which
 * delivers the current price on subscribe and each later change.
 */
package com.telnelia.whitelabelblank.order.form.state;

import com.telnelia.whitelabelblank.view.price.TaximeterPricePresenter;

import io.reactivex.Observable;

public class PriceSourceAdapter implements TaximeterPricePresenter.TaximeterPriceSource {
    OrderFormStoreApi store;

    public PriceSourceAdapter(OrderFormStoreApi store) {
        this.store = store;
    }

    @Override
    public Observable<Double> getPriceObservable() {
        return store.getPrice();
    }
}
