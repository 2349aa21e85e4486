/*
 * Holds card-payment availability, saved cards and a bonus sum defaulting to 0.0.
 */
package com.telnelia.whitelabelblank.mvp.profile.cardpay

import com.telnelia.whitelabelblank.network.responses.CardResponse

data class PayInfo(
    val cardPayment: Boolean,
    val cards: List<CardResponse>,
    val bonusesSum: Double = 0.0
)
