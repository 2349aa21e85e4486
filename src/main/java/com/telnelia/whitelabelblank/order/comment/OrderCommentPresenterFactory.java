/*
 * Builds an OrderCommentPresenter directly from its two dependencies, through the same
 * package-private constructor that injection otherwise calls.
 */
package com.telnelia.whitelabelblank.order.comment;

import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;

public final class OrderCommentPresenterFactory {
    public static OrderCommentPresenter create(OrderFormStoreApi orderRepository, SchedulerProvider schedulers) {
        return new OrderCommentPresenter(orderRepository, schedulers);
    }
}
