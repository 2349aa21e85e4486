package com.telnelia.whitelabelblank.domain.order.impl

import com.google.firebase.crashlytics.c_2
import e.a.a0.f_2

internal object ErrorLogger : f_2<Throwable> {

    /**
     * Hands the throwable to the crashlytics c_2 instance, then prints it; nothing is rethrown.
     */
    override fun a(throwable: Throwable) {
        c_2.a().d(throwable)
        throwable.printStackTrace()
    }
}
