package com.telnelia.whitelabelblank.network.error.impl

import com.telnelia.whitelabelblank.network.connection.ConnectionMonitor
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.IOException

/**
 * Passes the connection failures that the server calls report on to those who watch the connection.
 */
class ErrorHandler : ErrorBroadcastReceiver, ConnectionMonitor {
	/**
	 * A PublishSubject holds nothing: observers see only failures after they subscribe.
	 */
	private val connectionErrors = PublishSubject.create<Throwable>()

	override fun onError(error: Throwable) {
		// HTTP error answers (HttpException) are not connection failures and are dropped here.
		if (error is IOException) {
			connectionErrors.onNext(error)
		}
	}

	override fun observeConnection(): Observable<Throwable> = connectionErrors
}
