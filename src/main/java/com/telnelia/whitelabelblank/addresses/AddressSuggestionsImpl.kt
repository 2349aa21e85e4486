/*
 * Builds address suggestion lists from four sources: favourites, recent addresses, server
 * autocomplete and a house lookup for a street. Results from every source are wrapped as
 * AddressItem with a RECENT or SERVER type, then as AddressItemHolder, which is what every public
 * method returns. Favourites and recents are merged into one stream. Typed text first queries
 * server autocomplete and then, if a street is picked from those results, the houses on it. Local
 * filtering lowercases the text, drops dots and trims it, then matches numbered points by number
 * prefix and the others by substring.
 */
package com.telnelia.whitelabelblank.addresses

import com.telnelia.whitelabelblank.domain.address.AddressSuggestions
import com.telnelia.whitelabelblank.domain.address.HouseAddressesUseCase
import com.telnelia.whitelabelblank.domain.address.RecentAddressesUseCase
import com.telnelia.whitelabelblank.domain.address.ServerAddressesUseCase
import com.telnelia.whitelabelblank.domain.address.AddressUseCase
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.network.responses.AddressItem.AddressType
import com.telnelia.whitelabelblank.network.responses.AddressItem.AddressType.RECENT
import com.telnelia.whitelabelblank.network.responses.AddressItem.AddressType.SERVER
import com.telnelia.whitelabelblank.view.address.AddressItemHolder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Holds no state besides the four use cases, so each call builds fresh streams and lists.
 */
class AddressSuggestionsImpl constructor(
    private val favoriteUseCase: AddressUseCase,
    private val recentUseCase: RecentAddressesUseCase,
    private val serverUseCase: ServerAddressesUseCase,
    private val houseUseCase: HouseAddressesUseCase
) : AddressSuggestions {

    /**
     * This is a getter, not a cached value, so each read calls the use case again and gets a new
     * stream.
     */
    val favorites: Observable<List<AddressItem>>
        get() = favoriteUseCase.getAddresses()

    val recents: Single<List<Address>>
        get() = recentUseCase.getRecentAddresses()

    private fun buildAddressItems(list: List<Address>, type: AddressType): List<AddressItem> {
        return list.map { item -> AddressItem(type, item) }
    }

    // Points with a number match by its prefix, the others by their full address
    private fun addMatchingPoints(list: List<AddressItemHolder>, filter: String, filteredList: MutableList<AddressItemHolder>) {
        for (point in list) {
            val pointNumber = point.point.address?.number
            if (pointNumber != null) {
                val number = pointNumber.toString().lowercase(Locale.getDefault())
                // Example: filter "12" keeps number 125 but not 312.
                if (number.startsWith(filter)) {
                    filteredList.add(point)
                }
            } else {
                val pointFullAddress = point.point.address.toString().lowercase(Locale.getDefault())
                if (pointFullAddress.contains(filter)) {
                    filteredList.add(point)
                }
            }
        }
    }

    private fun filterAddresses(list: List<AddressItemHolder>, filterText: String): MutableList<AddressItemHolder> {
        val result = mutableListOf<AddressItemHolder>()
        // Example: " Main St. " becomes "main st". If nothing is left, every point is kept
        // unchanged.
        val filter = filterText.lowercase(Locale.getDefault())
            .replace(".", "").trim()

        if (filter.isNotEmpty()) {
            addMatchingPoints(list, filter, result)
        } else {
            result.addAll(list)
        }

        return result
    }

    private fun serverAutocomplete(text: String): Observable<List<Address>> {
        return serverUseCase.getAutocomplete(text).toObservable()
    }

    private fun houseAutocomplete(street: Address): Observable<List<Address>> {
        return houseUseCase.findAddresses(street).toObservable()
    }

    private fun longestWord(text: String): String {
        // split always returns at least one element, so maxByOrNull never yields null here. On
        // ties, the first longest word wins.
        return text.split(" ").maxByOrNull { it.length }!!
            .lowercase(Locale.getDefault())
    }

    private fun favoritesAndRecents(): Observable<List<AddressItemHolder>> {
        // combineLatest emits nothing until both sources have emitted. The recents Single emits
        // once, so each later favourites emission is merged with that same recents list.
        // Favourites come first and are filtered; recents follow unfiltered.
        return Observable.combineLatest(favorites, recents.toObservable(), BiFunction<List<AddressItem>, List<Address>, List<AddressItemHolder>> { addressList, recentsList ->
            val points = mutableListOf<AddressItemHolder>()
            points.addAll(addressList.toFilteredPoints())
            points.addAll(buildAddressItems(recentsList, RECENT).toPoints())
            points
        }).observeOn(AndroidSchedulers.mainThread())
    }

    // Skips items that have neither an alias nor an address name
    private fun List<AddressItem>.toFilteredPoints(): MutableList<AddressItemHolder> {
        val list = mutableListOf<AddressItemHolder>()
        for (addressItem in this) {
            if (addressItem.alias != null || addressItem.address?.name != null) {
                list.add(AddressItemHolder(addressItem))
            }
        }

        return list
    }

    private fun List<AddressItem>.toPoints(): MutableList<AddressItemHolder> {
        val list = mutableListOf<AddressItemHolder>()
        for (addressItem in this) {
            list.add(AddressItemHolder(addressItem))
        }

        return list
    }

    override fun getStreetSuggestions(street: Address): Observable<List<AddressItemHolder>> {
        // Houses found for the street are tagged SERVER like autocomplete results. The lookup
        // subscribes on io and the list is built on the main thread.
        return houseAutocomplete(street).
            subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { apartments ->
                val points = mutableListOf<AddressItemHolder>()
                val addrItems = buildAddressItems(apartments, SERVER)
                points.addAll(addrItems.toPoints())
                points
            }
    }

    override fun getFavoritesAndRecents(): Observable<List<AddressItemHolder>> {
        return favoritesAndRecents()
    }

    override fun filterPoints(points: List<AddressItemHolder>, filterText: String)
            : List<AddressItemHolder> {
        // Text that is too short after trimming, e.g. "ab" with the default minimum of 3, returns
        // the input list itself.
        if (filterText.trim().length < getMinFilterLength()) return points

        val filteredList = mutableListOf<AddressItemHolder>()
        val filter = filterText.lowercase(Locale.getDefault())
            .replace(".", "").trim()

        val longestWord = longestWord(filterText)

        // filter is empty here only when the text is dots and spaces, e.g. "...". Points are then
        // matched against address or alias by the longest word of the raw text.
        if (filter.isNotEmpty()) {
            addMatchingPoints(points, filter, filteredList)
        } else {
            for (point in points) {
                val pointFullAddress = point.point.address.toString().lowercase(Locale.getDefault())
                val alias = point.point.alias?.lowercase(Locale.getDefault())

                if (pointFullAddress.contains(longestWord) || alias != null && alias.contains(longestWord)) {
                    filteredList.add(point)
                }
            }
        }

        return filteredList
    }

    override fun getSuggestionsByText(searchText: String, filterText: String): Observable<List<AddressItemHolder>> {
        // One list per call, shared by flatMap and map: server matches are added first, house
        // matches are appended, and that same list instance is emitted.
        val result = mutableListOf<AddressItemHolder>()
        val search = searchText.lowercase(Locale.getDefault())
        return serverAutocomplete(searchText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap { addressList ->
                val addrItems = buildAddressItems(addressList, SERVER)
                result.addAll(filterAddresses(addrItems.toPoints(), filterText))
                // Prefer the street whose name equals the search text, else the first street
                var street: Address? = null
                for (address in addressList) {
                    if (Address.hasNameOnly(address)) {
                        val name = address.name?.lowercase(Locale.getDefault())
                        if (search == name) {
                            street = address
                            break
                        }
                    }
                }

                if (street == null) {
                    street = addressList.firstOrNull { Address.hasNameOnly(it) }
                }

                // With an empty filterText no house lookup is made. Emitting a single empty list
                // keeps the map below running, so the server matches are still emitted.
                if (street != null && filterText.isNotEmpty()) {
                    houseAutocomplete(street)
                } else {
                    Observable.fromArray(*arrayOf<List<Address>>(emptyList()))
                }
            }.map { apartments ->
                val addrItems = buildAddressItems(apartments, SERVER)
                result.addAll(filterAddresses(addrItems.toPoints(), filterText))
                result
            }
    }
}
