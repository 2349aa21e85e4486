/*
 * Declares rating an order with a score and comment, returning an RxJava Single.
 */
package com.telnelia.whitelabelblank.domain.order

import android.content.Context
import io.reactivex.Single

interface RatingSource {
    fun rateOrder(context: Context, orderId: String, rating: Int, ratingComment: String): Single<Any>
}
