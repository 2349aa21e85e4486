package com.telnelia.whitelabelblank.domain.bonus;

/**
 * How far the price of an order paid in bonuses may go.
 */
public interface BonusesUseCase {
    /**
     * The bonuses that can pay for the order: the balance plus what the order already costs.
     */
    double getAvailableBonuses(String orderId);

    /**
     * The highest price the order may be raised to.
     */
    double getMaxPrice(String orderId);
}
