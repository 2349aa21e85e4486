/*
 * Contract for address suggestions: favourites and recents, text and street searches, and local
 * filtering of points gated by a minimum text length.
 */
package com.telnelia.whitelabelblank.domain.address

import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.view.address.AddressItemHolder
import io.reactivex.Observable

interface AddressSuggestions {

    fun getFavoritesAndRecents(): Observable<List<AddressItemHolder>>

    /**
     * Default minimum trimmed text length before filterPoints filters at all; implementations may
     * override it.
     */
    fun getMinFilterLength(): Int = 3

    fun filterPoints(points: List<AddressItemHolder>, filterText: String)
            : List<AddressItemHolder>

    fun getSuggestionsByText(searchText: String, filterText: String): Observable<List<AddressItemHolder>>

    fun getStreetSuggestions(street: Address): Observable<List<AddressItemHolder>>

}
