/*
 * Runs the new-order form: user actions go to the injected OrderFormPresenter, and the presenter
 * answers through the OrderView methods. Those methods switch between the address price selector
 * and the taximeter view, show error dialogs, or navigate through the host MainView. Addresses
 * picked elsewhere arrive through two AddressStore streams bound in bindStreams, and the latest
 * item type decides in setAddress whether an address opens favorites, switches the order type or
 * goes to the presenter. Debt repayment takes two steps: showBalance starts DebtRepaymentUseCase
 * with the launcher registered in onAttach, and the launcher's OK result is passed to a new use
 * case.
 */
package com.telnelia.whitelabelblank.mvp.neworder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.FragmentNewOrderBinding
import com.telnelia.whitelabelblank.dialog.NetworkErrorDialog
import com.telnelia.whitelabelblank.general.interfaces.IProgressCallBack
import com.telnelia.whitelabelblank.ui.dialog2.ConfirmDialog
import com.telnelia.whitelabelblank.dialog.location.LocationErrorDialogLauncher
import com.telnelia.whitelabelblank.model.order.PayTypeData
import com.telnelia.whitelabelblank.mvp.main.l.MainView
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentUseCase
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.errors.BonusesNotAllowedDialog
import com.telnelia.whitelabelblank.errors.CantCalculatePriceDialog
import com.telnelia.whitelabelblank.errors.CityOnlyCashErrorDialog
import com.telnelia.whitelabelblank.errors.ForbiddenErrorDialog
import com.telnelia.whitelabelblank.errors.NotEnoughBonusesDialog
import com.telnelia.whitelabelblank.errors.OrderAlreadyExistsDialog
import com.telnelia.whitelabelblank.errors.TaximeterBonusesDialog
import com.telnelia.whitelabelblank.errors.WrongRouteDialog
import com.telnelia.whitelabelblank.errors.WrongTimeDialog
import com.telnelia.whitelabelblank.order.form.name.NameDialogFragment
import com.telnelia.whitelabelblank.address.state.AddressStore
import com.telnelia.whitelabelblank.utils.ButtonStyleHelper
import com.telnelia.whitelabelblank.view.selectabletext.SelectablePaymentAdditionalRow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ua.com.evos.merci723.R

/**
 * Order form screen, the view side of OrderFormPresenter. The presenter is attached in onStart and
 * detached in onStop, so presenter callbacks only reach it while it is started.
 */
class OrderFragment : BaseFragment(), OrderFormPresenter.OrderView,
    SelectablePaymentAdditionalRow.Listener, NotEnoughBonusesDialog.Callback,
    IProgressCallBack {

    /**
     * Injected in onAttach, so every presenter!! use assumes onAttach has already run.
     */
    @Inject
    @JvmField
    var presenter: OrderFormPresenter? = null

    /**
     * Non-null only between onCreateView and onDestroyView, and b throws outside that window.
     */
    private var binding: FragmentNewOrderBinding? = null

    private var mainListener: MainView? = null

    /**
     * Kept so showOrderType can detach it and put the same instance back. It is rebuilt on each
     * onStart.
     */
    private var checkedListener: RadioGroup.OnCheckedChangeListener? = null

    /**
     * Holds the latest value from AddressStore.observeItemType. It stays OTHER until the first
     * emission, so addresses go straight to the presenter until then.
     */
    private var addressType = AddressItem.AddressType.OTHER

    /**
     * Set in onAttach, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var repaymentLauncher: ActivityResultLauncher<Intent>

    private val b: FragmentNewOrderBinding get() = binding!!

    /**
     * Routes an address by the item type seen last. HOME and WORK open the add-favorite screen
     * with it, VIA_CITY only switches the order type, and any other type is stored in the
     * presenter at the address's own position.
     */
    private fun setAddress(address: AddressItem) {
        when (addressType) {
            AddressItem.AddressType.HOME,
            AddressItem.AddressType.WORK -> mainListener!!.openAddFavoriteFromOrder(address)

            // The address itself is not passed on here. showOrderType checks the city radio with
            // its listener detached, so this call does not change the presenter's order type.
            AddressItem.AddressType.VIA_CITY -> {
                showOrderType(OrderFormPresenter.OrderType.TAXIMETER)
            }
            else -> {
                presenter!!.setAddress(address.position, address)
                // Only this branch resets the shared address item to AddressStore.EMPTY after
                // using it.
                AddressStore.addressItemSubject.onNext(AddressStore.EMPTY)
            }
        }
    }

    override fun showNoNetwork() {
        val noNetworkDialog = NetworkErrorDialog()
        noNetworkDialog.show(requireActivity().supportFragmentManager, null)
    }

    override fun showLocationError() {
        LocationErrorDialogLauncher().show(parentFragmentManager)
    }

    override fun showNoRoute() {
        WrongRouteDialog().show(parentFragmentManager, null)
    }

    override fun showPriceProgress() {
        with(b) {
            priceSelector.showProgress()
            taximeterPriceView.showProgress()
        }
    }

    override fun showCardRequired() {
        with(b.rowPaymentAdditional) {
            showPaymentType()
        }
    }

    override fun showRouteNotFound() {
        CantCalculatePriceDialog().show(parentFragmentManager, null)
    }

    override fun hideOrderTypeChoice() {
        b.groupOrderType.visibility = View.GONE
    }

    /**
     * The dialog reports back through this fragment: onContinue switches the order to cash, and
     * onDismissed submits it again with createOrder.
     */
    override fun showPaymentError() {
        NotEnoughBonusesDialog().apply {
            setCallback(this@OrderFragment)
        }.show(parentFragmentManager, null)
    }

    override fun showOrderAlreadyExists() {
        OrderAlreadyExistsDialog().show(parentFragmentManager, null)
    }

    /**
     * showTaximeterUi and showAddressFields are opposites, so after either call exactly one of the
     * two price views is visible.
     */
    override fun showTaximeterUi() {
        with(b) {
            priceSelector.visibility = View.GONE
            taximeterPriceView.visibility = View.VISIBLE
        }
    }

    override fun hideExtraCharges() {
        b.rowPaymentAdditional.hideAddOptions()
    }

    override fun showExtraCharges(number: Int) {
        b.rowPaymentAdditional.setAddOptionsNumber(number)
    }

    override fun showAddressFields() {
        with(b) {
            priceSelector.visibility = View.VISIBLE
            taximeterPriceView.visibility = View.GONE
        }
    }

    override fun showInvalidOrder() {
        ForbiddenErrorDialog().show(parentFragmentManager, null)
    }

    override fun showBonusesNotAllowed() {
        BonusesNotAllowedDialog().show(parentFragmentManager, null)
    }

    override fun showNameRequired() {
        NameDialogFragment().show(parentFragmentManager, null)
    }

    fun showCityOnlyCashError() {
        CityOnlyCashErrorDialog().show(parentFragmentManager, null)
    }

    /**
     * The component injects presenter before super.onAttach, so the field is set before any later
     * lifecycle callback.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication)
            .getNewOrderComponent()
            .inject(this)
        super.onAttach(context)
        // A host that is not MainView leaves mainListener null. Every later mainListener!! call
        // then throws.
        if (context is MainView) {
            mainListener = context
        }
        // registerForActivityResult has to be called before the fragment reaches STARTED, and
        // onAttach meets that.
        registerRepaymentLauncher()
    }

    override fun onStart() {
        super.onStart()
        presenter!!.attachView(this)
        // A new listener is built on every start and bound to the radio group, replacing any
        // earlier one.
        setupOrderTypeListener()
    }

    private fun registerRepaymentLauncher() {
        repaymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK is forwarded, so a cancelled payment screen does nothing here.
                // The use case gets this fragment and the returned Intent.
                DebtRepaymentUseCase(presenter!!.apiService!!).onResult(this, result.data)
            }
        }
    }

    private fun setupOrderTypeListener() {
        // Ids other than the two order-type radios are ignored, and presenter?. skips the call if
        // the field is null.
        checkedListener = RadioGroup.OnCheckedChangeListener { _, selectedId ->
            when (selectedId) {
                R.id.radioTypeAddress -> presenter?.setOrderType(OrderFormPresenter.OrderType.ADDRESS)
                R.id.radioTypeCity -> presenter?.setOrderType(OrderFormPresenter.OrderType.TAXIMETER)
            }
        }
        b.groupOrderType.setOnCheckedChangeListener(checkedListener)
    }

    override fun showProgress() {
        showDoneProgress()
    }

    override fun showOrderType(orderType: OrderFormPresenter.OrderType) {
        // Detached so that checking the button here does not report back to the presenter
        b.groupOrderType.setOnCheckedChangeListener(null)
        // Any other OrderType leaves the current check as it is.
        when (orderType) {
            OrderFormPresenter.OrderType.ADDRESS -> b.groupOrderType.check(R.id.radioTypeAddress)
            OrderFormPresenter.OrderType.TAXIMETER -> b.groupOrderType.check(R.id.radioTypeCity)
            else -> {}
        }
        b.groupOrderType.setOnCheckedChangeListener(checkedListener)
    }

    override fun showPayType(payTypeData: PayTypeData) {
        b.rowPaymentAdditional.setPaymentTypeData(payTypeData)
    }

    private fun showDoneProgress() {
        b.btnDone.showProgress()
    }

    override fun hideProgress() {
        b.btnDone.hideProgress()
    }

    override fun showOrderCreated(orderId: String) {
        // runOnUiThread lets the presenter call this from a background thread while navigation
        // still happens on the main thread.
        requireActivity().runOnUiThread {
            mainListener!!.openLookingForCar(orderId)
        }
    }

    /**
     * debtSum is inserted into the confirm text as it is. Nothing happens unless the user presses
     * OK, which starts repayment through repaymentLauncher, and the result comes back in
     * registerRepaymentLauncher.
     */
    override fun showBalance(debtSum: String) {
        ConfirmDialog
            .newInstance(
                getString(R.string.error),
                getString(R.string.debt_pay_off_confirm_text, debtSum),
                getString(R.string.debt_pay_off_ok)
            )
            .apply {
                setOnOkAction {
                    val useCase = DebtRepaymentUseCase(presenter!!.apiService!!)
                    useCase.startRepayment(requireContext(), repaymentLauncher)
                }
            }
            .show(parentFragmentManager, null)
    }

    override fun showTaximeterBonusesError() {
        TaximeterBonusesDialog().show(parentFragmentManager, null)
    }

    override fun showWrongTimeError() {
        WrongTimeDialog().show(parentFragmentManager, null)
    }

    /**
     * Both streams are subscribed to and observed on the main thread, so updates to addressType
     * and calls to setAddress run one at a time. The disposables go into cd, whose owner decides
     * when they end. An address is routed by whichever type arrived last, so a publisher has to
     * send the type first.
     */
    override fun bindStreams(cd: CompositeDisposable) {
        cd.addAll(
            AddressStore.observeAddress()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { address: AddressItem -> setAddress(address) },
            AddressStore.observeItemType()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { addressType -> this.addressType = addressType },
        )
    }

    /**
     * These click handlers only forward to the presenter. The check-change listener for the order
     * type is set separately in onStart.
     */
    override fun setupViews(view: View) {
        super.setupViews(view)
        ButtonStyleHelper.hideRadioButtons(b.groupOrderType)
        with(b) {
            btnDone.setOnClickListener { v: View? -> presenter!!.createOrder() }
            btnClear.setOnClickListener { v: View? -> presenter!!.resetAndNotify() }
            rowPaymentAdditional.setListener(this@OrderFragment)
            // A click on the city radio runs after its check change, so the presenter first gets
            // TAXIMETER. If payment is not cash, the group is checked back to the address radio,
            // which sets ADDRESS again through checkedListener, and then the cash-only dialog is
            // shown.
            radioTypeCity.setOnClickListener {
                 if (!presenter!!.isCashPayment()) {
                    b.groupOrderType.check(R.id.radioTypeAddress)
                    showCityOnlyCashError()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewOrderBinding.inflate(layoutInflater, container, false)
        return b.root
    }

    /**
     * When card payment is not allowed, this shows the same cash-only dialog as picking the city
     * type.
     */
    override fun onPaymentTypeClick() {
        if (!presenter!!.canPayWithCard()) {
            showCityOnlyCashError()
        } else {
            mainListener!!.openPaymentType()
        }
    }

    override fun onAdditionalClick() {
        mainListener!!.openAdditionalOptions()
    }

    override fun onContinue() {
        presenter!!.setCashPayment()
    }

    override fun onDismissed() {
        presenter!!.createOrder()
    }

    /**
     * The presenter is detached in onStop, mirroring attachView in onStart, so a paused but visible
     * fragment still gets updates.
     */
    override fun onStop() {
        presenter!!.detachView()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Any access to b after this throws. onStop has already detached the presenter by this
        // point.
        binding = null
    }

}
