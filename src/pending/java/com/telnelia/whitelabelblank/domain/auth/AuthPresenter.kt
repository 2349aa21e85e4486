package com.telnelia.whitelabelblank.domain.auth

import com.telnelia.whitelabelblank.network.responses.EmptyResponse
import e.a.u

interface AuthPresenter {

    fun fetchOrderInfo(orderId: String): u<EmptyResponse>

    /**
     * Distinct type so a too-many-requests failure can be caught apart from other errors.
     */
    class TooManyRequests : Exception()
}
