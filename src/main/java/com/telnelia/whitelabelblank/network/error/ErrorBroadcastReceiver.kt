package com.telnelia.whitelabelblank.network.error

/**
 * Takes the failures of the app's server calls.
 */
interface ErrorBroadcastReceiver {
	/**
	 * Gets every failed Single, Observable and Completable call, a 401 included, after the logout.
	 */
	fun onError(error: Throwable)
}
