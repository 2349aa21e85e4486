/*
 * Edits one saved address. A pending AddressItem arrives from AddressStore and becomes a working
 * copy, and the first one applied is also kept as a baseline. The form fields show the working
 * copy, and a text watcher on every field re-checks whether save is allowed by comparing the form
 * to the baseline. Save creates the item when it has no uid and updates it otherwise; the toolbar
 * menu deletes it after confirmation. A successful request refreshes the address list and then
 * closes the screen, and a failed one shows an error dialog.
 */
package com.telnelia.whitelabelblank.address.edit

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.FragmentEditAddressBinding
import com.telnelia.whitelabelblank.ui.dialog2.ConfirmDialog
import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.address.state.AddressStore
import com.telnelia.whitelabelblank.domain.address.AddressUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber
import ua.com.evos.merci723.R

class AddressEditFragment : BaseFragment() {

    @Inject
    lateinit var addressUseCase: AddressUseCase

    private var _binding: FragmentEditAddressBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which sets the backing field to
     * null.
     */
    private val binding: FragmentEditAddressBinding get() = _binding!!

    private var navigationListener: MainNavigationListener? = null

    /**
     * Working copy that form input is written into and that is sent on save, update or delete.
     */
    private var address: AddressItem? = null
    /**
     * Baseline from the first address applied; isUnchanged compares against it, and applyAddress
     * takes the address type from it.
     */
    private var originalAddress: AddressItem? = null

    override fun initViews(view: View) {
        super.initViews(view)
        setupToolbar()
        bindListeners()
    }

    override fun subscribeAddress(cd: CompositeDisposable) {
        cd.add(AddressStore.observeAddress()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ address ->
                    applyAddress(address)
                    // BehaviorSubject replays its latest value to new subscribers, so resetting it
                    // to EMPTY, which observeAddress filters out, keeps the same address from
                    // being applied again on a later subscription.
                    AddressStore.addressItemSubject.onNext(AddressStore.EMPTY)
                }, ErrorLogger::logError))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEditAddressBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        // The listener stays null if the host activity does not implement MainView.
        if (activity is MainNavigationListener) {
            navigationListener = activity as MainNavigationListener
        }
        (context.applicationContext as MainApplication).getProfileComponent().inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun onAddressSelected(address: AddressItem) {
        // Writes the typed values into the working copy first, so the item published on
        // mapAddressSubject carries the current form input.
        copyInputToAddress()
        AddressStore.mapAddressSubject.onNext(address)
        navigationListener!!.openChoiceAddressesFromFavorite()
    }

    private fun showDeleteDialog() {
        var title = getString(R.string.removal)
        var message = getString(R.string.are_you_sure_delete_address)
        var buttonTitle = getString(R.string.delete)

        // HOME and WORK entries are cleared rather than deleted, so the title, message and button
        // switch to the clearing wording.
        if (address?.addressType != null) {
            if (address?.addressType == AddressItem.AddressType.HOME || address?.addressType == AddressItem.AddressType.WORK) {
                title = getString(R.string.cleaning)
                message = getString(R.string.are_you_sure_clear_address)
                buttonTitle = getString(R.string.clear)
            }
        }

        // The message is a format string that takes the alias as its argument.
        message = String.format(message, address?.alias)
        val dialog = ConfirmDialog.newInstance(title, message, buttonTitle)
        dialog.setOnOkAction { deleteAddress() }
        dialog.show(parentFragmentManager, null)
    }

    private fun setupToolbar() {
        binding.toolbar.setTitle(getString(R.string.fragment_edit_favorite_addressTitle))
        binding.toolbar.setOnBackButtonClickListener { closeFragment() }

        binding.toolbar.setOnMenuButtonClickListener { showDeleteDialog() }
        updateMenuButton()
    }

    private fun applyAddress(address: AddressItem?) {
        if (address != null) {
            // Works on a copy, so later edits do not change the emitted object.
            this.address = address.copy()
            this.address!!.type = this.address!!.addressType?.value
            // Only the first address applied becomes the baseline. Addresses applied later, for
            // example after picking a new location, keep the first one as the reference.
            if (originalAddress == null) {
                originalAddress = this.address!!.copy()
            }
            // The category always comes from the baseline and defaults to FAVORITE, so a newly
            // chosen location cannot change whether the entry is HOME, WORK or FAVORITE.
            this.address!!.addressType = originalAddress?.addressType ?: AddressItem.AddressType.FAVORITE
            copyAddressLocation(this.address!!)
            updateMenuButton()
            showAddress()
        }
    }

    private fun updateMenuButton() {
        // The menu button is shown only for items with a uid, which deleteAddress requires.
        // Nothing here hides it again.
        if (address != null && address!!.uid != null) {
            binding.toolbar.setMenuButtonVisibility(View.VISIBLE)
        }

        // HOME and WORK get the clear icon and return early; every other type gets the delete
        // icon.
        if (address?.addressType != null) {
            if (address!!.addressType == AddressItem.AddressType.HOME || address!!.addressType == AddressItem.AddressType.WORK) {
                binding.toolbar.setMenuButtonIcon(ContextCompat.getDrawable(requireContext(), R.drawable.clean_button))
                return
            }
        }

        binding.toolbar.setMenuButtonIcon(ContextCompat.getDrawable(requireContext(), R.drawable.delete_button_default))
    }

    private fun showAddress() {
        applyAliasByType()

        if (address != null) {
            binding.nameEdit.setText(address!!.alias)
            binding.entranceEdit.setText(address!!.entrance?.toString())
            binding.commentEdit.setText(address!!.comment)
            var addressText = address!!.address?.name

            // The house number is appended after a comma, so name "Main St" with number 5 shows
            // "Main St, 5".
            if (address!!.address?.number != null) {
                addressText = "$addressText, ${address!!.address?.number}"
            }
            binding.addressEdit.setText(addressText)
        }
        // setText on the fields already fires the watchers, so this call also covers the case
        // where the address is null.
        updateSaveButton()
    }

    private fun applyAliasByType() {
        // HOME and WORK get a fixed localized label as alias, and TYPE_NULL keeps the keyboard
        // from editing the name field.
        if (address?.addressType != null) {
            when (address?.addressType) {
                AddressItem.AddressType.HOME -> {
                    binding.nameEdit.inputType = InputType.TYPE_NULL
                    address!!.alias = getString(R.string.home)
                }
                AddressItem.AddressType.WORK -> {
                    binding.nameEdit.inputType = InputType.TYPE_NULL
                    address!!.alias = getString(R.string.work)
                }
                else -> {}
            }
        }

        if (address?.addressType == AddressItem.AddressType.HOME || address?.addressType == AddressItem.AddressType.WORK) {
            // The baseline alias is overwritten with the same label, so the fixed label does not
            // count as a change in isUnchanged.
            originalAddress?.alias = address?.alias
        }
    }

    private fun updateSaveButton() {
        // Save is dimmed and has no listener while the address or name field is blank or the form
        // matches the baseline.
        if (binding.addressEdit.text.isBlank() || binding.nameEdit.text.isBlank() || isUnchanged()) {
            binding.saveButton.alpha = 0.5f
            binding.saveButton.setOnClickListener(null)
            return
        }
        binding.saveButton.alpha = 1.0f
        binding.saveButton.setOnClickListener {
            copyInputToAddress()
            // An item without a uid is created; one with a uid is updated.
            if (address?.uid == null) {
                saveAddress()
                return@setOnClickListener
            }
            updateAddressRequest()
        }
    }

    private fun showProgressBar() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        binding.progressBar.visibility = View.GONE
    }

    private fun copyInputToAddress() {
        if (address != null) {
            // The alias of HOME and WORK is fixed by applyAliasByType, so the name field is not
            // copied for them.
            if (address!!.addressType != AddressItem.AddressType.HOME && address!!.addressType != AddressItem.AddressType.WORK) {
                address!!.alias = binding.nameEdit.text.toString()
            }
            // Text that is not a number becomes null: both "" and "3a" give null.
            address!!.entrance = binding.entranceEdit.text.toString().toIntOrNull()
            address!!.comment = binding.commentEdit.text.toString()
        }
    }

    private fun copyAddressLocation(item: AddressItem) {
        if (address != null) {
            address!!.address = item.address
        }
    }

    /**
     * Entrance is compared as a number, so "07" matches a stored 7. The location is taken from the
     * working copy, because picking a new one changes that copy and not the form fields.
     */
    private fun isUnchanged(): Boolean {
        return binding.nameEdit.text.toString() == originalAddress?.alias &&
                binding.commentEdit.text.toString() == originalAddress?.comment &&
                binding.entranceEdit.text.toString().toIntOrNull() == originalAddress?.entrance &&
                address!!.address?.name == originalAddress?.address?.name &&
                address!!.address?.number == originalAddress?.address?.number
    }

    private fun updateAddressRequest() {
        showProgressBar()
        // A failed request arrives as false here and in save and delete (AddressUseCase), which
        // shows the error.
        val updateSubs = addressUseCase.updateAddress(address!!).subscribe({ success ->
            hideProgressBar()
            if (success) {
                loadAddresses()
            } else {
                showError()
            }
        })
        addDisposable(updateSubs)
    }

    private fun saveAddress() {
        showProgressBar()
        val subscribe = addressUseCase.saveAddress(address!!)
                .subscribe { success ->
                    hideProgressBar()
                    if (success) {
                        loadAddresses()
                    } else {
                        showError()
                    }
                }
        addDisposable(subscribe)
    }

    private fun deleteAddress() {
        showProgressBar()
        // Reached only through the delete dialog, whose menu button is shown only for items with a
        // uid.
        val subscribe = addressUseCase.deleteAddress(address?.uid!!)
                .subscribe { success ->
                    hideProgressBar()
                    if (success) {
                        loadAddresses()
                    } else {
                        showError()
                    }
                }
        addDisposable(subscribe)
    }

    private fun bindListeners() {
        // Tapping the address field opens the address chooser with the current item.
        binding.addressEdit.setOnClickListener { onAddressSelected(address!!) }
        // Each field gets its own watcher, and any edit re-runs updateSaveButton.
        binding.nameEdit.addTextChangedListener(AddressTextWatcher())
        binding.addressEdit.addTextChangedListener(AddressTextWatcher())
        binding.entranceEdit.addTextChangedListener(AddressTextWatcher())
        binding.commentEdit.addTextChangedListener(AddressTextWatcher())
    }

    /**
     * Refreshes the address list after a successful change and closes the screen once it emits,
     * or once the refresh fails, since the change itself has been made.
     */
    private fun loadAddresses() {
        val subscribe = addressUseCase.getAddresses(true, true)
                .subscribe({ closeFragment() }, { closeFragment() })
        addDisposable(subscribe)
    }

    private fun showError() {
        AddressErrorDialog().show(childFragmentManager, null)
    }

    inner class AddressTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) = updateSaveButton()
    }

    class AddressErrorDialog : BaseErrorDialog() {
        /**
         * Title and message come from string resources and are read when the dialog asks for them.
         */
        override fun getTitle(): String = requireContext().getString(R.string.error)
        override fun getMessage(): String = requireContext().getString(R.string.error_try_again)
    }

    private object ErrorLogger {
        /**
         * Errors from the address stream are only logged at debug level.
         */
        fun logError(error: Throwable) = Timber.d(error.message)
    }
}
