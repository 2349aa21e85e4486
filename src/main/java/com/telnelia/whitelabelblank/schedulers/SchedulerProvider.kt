package com.telnelia.whitelabelblank.schedulers

import io.reactivex.Scheduler

/**
 * Where the presenters run their work and receive its results.
 */
interface SchedulerProvider {
	fun ui(): Scheduler
	/**
	 * For blocking network or disk calls, kept off the main thread.
	 */
	fun io(): Scheduler
}
