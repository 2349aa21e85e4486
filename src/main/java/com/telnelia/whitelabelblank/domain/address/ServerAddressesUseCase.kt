package com.telnelia.whitelabelblank.domain.address

import com.telnelia.whitelabelblank.model.order.address.Address
import io.reactivex.Single

/**
 * Streets and places whose name matches typed text, found on the order server.
 */
interface ServerAddressesUseCase {

    /**
     * titlePart is the text typed so far, not a whole name.
     */
    fun getAutocomplete(titlePart: String): Single<List<Address>>
}
