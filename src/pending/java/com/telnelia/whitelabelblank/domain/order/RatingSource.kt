package com.telnelia.whitelabelblank.domain.order

import android.content.Context
import e.a.u

/**
 * Sends one order's rating and comment, keyed by orderId.
 */
interface RatingSource {
    fun rateOrder(context: Context, orderId: String, rating: Int, ratingComment: String): u<Any>
}
