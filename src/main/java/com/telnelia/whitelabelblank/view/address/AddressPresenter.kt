package com.telnelia.whitelabelblank.view.address

import com.telnelia.whitelabelblank.address.state.AddressStore
import com.telnelia.whitelabelblank.domain.address.AddressUseCase
import com.telnelia.whitelabelblank.model.order.address.Address as RouteAddress
import com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import com.telnelia.whitelabelblank.screens.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Shows the draft order's route (from, intermediate count, to), entrance, order type and whether a
 * home and a work address are saved in an AddressView and turns its row clicks into address choices.
 */
class AddressPresenter @Inject constructor(
    private val draftOrderModel: OrderFormStoreApi,
    private val schedulers: SchedulerProvider,
    private val addressUseCase: AddressUseCase
) : BasePresenter<AddressPresenter.AddressView>() {

    /**
     * Cleared, not disposed, on detachView, so the presenter can be attached again.
     */
    private val disposables = CompositeDisposable()
    private var home: AddressItem? = null
    private var work: AddressItem? = null

    interface AddressView {
        fun hideEntrance()
        fun showEntrance()
        fun showEntranceName()
        fun onAddressSelected(pos: Int, value: RouteAddress)
        fun onAddressItemChosen(value: AddressItem?)
        fun showAddAddressButton()
        fun hideAddAddressButton()
        fun clearAddressFrom()
        fun showEntranceDialog()
        fun hideInterItem()
        fun hideFavoriteButtons()
        fun showFavoriteButtons(isHomeAddressSet: Boolean, isWorkAddressSet: Boolean)
        fun openChoiceAddressesFromOrder()
        fun showRouteDialog(route: List<RouteAddress>)
        fun showTaxometerHint()
        fun showAddressFromAutodetect()
        fun setAddressFrom(address: String)
        fun setAddressTo(address: String)
        fun setEntrance(text: String)
        fun setInterText(number: Int)
    }

    override fun attachView(view: AddressView) {
        super.attachView(view)
        // Each waypoint change redraws the whole route row.
        disposables.add(draftOrderModel.waypoints.observeOn(schedulers.ui()).subscribe { showRoute(it) })
        disposables.add(draftOrderModel.entrance.observeOn(schedulers.ui()).subscribe {
            // With an empty entrance the field's name is shown in its place.
            if (it.isEmpty()) getView()?.showEntranceName() else getView()?.setEntrance(it)
        })
        // Forced, so a home or work address added since the last load shows.
        disposables.add(addressUseCase.getAddresses(force = true).subscribe({ saved ->
            home = saved.firstOrNull { it.addressType == AddressItem.AddressType.HOME }
            work = saved.firstOrNull { it.addressType == AddressItem.AddressType.WORK }
            // Redrawn with the current route, since the home and work buttons depend on what was
            // just loaded.
            showRoute(route())
        }, {}))
    }

    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    /**
     * Empty while the draft has no waypoints yet.
     */
    private fun route(): List<RouteAddress> = draftOrderModel.waypoints.value ?: emptyList()

    private fun showRoute(route: List<RouteAddress>) {
        val view = getView() ?: return
        if (route.isEmpty()) view.showAddressFromAutodetect() else view.setAddressFrom(route.first().toString())
        // Example: four points show the first as from, 2 intermediate and the last as to; two
        // points hide the intermediate item.
        if (route.size > 2) view.setInterText(route.size - 2) else view.hideInterItem()
        // Once there is a destination, the add-stop button takes the place of the home and work
        // buttons.
        if (route.size > 1) {
            view.setAddressTo(route.last().toString())
            view.hideFavoriteButtons()
            view.showAddAddressButton()
        } else {
            view.hideAddAddressButton()
            view.showFavoriteButtons(home != null, work != null)
            // A one-point taximeter order has no destination, so the hint fills that field.
            if (draftOrderModel.step.value == OrderFormPresenter.OrderType.TAXIMETER) view.showTaxometerHint()
            else view.setAddressTo("")
        }
    }

    /** Opens the pickup point (position 0) for editing. */
    fun onAddressFromClick() {
        getView()?.onAddressSelected(0, route().firstOrNull() ?: RouteAddress())
    }

    /** Opens the destination: the last point of a route of two or more, else a new second point. */
    fun onAddressToClick() {
        val route = route()
        // Example: with route [A] this opens position 1 for a new point; with [A, B, C] it edits
        // position 2.
        if (route.size > 1) getView()?.onAddressSelected(route.size - 1, route.last())
        else getView()?.onAddressSelected(route.size, RouteAddress())
    }

    fun onInterClick() {
        getView()?.showRouteDialog(route())
    }

    fun onAddAddressClick() {
        getView()?.showRouteDialog(route())
    }

    fun onEntranceClick() {
        getView()?.showEntranceDialog()
    }

    fun onHomeClick() {
        chooseSaved(home, AddressItem.AddressType.HOME)
    }

    fun onWorkClick() {
        chooseSaved(work, AddressItem.AddressType.WORK)
    }

    /**
     * A saved address goes into the route after its last point, as a pick in the chooser does; an
     * unsaved one opens the screen to add it. The type goes first, as OrderFragment routes by it.
     */
    private fun chooseSaved(saved: AddressItem?, type: AddressItem.AddressType) {
        if (saved == null) {
            AddressStore.itemTypeSubject.onNext(type)
            getView()?.onAddressItemChosen(AddressItem(type))
        } else {
            AddressStore.itemTypeSubject.onNext(AddressItem.AddressType.OTHER)
            // Example: with a two-point route the saved address lands at position 2, just after
            // the last point.
            getView()?.onAddressItemChosen(saved.copy(addressType = AddressItem.AddressType.OTHER, position = route().size))
        }
    }
}
