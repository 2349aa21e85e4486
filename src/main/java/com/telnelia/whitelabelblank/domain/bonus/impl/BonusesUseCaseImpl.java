package com.telnelia.whitelabelblank.domain.bonus.impl;

import com.telnelia.whitelabelblank.domain.bonus.BonusesUseCase;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.model.user.metrics.BonusesInfoModel;

/**
 * Reads the bonus balance and the order's current price from the local stores.
 */
public class BonusesUseCaseImpl implements BonusesUseCase {
    private final BonusesInfoModel bonusModel;
    private final OrderRepository ordersModel;

    public BonusesUseCaseImpl(final BonusesInfoModel bonusModel, final OrderRepository ordersModel) {
        this.bonusModel = bonusModel;
        this.ordersModel = ordersModel;
    }

    @Override
    public double getAvailableBonuses(final String orderId) {
        // The order's price is already held from the balance, so it counts as available again;
        // an order that is not in the store holds nothing.
        final Order order = ordersModel.getOrder(orderId);
        // Example: a balance of 120.0 and an order priced 30.0 give 150.0; an unknown order id
        // gives 120.0.
        return bonusModel.getValue() + (order != null ? order.getPrice() : 0.0);
    }

    @Override
    public double getMaxPrice(final String orderId) {
        // The cap equals the available bonuses: the order may be raised only as far as bonuses can
        // pay.
        return getAvailableBonuses(orderId);
    }
}
