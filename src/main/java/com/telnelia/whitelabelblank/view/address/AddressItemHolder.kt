/*
 * Wraps an AddressItem so that anything printing it shows the address text.
 */
package com.telnelia.whitelabelblank.view.address

import com.telnelia.whitelabelblank.network.responses.AddressItem

class AddressItemHolder(val point: AddressItem) {
    override fun toString() = point.address.toString()
}
