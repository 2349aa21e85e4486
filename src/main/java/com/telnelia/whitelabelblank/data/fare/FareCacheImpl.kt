/*
 * Relays each broadcast map to whoever is observing at that moment. The PublishSubject keeps no
 * history, so later subscribers miss earlier messages.
 */
package com.telnelia.whitelabelblank.data.fare

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FareCacheImpl : FareCache {
	private val messages = PublishSubject.create<Map<String, String>>()

	override fun broadcast(data: Map<String, String>) {
		messages.onNext(data)
	}

	override fun observeMessages(): Observable<Map<String, String>> = messages
}
