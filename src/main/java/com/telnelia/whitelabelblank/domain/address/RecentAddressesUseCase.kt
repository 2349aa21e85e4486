package com.telnelia.whitelabelblank.domain.address

import com.telnelia.whitelabelblank.model.order.address.Address
import io.reactivex.Single

/**
 * The addresses the user ordered from or to recently.
 */
interface RecentAddressesUseCase {

    /**
     * A Single: one list per call, not later changes.
     */
    fun getRecentAddresses(): Single<List<Address>>
}
