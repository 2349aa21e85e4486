package com.telnelia.whitelabelblank.domain.address

import com.telnelia.whitelabelblank.network.responses.AddressItem
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The user's saved addresses (home, work and favourites) on the order server. The results arrive
 * on the main thread; save, update and delete emit whether the server accepted the change.
 */
interface AddressUseCase {

    /**
     * Emits the saved addresses, and again whenever they are reloaded. With active false the list
     * starts with the home and work slots, empty ones where the user has saved none; force reloads
     * them from the server.
     */
    fun getAddresses(active: Boolean = true, force: Boolean = false): Observable<List<AddressItem>>

    /**
     * Save and update both emit the server's verdict rather than the stored item.
     */
    fun saveAddress(address: AddressItem): Single<Boolean>

    fun updateAddress(address: AddressItem): Single<Boolean>

    /**
     * Takes the uid of a saved address, not the AddressItem itself.
     */
    fun deleteAddress(uid: String): Single<Boolean>
}
