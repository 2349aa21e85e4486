/*
 * Sets the rating use case and scheduler provider on a rate-order fragment's fields, using one
 * static setter per dependency.
 */
package com.telnelia.whitelabelblank.injection;

import com.telnelia.whitelabelblank.domain.order.RatingSource;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;

public final class DependencyInjector {
    /**
     * Stores the given rating source in the fragment's rateOrderUseCase field as given.
     */
    public static void injectRateOrderUseCase(RateOrderFragment rateOrderFragment, RatingSource rateOrderUseCase) {
        rateOrderFragment.rateOrderUseCase = rateOrderUseCase;
    }

    /**
     * Stores the scheduler provider into the fragment.
     */
    public static void injectSchedulersProvider(RateOrderFragment rateOrderFragment, SchedulerProvider schedulerProvider) {
        rateOrderFragment.schedulersProvider = schedulerProvider;
    }
}
