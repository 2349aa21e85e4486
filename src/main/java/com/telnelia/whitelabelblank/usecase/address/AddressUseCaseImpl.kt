package com.telnelia.whitelabelblank.usecase.address

import com.telnelia.whitelabelblank.domain.address.AddressUseCase
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.network.responses.AddressItem.AddressType.HOME
import com.telnelia.whitelabelblank.network.responses.AddressItem.AddressType.WORK
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.store.CachedRequest
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * The user's saved addresses on the order server; the loaded list is kept and shared by every
 * screen that shows it. A failed save, update or delete emits false.
 */
class AddressUseCaseImpl(private val api: WebOrdersAPI, apiStore: ApiStore) : AddressUseCase {

	private val addresses = CachedRequest { api.getFavoriteAddresses() }

	override fun getAddresses(active: Boolean, force: Boolean): Observable<List<AddressItem>> {
		val saved = addresses.request(force, false)
		// Active callers get the server's list as is; the others also get the home and work slots
		// filled in.
		return (if (active) saved else saved.map { withHomeAndWork(it) })
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun saveAddress(address: AddressItem): Single<Boolean> =
		api.saveFavoriteAddress(address).toResult()

	override fun updateAddress(address: AddressItem): Single<Boolean> =
		api.updateFavoriteAddress(address.uid!!, address).toResult()

	override fun deleteAddress(uid: String): Single<Boolean> =
		api.deleteFavoriteAddress(uid).toResult()

	/**
	 * Home first, then work (an empty slot for either the user has not saved), then the others in
	 * the server's order.
	 */
	private fun withHomeAndWork(saved: List<AddressItem>): List<AddressItem> {
		val home = saved.firstOrNull { it.addressType == HOME } ?: AddressItem(HOME)
		val work = saved.firstOrNull { it.addressType == WORK } ?: AddressItem(WORK)
		// Compared by identity, not equals, so another entry equal to home or work is kept.
		// Example: [Shop, Work, Home, Gym] becomes [Home, Work, Shop, Gym].
		return listOf(home, work) + saved.filter { it !== home && it !== work }
	}

	/**
	 * Any non-2xx response and any error both become false, so callers cannot tell them apart.
	 */
	private fun Single<Response<Void>>.toResult(): Single<Boolean> =
		map { it.isSuccessful }
			.onErrorReturnItem(false)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
}
