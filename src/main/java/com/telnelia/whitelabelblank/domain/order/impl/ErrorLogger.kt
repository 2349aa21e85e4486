package com.telnelia.whitelabelblank.domain.order.impl

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {

    /**
     * Hands the throwable to the FirebaseCrashlytics instance, then prints it; nothing is rethrown.
     */
    override fun accept(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
        throwable.printStackTrace()
    }
}
