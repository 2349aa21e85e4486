/*
 * Holds a place as a name, an optional building number and optional coordinates, serialised by
 * Gson and Serializable; the companion checks sort a possibly null address by which parts are
 * filled, and toString builds display text from them.
 */
package com.telnelia.whitelabelblank.model.order.address

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Address(
    @SerializedName("name") var name: String?,
    @SerializedName("number") var number: String?,
    @SerializedName("lat") val lat: Double?,
    @SerializedName("lng") val lng: Double?
) : Serializable {

    companion object {
        /**
         * True only when the number has non-blank text, so a null address or a name alone gives
         * false.
         */
        fun hasAddress(address: Address?): Boolean =
            address?.number?.isNotBlank() ?: false

        /**
         * A null address counts as empty, and a blank number counts as missing, so Address(null, "
         * ", null, null) is empty.
         */
        fun isEmpty(address: Address?): Boolean =
            address?.name == null && (address?.number.isNullOrBlank()) && address?.lat == null && address?.lng == null

        fun hasNameOnly(address: Address?): Boolean =
            address?.name != null && (address.number.isNullOrBlank()) && address.lat == null && address.lng == null
    }

    constructor() : this(null, null, null, null)

    constructor(name: String?) : this(name, null, null, null)

    constructor(name: String?, lat: Double?, lng: Double?) : this(name, null, lat, lng)

    /**
     * Example: name "Main" with number "5" gives "Main 5"; name "Main" with no number gives "Main
     * " with a trailing space.
     */
    override fun toString(): String {
        return when {
            isEmpty(this) -> ""
            // When not empty and without a number, an address with coordinates but no name prints
            // blank.
            hasAddress(this) -> "$name $number"
            else -> "${name ?: ""} "
        }
    }

}
