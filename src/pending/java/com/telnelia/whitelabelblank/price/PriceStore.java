package com.telnelia.whitelabelblank.price;

import e.a.l;

/**
 * Holds the order's base price and an optional extra amount, each exposed as a stream.
 */
public interface PriceStore {

    void setPrice(double price);

    l<Double> getPriceStream();

    void setAddPrice(double price);

    double getAddPrice();

    void enableAddPrice();

    l<Boolean> getAddPriceEnabledStream();
}
