/*
 * Contract for a base price and an additional price, exposed as values and observable streams,
 * plus a switch that only turns the additional price on.
 */
package com.telnelia.whitelabelblank.price;

import io.reactivex.Observable;

public interface PriceStore {

    void setPrice(double price);

    Observable<Double> getPriceStream();

    void setAddPrice(double price);

    double getAddPrice();

    void enableAddPrice();

    Observable<Boolean> getAddPriceEnabledStream();
}
