/*
 * Process-wide holder of BehaviorSubjects that pass address data between screens. Writers push
 * through the properties typed as Observer, and readers subscribe through the observe functions.
 * The pending-address stream starts at EMPTY and filters it out, so consumers see only AddressItem
 * values and can reset the stream by pushing EMPTY.
 */
package com.telnelia.whitelabelblank.address.state

import com.telnelia.whitelabelblank.network.responses.AddressItem
import io.reactivex.Observer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object AddressStore {

    // Marker value meaning "no pending address"; filtered out by observeAddress()
    val EMPTY = Any()

    /**
     * Typed as Any so that EMPTY and AddressItem values can share one stream. Any other type
     * pushed here would fail the cast in observeAddress.
     */
    private val addressItem: BehaviorSubject<Any> = BehaviorSubject.createDefault(EMPTY)

    private val mapAddress: BehaviorSubject<AddressItem> = BehaviorSubject.create()
    private val itemType: BehaviorSubject<AddressItem.AddressType> = BehaviorSubject.create()

    /**
     * Exposed only as Observer, so outside code can push values but cannot subscribe through this
     * property.
     */
    val addressItemSubject: Observer<Any> get() = addressItem

    val mapAddressSubject: Observer<AddressItem> get() = mapAddress

    val itemTypeSubject: Observer<AddressItem.AddressType> get() = itemType

    fun observeAddress() = addressItem
            .filter(NotEmptyFilter)
            .cast(AddressItem::class.java)
            .subscribeOn(Schedulers.computation())

    fun observeMapAddress() = mapAddress
            .subscribeOn(Schedulers.computation())

    fun observeItemType() = itemType
            .subscribeOn(Schedulers.computation())

    private object NotEmptyFilter : Predicate<Any> {
        override fun test(value: Any): Boolean {
            // EMPTY is a plain Any, whose equals is identity, so only that exact instance is
            // filtered out.
            return value != EMPTY
        }
    }
}
