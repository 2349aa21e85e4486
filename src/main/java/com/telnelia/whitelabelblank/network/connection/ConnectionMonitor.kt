package com.telnelia.whitelabelblank.network.connection

import io.reactivex.Observable

/**
 * Tells when a server call failed for want of a connection.
 */
interface ConnectionMonitor {
	/**
	 * ErrorHandler emits only IOException failures, and never a recovery.
	 */
	fun observeConnection(): Observable<Throwable>
}
