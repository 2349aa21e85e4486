package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName
import com.telnelia.whitelabelblank.model.order.address.Address

/**
 * An address as the address screens pass it around: a saved home, work or favourite address from
 * the order server (JSON "type" is addressType), or a route, recent or found address with its kind.
 */
data class AddressItem(
    @SerializedName("uid") var uid: String? = null,
    @SerializedName("alias") var alias: String? = null,
    @SerializedName("type") var addressType: AddressType? = null,
    @SerializedName("address") var address: Address? = null,
    @SerializedName("entrance") var entrance: Int? = null,
    @SerializedName("comment") var comment: String? = null,
    @Transient var type: String? = null,
    @Transient var position: Int = 0
) {

    /**
     * type and position are transient: Gson neither sends nor reads them.
     */
    constructor(addressType: AddressType) : this(null, null, addressType)

    constructor(addressType: AddressType, address: Address) : this(null, null, addressType, address)

    constructor(address: Address) : this(null, null, null, address)

    /** A point of the route at that position. */
    constructor(address: Address, position: Int) : this(null, null, AddressType.OTHER, address, position = position)

    /**
     * Only HOME, WORK and FAVORITE have server names. The others are app-only kinds with a null
     * value; Gson writes them by constant name and reads unknown strings as null.
     */
    enum class AddressType(val value: String?) {
        @SerializedName("home") HOME("home"),
        @SerializedName("work") WORK("work"),
        @SerializedName("favorite") FAVORITE("favorite"),
        OTHER(null),
        VIA_CITY(null),
        RECENT(null),
        SERVER(null)
    }
}
