package com.telnelia.whitelabelblank.mvp.main.l

import android.os.Bundle
import com.telnelia.whitelabelblank.mvp.main.MainRouter.Screen
import com.telnelia.whitelabelblank.network.responses.AddressItem

/**
 * Callbacks the main presenter drives; screen changes are expressed as MainRouter.Screen values
 * rather than fragments.
 */
interface MainView {
    fun showRetry()
    fun showNoInternet()
    fun showProgress()
    fun hideProgress()
    fun hideKeyboard()
    fun showMessage(message: String)
    fun restoreState(args: Bundle?)
    fun hideDialog()
    fun showTitle(title: String)
    fun goBack()
    fun showCurrentLocation()
    fun clearAddresses()
    fun showSelectedAddress(address: AddressItem)
    fun showRouteOnMap()
    fun loadOrders()
    fun openScreen(screen: Screen)
    /**
     * The argument is a single string passed along with the target screen.
     */
    fun openScreenWithArgument(argument: String, screen: Screen)
    fun showErrorDialog(title: String, message: String)
    /**
     * Separate from goBack: this routes the press through the view's own back handling.
     */
    fun handleBack()
    fun setPickupAddress(address: String)
    fun clearOrder()
    fun showEmptyState()
    fun showCarsLoading()
    fun showOrderId(orderId: String)
    fun showTaxiInfo()
    fun finishView()
    fun showDriverName(driverName: String)
    fun showPhoneError(phoneNumber: String)
}
