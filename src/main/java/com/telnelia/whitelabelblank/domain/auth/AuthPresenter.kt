/*
 * Declares an RxJava SMS-code request for a phone number and a TooManyRequests exception.
 */
package com.telnelia.whitelabelblank.domain.auth

import com.telnelia.whitelabelblank.network.responses.EmptyResponse
import io.reactivex.Single

interface AuthPresenter {

    fun requestSmsCode(phone: String): Single<EmptyResponse>

    class TooManyRequests : Exception()
}
