/*
 * Shows the user's saved addresses and drives adding or editing one through the shared address
 * store and the host activity's navigation. Addresses come from the use case and go into a new
 * adapter. A row tap or an add-button press picks an address type. Then either the chosen item
 * goes into the store, or a blank item of that type is published and the address choice screen
 * opens. The addressType field keeps that choice, and when the store later emits an address it is
 * stamped with that type before the edit screen opens.
 */
package com.telnelia.whitelabelblank.address.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.address.state.AddressStore
import com.telnelia.whitelabelblank.binding.FragmentFavoriteAddressesBinding
import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import com.telnelia.whitelabelblank.domain.address.AddressUseCase
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber
import ua.com.evos.merci723.R

class FavoriteAddressFragment : BaseFragment(), FavoriteAddressAdapter.OnAddressSelectedListener {
    private var _binding: FragmentFavoriteAddressesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding: FragmentFavoriteAddressesBinding
        get() = _binding!!

    private var navigationListener: MainNavigationListener? = null
    private var adapter: FavoriteAddressAdapter? = null
    /**
     * Type applied to the next address the store emits; each add-button press and each row tap
     * overwrites it.
     */
    private var addressType: AddressItem.AddressType = AddressItem.AddressType.FAVORITE

    @Inject
    lateinit var addressUseCase : AddressUseCase

    /**
     * The listener stays null when the activity does not implement it, and later navigation calls
     * assert that it is present.
     */
    override fun onAttach(context: Context) {
        if (activity is MainNavigationListener) {
            navigationListener = activity as MainNavigationListener
        }
        (context.applicationContext as MainApplication).getProfileComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavoriteAddressesBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun subscribeData(cd: CompositeDisposable) {
        cd.addAll(
            addressUseCase
                .getAddresses(active = false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each emission builds a fresh adapter, so the whole list is replaced; load
                    // errors are only logged.
                    showFavoriteAddresses(it)
                }, { Timber.e(it) }),
            AddressStore.observeAddress()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each address the store emits is tagged with the current type and opens the
                    // edit screen.
                    saveAddress(it)
                }

        )
    }

    private fun showFavoriteAddresses(list: List<AddressItem>) {
        adapter = FavoriteAddressAdapter(list, this)
        binding.favoriteAddressesList.adapter = adapter
    }

    override fun setupViews(view: View) {
        super.setupViews(view)

        val actionBar = view.findViewById<ActionBarBackTitle>(R.id.favorite_addresses_action_bar)
        actionBar.setOnBackButtonClickListener { navigateBack() }

        binding.favoriteAddressesList.layoutManager = LinearLayoutManager(context)

        binding.addAddressFab.setOnClickListener {
            addressType = AddressItem.AddressType.FAVORITE
            handleAddClick()
        }

    }

    override fun onAddressSelected(item: AddressItem) {
        // A row with no type is treated as a favorite, and both the enum and its raw value are
        // updated on the item itself.
        if (item.addressType == null) {
            item.addressType = AddressItem.AddressType.FAVORITE
            item.type = AddressItem.AddressType.FAVORITE.value
        }
        addressType = item.addressType!!
        // A home or work entry without a street name, such as a HOME item with a blank name,
        // starts the add flow for that type instead of being passed on for editing.
        if (isAddressIncomplete(item)) {
            handleAddClick()
        } else {
            AddressStore.addressItemSubject.onNext(item)
        }
    }

    private fun isAddressIncomplete(item: AddressItem): Boolean {
        return item.addressType != AddressItem.AddressType.FAVORITE
                && (item.address == null || item.address?.name.isNullOrBlank())
    }

    private fun handleAddClick() {
        // Does nothing until the address list has loaded and an adapter exists.
        adapter?.run {
            if (canAddAddress()) {
                publishAddress(AddressItem(addressType))
            } else {
                AddressLimitDialog().show(parentFragmentManager, null)
            }
        }
    }

    fun publishAddress(address: AddressItem) {
        AddressStore.mapAddressSubject.onNext(address)
        // The item goes to the store before navigation; this throws if the host activity did not
        // implement the navigation listener.
        navigationListener!!.openChoiceAddressesFromFavorite()
    }

    // Home and work addresses can always be added; other types are limited to 12 entries.
    private fun canAddAddress(): Boolean {
        val isPrimaryAddressType =
                addressType == AddressItem.AddressType.HOME ||
                        addressType == AddressItem.AddressType.WORK
        val hasExcessiveNumberOfAddresses = adapter!!.itemCount >= 12

        // Example: adding a favorite with 12 rows gives !(true && true) = false and shows the
        // limit dialog, while adding HOME with 20 rows gives true.
        return !(!isPrimaryAddressType && hasExcessiveNumberOfAddresses)
    }

    private fun saveAddress(item: AddressItem?) {
        // A null emission is ignored, so no type is stamped and no screen opens.
        if (item == null) return

        item.addressType = addressType

        navigationListener!!.openEditAddress()
    }

    /**
     * Shown when the limit is reached, with the generic error title and the maximum-count message.
     */
    class AddressLimitDialog : BaseErrorDialog() {
        override fun getTitle(): String = requireContext().getString(R.string.error)
        override fun getMessage(): String =
                requireContext().getString(R.string.max_favorite_address_count)
    }
}
