/*
 * Implements RatingSource: it logs an analytics event, then returns the API's rating call for the
 * order, subscribed on the computation scheduler.
 */
package com.telnelia.whitelabelblank.domain.order.impl

import android.content.Context
import com.telnelia.whitelabelblank.domain.order.RatingSource
import com.telnelia.whitelabelblank.model.RateOrderRequest
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.utils.AnalyticsLogger.AnalyticsEvent
import com.telnelia.whitelabelblank.utils.AnalyticsLogger
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RatingRepositoryImpl(private val api: WebOrdersAPI) : RatingSource {

    override fun rateOrder(context: Context, orderId: String, rating: Int, ratingComment: String): Single<Any> {
        // Runs when rateOrder is called, before any subscription, so the event is logged even if
        // the request is never subscribed or fails; a rating of 4 is logged as "4".
        AnalyticsLogger.logEvent(context, AnalyticsEvent.RateOrder, "rate", rating.toString())

        // Subscribes on the computation scheduler
        return api.rateOrder(orderId, RateOrderRequest(rating, ratingComment))
            .subscribeOn(Schedulers.computation())
    }
}
