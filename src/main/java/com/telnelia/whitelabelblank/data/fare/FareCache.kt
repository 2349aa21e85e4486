package com.telnelia.whitelabelblank.data.fare

import io.reactivex.Observable

/**
 * Carries the push messages' data from the push service to the main screen.
 */
interface FareCache {
	fun broadcast(data: Map<String, String>)
	/**
	 * Each subscriber receives every map broadcast while it is subscribed.
	 */
	fun observeMessages(): Observable<Map<String, String>>
}
