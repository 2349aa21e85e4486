/*
 * Each method assigns one dependency straight to the matching field of the given fragment, with no
 * null check, and a later call for the same field replaces the earlier value.
 */
package com.telnelia.whitelabelblank.lookingforcar;

import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase;
import com.telnelia.whitelabelblank.order.tracking.OrderTracker;
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository;
import com.telnelia.whitelabelblank.domain.order.OrderCancelRepository;

/**
 * Static setters for LookingForCarFragment fields.
 */
public final class LookingForCarFragmentInjector {
    /**
     * The four setters are independent and can run in any order; a field keeps its previous value
     * until its own setter is called.
     */
    public static void injectCancelOrderUseCase(LookingForCarFragment fragment, OrderCancelRepository cancelOrderUseCase) {
        fragment.cancelOrderUseCase = cancelOrderUseCase;
    }

    public static void injectLoadOrderInfoUseCase(LookingForCarFragment fragment, OrderByIdRepository loadOrderInfoUseCase) {
        fragment.loadOrderInfoUseCase = loadOrderInfoUseCase;
    }

    public static void injectLookingForCarUseCase(LookingForCarFragment fragment, OrderTracker lookingForCarUseCase) {
        fragment.lookingForCarUseCase = lookingForCarUseCase;
    }

    public static void injectRefreshBonusesUseCase(LookingForCarFragment fragment, RefreshBonusesUseCase refreshBonusesUseCase) {
        fragment.refreshBonusesUseCase = refreshBonusesUseCase;
    }
}
