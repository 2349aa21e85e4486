/*
 * Pairs the settings flag cardPaymentPermitted with the card list to make one PayInfo, and serves
 * as the combineLatest combiner in PaymentCardsFragment.
 */
package com.telnelia.whitelabelblank.mvp.profile.balance

import com.telnelia.whitelabelblank.mvp.profile.cardpay.PayInfo
import com.telnelia.whitelabelblank.network.responses.CardResponse
import com.telnelia.whitelabelblank.network.responses.SettingsResponse
import io.reactivex.functions.BiFunction

object CardsStateCombiner : BiFunction<SettingsResponse, List<CardResponse>, PayInfo> {

    override fun apply(settings: SettingsResponse, cards: List<CardResponse>): PayInfo {
        return PayInfo(settings.cardPaymentPermitted, cards)
    }

}
