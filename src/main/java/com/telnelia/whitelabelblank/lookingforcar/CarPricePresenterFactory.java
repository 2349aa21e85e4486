/*
 * Static factory that calls CarPricePresenter's package-private constructor with its five
 * dependencies in the same order. Each call returns a new presenter with its own orderId and
 * subscriptions, and passes the arguments through unchanged, without null checks.
 */
package com.telnelia.whitelabelblank.lookingforcar;

import com.telnelia.whitelabelblank.domain.bonus.BonusesUseCase;
import com.telnelia.whitelabelblank.domain.order.ChangePriceRepository;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;
import com.telnelia.whitelabelblank.price.PriceStore;

public final class CarPricePresenterFactory {
    public static CarPricePresenter create(OrderRepository orderRepository, PriceStore priceStore, ChangePriceRepository changePriceRepository, BonusesUseCase bonusesUseCase, SchedulerProvider schedulerProvider) {
        return new CarPricePresenter(orderRepository, priceStore, changePriceRepository, bonusesUseCase, schedulerProvider);
    }
}
