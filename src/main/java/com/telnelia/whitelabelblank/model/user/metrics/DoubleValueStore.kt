/*
 * Holds the latest double in a BehaviorSubject; reading before any setValue yields 0.0.
 */
package com.telnelia.whitelabelblank.model.user.metrics

import io.reactivex.subjects.BehaviorSubject

class DoubleValueStore : BonusesInfoModel {
    private val subject = BehaviorSubject.create<Double>()

    override fun getValue() = subject.value ?: 0.0

    override fun setValue(value: Double) {
        subject.onNext(value)
    }
}
