/*
 * Declares the main view's navigation and error-display operations, each opening one screen or
 * showing one error. Some take an order uid, a Bundle of arguments, an AddressItem, or a
 * MainRouter Screen to compare with the router's current state. The implementations decide how
 * each call maps onto router screens.
 */
package com.telnelia.whitelabelblank.mvp.main.l

import android.os.Bundle
import com.telnelia.whitelabelblank.mvp.main.MainRouter.Screen
import com.telnelia.whitelabelblank.network.responses.AddressItem

interface MainView {
    fun openChangeName()
    fun openMyOrders()
    fun openRepeatOrderDetails()
    fun openEditAddress()
    fun showEntranceDialog()
    fun openRateTrip(orderUid: String)
    fun openPayment(args: Bundle?)
    fun openFavoriteAddresses()
    fun repeatOrderFromDetails(orderUid: String)
    fun openSettings()
    fun openAdditionalOptions()
    fun openRepeatOrderHistory()
    fun openAddFavoriteFromOrder(address: AddressItem)
    fun openChangePhone()
    fun showNetworkError()
    fun openNewOrder(fromScreen: Screen)
    /**
     * Opens only while the current screen is fromScreen; Screen.None matches any screen.
     */
    fun openOrderDetails(orderUid: String, fromScreen: Screen)
    fun openTaxiInfo(url: String, title: String)
    fun openChoiceAddressesFromFavorite()
    fun openLookingForCar(orderUid: String)
    fun openLogin()
    fun openContactUs()
    fun openPaymentType()
    fun repeatOrderReversed(orderUid: String)
    fun openChoiceAddressesFromOrder()
    fun openChooseCity()
    fun repeatOrder(orderUid: String)
    fun showPaymentError(errorCode: String)
}
