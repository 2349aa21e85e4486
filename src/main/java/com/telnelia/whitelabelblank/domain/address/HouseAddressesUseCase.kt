package com.telnelia.whitelabelblank.domain.address

import com.telnelia.whitelabelblank.model.order.address.Address
import io.reactivex.Single

/**
 * The houses of a street, found on the order server.
 */
interface HouseAddressesUseCase {

    /**
     * The argument is a street; the result lists its house addresses.
     */
    fun findAddresses(streetAddress: Address): Single<List<Address>>
}
