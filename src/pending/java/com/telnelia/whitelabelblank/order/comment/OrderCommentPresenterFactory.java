package com.telnelia.whitelabelblank.order.comment;

import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.rx.SchedulerProvider;

import f.a.a_2;

public final class OrderCommentPresenterFactory implements a_2 {
    /**
     * Creates a new presenter on each call.
     */
    public static OrderCommentPresenter create(OrderFormStoreApi orderRepository, SchedulerProvider schedulers) {
        return new OrderCommentPresenter(orderRepository, schedulers);
    }
}
