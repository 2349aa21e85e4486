/*
 * A compound view for the route of a new order. It shows the pickup address, a count of
 * intermediate points, the destination, an entrance field and home and work shortcut buttons. Taps
 * go to an injected AddressPresenter, which calls back through the AddressView methods to change
 * texts and visibilities. The view binds its children in init. On attach it rebinds if needed,
 * registers with the presenter and takes the hosting context as navigation listener; on detach it
 * drops all three. Chosen addresses are published to AddressStore subjects.
 */
package com.telnelia.whitelabelblank.view.address

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.mvp.neworder.RouteDialogFragment
import com.telnelia.whitelabelblank.address.state.AddressStore
import com.telnelia.whitelabelblank.binding.ViewAddressSelectorBinding
import com.telnelia.whitelabelblank.model.order.address.Address as RouteAddress
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.network.responses.AddressItem

import javax.inject.Inject

import ua.com.evos.merci723.R

class AddressSelector (context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), AddressPresenter.AddressView {
    /**
     * Injected in init from the new-order component. In edit mode it stays uninitialized, which is
     * why attach and detach skip the presenter there.
     */
    @Inject
    lateinit var presenter: AddressPresenter
    private var navigationListener: MainNavigationListener? = null
    /**
     * Non-null from init until detach, null after detach, and bound again on the next attach.
     */
    private var _binding: ViewAddressSelectorBinding? = null

    /**
     * This throws once onDetachedFromWindow has cleared _binding, so any view callback that
     * arrives after detach, before the view is attached again, crashes here.
     */
    private val binding: ViewAddressSelectorBinding
        get() = _binding!!

    /**
     * The context must be a MainActivity, because the dialog is shown through its support fragment
     * manager; any other context makes the cast throw.
     */
    private fun showAddressDialog() {
        val fragment = RouteDialogFragment()
        fragment.show((context as MainActivity).supportFragmentManager, null)
    }

    override fun hideEntrance() {
        binding.tvEntrance.visibility = View.GONE
    }

    override fun onAddressSelected(pos: Int, value: RouteAddress) {
        // The type is published before the address, so subscribers reacting to mapAddressSubject
        // already see OTHER as the current type.
        AddressStore.itemTypeSubject.onNext(AddressItem.AddressType.OTHER)
        AddressStore.mapAddressSubject.onNext(AddressItem(value, pos))
        navigationListener?.openChoiceAddressesFromOrder()
    }
    override fun onAddressItemChosen(value: AddressItem?) {
        // The subject takes only a non-null item, so a null value throws here and nothing is
        // published.
        AddressStore.addressItemSubject.onNext(value!!)
    }


    override fun showAddAddressButton() {
        binding.ibAddAddress.visibility = View.VISIBLE
    }

    override fun showEntrance() {
        binding.tvEntrance.visibility = View.VISIBLE
    }

    override fun clearAddressFrom() {
        binding.tvAddressFrom.text = ""
        binding.pbAddressFrom.visibility = View.INVISIBLE
    }

    override fun showEntranceName() {
        binding.tvEntrance.text = context.getString(R.string.entrance_name)
    }

    override fun showEntranceDialog() {
        navigationListener?.showEntranceDialog()
    }

    override fun hideInterItem() {
        binding.rlInterItem.visibility = View.GONE
    }

    override fun hideAddAddressButton() {
        binding.ibAddAddress.visibility = View.GONE
    }

    override fun hideFavoriteButtons() {
        binding.llFavButtons.visibility = View.GONE
    }

    override fun openChoiceAddressesFromOrder() {
        navigationListener?.openChoiceAddressesFromOrder()
    }

    /**
     * Showing the favourites hides the add-address button. Each shortcut gets its default drawable
     * when that address is set and its disabled drawable otherwise; for example, (true, false)
     * gives the default home drawable and the disabled work drawable.
     */
    override fun showFavoriteButtons(isHomeAddressSet: Boolean, isWorkAddressSet: Boolean) {
        binding.ibAddAddress.visibility = View.GONE
        binding.llFavButtons.visibility = View.VISIBLE
        if (isHomeAddressSet)
            binding.ibHomeAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_button_default))
        else
            binding.ibHomeAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_button_disabled))
        if (isWorkAddressSet)
            binding.ibWorkAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.work_button_default))
        else
            binding.ibWorkAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.work_button_disabled))
    }


    override fun showRouteDialog(route: List<RouteAddress>) {
        showAddressDialog()
    }

    override fun showTaxometerHint(){
        binding.tvAddressTo.setText(R.string.view_address_selector_taxometer)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The listener is set only when the context itself implements MainView. Otherwise the
        // null-safe navigation calls do nothing.
        context.let {
            if (it is MainNavigationListener) {
                navigationListener = it
            }
        }
        // A view put back on the screen binds its children again, as detach dropped the binding.
        if (_binding == null) {
            // getChildAt(0) must be the root that init inflated with attachToParent true, because
            // the binding is built from that view.
            _binding = ViewAddressSelectorBinding.bind(getChildAt(0))
        }
        if (!isInEditMode) {
            presenter.attachView(this)
        }

    }

    override fun onDetachedFromWindow() {
        navigationListener = null

        // The binding is dropped before the presenter detaches, so the presenter must not call
        // view methods during detachView.
        _binding = null
        if (!isInEditMode) {
            presenter.detachView()
        }
        super.onDetachedFromWindow()
    }

    override fun showAddressFromAutodetect() {
        binding.tvAddressFrom.setText(R.string.view_address_selector_fromAutodetect)
        binding.pbAddressFrom.visibility = View.VISIBLE
    }


    override fun setAddressFrom(address: String) {
        // Clearing first also hides the progress bar from showAddressFromAutodetect, so a resolved
        // address replaces the autodetect state.
        clearAddressFrom()
        binding.tvAddressFrom.text = address
    }


    override fun setAddressTo(address: String) {
        binding.tvAddressTo.text = address
    }

    override fun setEntrance(text: String) {
        val format = context.getString(R.string.entrance_value_formatter)
        val value = String.format(format, text)
        binding.tvEntrance.text = value
    }



    /**
     * Setting the count also makes the intermediate row visible. The number fills the placeholder
     * in the resource format, so 3 becomes the count shown in tvInter.
     */
    override fun setInterText(number: Int) {
        binding.rlInterItem.visibility = View.VISIBLE
        val format=context.getString(R.string.address_selector_number_of_interpoints)
        val value=String.format(format, number)
        binding.tvInter.text = value
    }


    init {
        // attachToParent true adds the inflated root as a child of this layout. onAttachedToWindow
        // relies on that when it rebinds from getChildAt(0).
        _binding = ViewAddressSelectorBinding.inflate(LayoutInflater.from(context), this, true)
        if (!isInEditMode) {
            (context.applicationContext as MainApplication).getNewOrderComponent().inject(this)
        } else {
            // Sample texts for the layout editor preview
            binding.tvAddressFrom.text = "Test text from"
            binding.tvInter.text ="5 medium test points"
            binding.tvAddressTo.text ="Test text to"
        }
        // The listeners are set on the child views, not on the binding, so they remain after
        // detach clears the binding. Each lambda reads presenter only when tapped.
        binding.tvAddressFrom.setOnClickListener { presenter.onAddressFromClick() }
        binding.tvInter.setOnClickListener { presenter.onInterClick() }
        binding.tvAddressTo.setOnClickListener { presenter.onAddressToClick() }
        binding.ibAddAddress.setOnClickListener { presenter.onAddAddressClick() }
        binding.tvEntrance.setOnClickListener { presenter.onEntranceClick() }
        binding.ibHomeAddress.setOnClickListener { presenter.onHomeClick() }
        binding.ibWorkAddress.setOnClickListener { presenter.onWorkClick() }
    }
}
