package com.telnelia.whitelabelblank.network.store

import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.model.user.metrics.BonusesInfoModel
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.responses.CardPaymentResponse
import io.reactivex.Observable

/**
 * The order server's answers that several screens share. A loaded profile also updates the
 * session's names and phone and the bonus balance.
 */
class ApiStore(val api: WebOrdersAPI, bonusesInfoModel: BonusesInfoModel, sessionInfoModel: SessionInfoModel) {
	/**
	 * No request is made until one of these is first asked for.
	 */
	val settings = CachedRequest { api.getSettings() }
	val cards = CachedRequest { api.getCards() }
	val accountBalance = CachedRequest { api.getAccountBalance() }
	val userProfile = CachedRequest {
		// Runs on the io thread before CachedRequest stores the answer, so the session is updated
		// before any screen sees the new profile.
		api.getUserProfile().doOnSuccess {
			sessionInfoModel.name = it.name
			sessionInfoModel.middleName = it.middleName
			sessionInfoModel.lastName = it.lastName
			sessionInfoModel.phone = it.phone
			bonusesInfoModel.value = it.bonusesAmount
		}
	}
	val fondyBindData = CardBindData(api)

	/** The payment provider's data for binding a new card, asked anew on each call. */
	class CardBindData(private val api: WebOrdersAPI) {
		fun bindData(isFondy: Boolean, hideProgressBar: Boolean): Observable<CardPaymentResponse> =
			api.getCardBindData().toObservable()
	}
}
