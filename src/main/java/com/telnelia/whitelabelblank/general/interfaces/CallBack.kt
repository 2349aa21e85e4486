package com.telnelia.whitelabelblank.general.interfaces

import io.reactivex.disposables.Disposable

/**
 * A screen that owns subscriptions started on its behalf and disposes them with itself.
 */
interface CallBack {
    /**
     * Callers hand over each subscription they start so the screen disposes it.
     */
    fun addDisposable(disposable: Disposable)
}
