/*
 * Observes an order and cancellations through OrderRepository on the main thread, and schedules a
 * refresh of one order by id. startPolling waits out the rest of a 30-second interval measured
 * from the last poll time, then loads the order once. The result is discarded and only errors are
 * printed, so updates reach callers through the repository's observables.
 */
package com.telnelia.whitelabelblank.order.tracking

import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.Timer
import java.util.TimerTask

class OrderTrackerImpl(
    private val model: OrderRepository,
    private val loadOrderInfoUseCase: OrderByIdRepository) : OrderTracker {

    private var timer = Timer()

    /**
     * Each call schedules one load, not a repeating one. Another poll needs another startPolling
     * call.
     */
    override fun startPolling(orderId: String, cd: CompositeDisposable) {
        // Must run before saveLastPollTime, which resets the baseline; for example, a last poll 10
        // s ago gives 20, and one 45 s ago gives 0.
        val delay = getDelay()
        // A cancelled Timer cannot schedule again, so any pending poll is dropped and a fresh
        // Timer replaces it.
        timer.cancel()
        saveLastPollTime()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                saveLastPollTime()
                // Runs on the Timer's thread. The subscription goes into the caller's
                // CompositeDisposable, so clearing it disposes in-flight loads.
                cd.add(loadOrderInfoUseCase.loadOrderById(orderId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(IgnoreOrderConsumer, PrintErrorConsumer))
            }
        }, delay * 1000)
    }

    /**
     * Cancels only the pending Timer task. A load already started stays in the caller's
     * disposable.
     */
    override fun stopPolling() {
        timer.cancel()
    }

    override fun observeOrder(orderId: String): Observable<Order> {
        return model.observeOrder(orderId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeStatus(): Observable<Boolean> {
        return model.observeCancellation()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Starts at construction time, so a startPolling call right after construction waits close to
     * the full 30 seconds.
     */
    private var lastPollTime = System.currentTimeMillis()
    private val pollIntervalSeconds = 30L

    // Seconds left until the next poll is due; also resets the last poll time.
    private fun getDelay(): Long {
        val secondsPassedSinceLastPoll = (System.currentTimeMillis() - lastPollTime) / 1000
        // At exactly 30 seconds elapsed the else branch gives 30 - 30 = 0, the same result as the
        // first branch.
        val remainingDelay = if (secondsPassedSinceLastPoll > pollIntervalSeconds) {
            0L
        } else {
            pollIntervalSeconds - secondsPassedSinceLastPoll
        }
        lastPollTime = System.currentTimeMillis()
        return remainingDelay
    }

    private fun saveLastPollTime() {
        lastPollTime = System.currentTimeMillis()
    }

    private object IgnoreOrderConsumer : Consumer<Order> {
        override fun accept(t: Order) = Unit
    }

    private object PrintErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }
}
