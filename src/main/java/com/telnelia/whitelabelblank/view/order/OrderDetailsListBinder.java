/*
 * Assigns the given OrderInfoPresenter directly to an OrderDetailsList's presenter field, the same
 * field its constructor's injection fills.
 */
package com.telnelia.whitelabelblank.view.order;

public final class OrderDetailsListBinder {

    public static void bind(final OrderDetailsList target, final OrderInfoPresenter orderInfoPresenter) {
        target.presenter = orderInfoPresenter;
    }
}
