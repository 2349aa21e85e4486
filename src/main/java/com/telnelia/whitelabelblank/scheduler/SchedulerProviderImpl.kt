package com.telnelia.whitelabelblank.scheduler

import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Results on Android's main thread, work on RxJava's I/O threads.
 */
class SchedulerProviderImpl : SchedulerProvider {
	/**
	 * Views may only be touched on the main thread, so results are delivered here.
	 */
	override fun ui(): Scheduler = AndroidSchedulers.mainThread()

	override fun io(): Scheduler = Schedulers.io()
}
