package com.telnelia.whitelabelblank.network.store

import io.reactivex.Observable

/** Streams of the shared server answers for screens that combine them. */
object ApiRequestHelper {
	/**
	 * Returns the held answer without a call when there is one; otherwise it asks the server.
	 */
	fun <T : Any> observeSubject(request: CachedRequest<T>): Observable<T> = request.request()
}
