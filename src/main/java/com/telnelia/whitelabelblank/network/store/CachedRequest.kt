package com.telnelia.whitelabelblank.network.store

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * One server resource that screens share: the last answer is kept in subject(), and request()
 * asks the server again when forced or when there is no answer yet.
 */
class CachedRequest<T : Any>(private val call: () -> Single<T>) {
	private val subject = BehaviorSubject.create<T>()

	fun subject(): BehaviorSubject<T> = subject

	/**
	 * The call starts at once, whether or not the result is subscribed to; the result emits the
	 * new answer and every later one, or the call's error.
	 */
	fun request(forceUpdate: Boolean, hideProgressBar: Boolean): Observable<T> {
		// Without force, a held answer is returned at once and no call is made.
		if (!forceUpdate && subject.hasValue()) {
			return subject
		}
		// cache() lets the eager subscribe below and the caller's subscription share one server
		// call.
		val response = call().subscribeOn(Schedulers.io()).doOnSuccess { subject.onNext(it) }.cache()
		// The empty error handler keeps a failed call from being reported as undelivered. The
		// caller still gets the error through the cached Single.
		response.subscribe({}, {})
		// After success, the caller sees the new answer and every later one from other requests. A
		// failure leaves the held answer as it was.
		return response.flatMapObservable { subject }
	}
}

/** The last answer and every later one, asking the server when forced or when there is none yet. */
fun <T : Any> CachedRequest<T>.request(forceUpdate: Boolean = false): Observable<T> = request(forceUpdate, false)

/** The same stream as request() for screens that combine Flowables. */
fun <T : Any> CachedRequest<T>.asFlowable(): Flowable<T> = request().toFlowable(BackpressureStrategy.LATEST)
