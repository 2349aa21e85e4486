/*
 * Wraps RxJava2CallAdapterFactory so that each Single, Observable or Completable that Retrofit
 * returns runs onError before its subscriber sees a failure. A 401 answer ends the session first,
 * and then every error goes to errorBroadcastReceiver. Any other adapted type is returned without
 * this hook.
 */
package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type
import java.net.HttpURLConnection

/**
 * RxJava 2 calls for the app's Retrofit APIs: a call that the server answers with 401 ends the
 * session, and every failure is handed to the error receiver.
 */
class HouseCallAdapterFactory(
	private val logoutUseCase: LogoutUseCase,
	private val errorBroadcastReceiver: ErrorBroadcastReceiver
) : CallAdapter.Factory() {
	private val rxFactory = RxJava2CallAdapterFactory.create()

	/**
	 * Returning null when the RxJava factory declines the type lets Retrofit try its next factory.
	 */
	override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
		@Suppress("UNCHECKED_CAST")
		val adapter = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
		return object : CallAdapter<Any, Any> {
			override fun responseType(): Type = adapter.responseType()

			/**
			 * doOnError only observes, so the caller still gets the error. Types that fall to
			 * else, such as Flowable or Maybe, skip onError.
			 */
			override fun adapt(call: Call<Any>): Any = when (val calls = adapter.adapt(call)) {
				is Single<*> -> calls.doOnError(::onError)
				is Observable<*> -> calls.doOnError(::onError)
				is Completable -> calls.doOnError(::onError)
				else -> calls
			}
		}
	}

	private fun onError(error: Throwable) {
		// Logout runs before the error is broadcast, so listeners already see the session ended.
		if (error is HttpException && error.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			logoutUseCase.logout()
		}
		errorBroadcastReceiver.onError(error)
	}
}
