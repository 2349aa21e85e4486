/*
 * Shows a radio list of payment options for the draft order and saves the user's choice. Cash is
 * always offered. Bonuses are offered if they are enabled for the session phone. Each saved card
 * gets its own option when card payment is permitted, except on the taximeter step. bindData first
 * draws from any cached store values, then rebuilds the list on the main thread whenever settings,
 * cards or profile emit. A selection writes the pay type into draftOrderModel and returns to the
 * new-order screen. The add-card action runs through a launcher registered in onAttach, whose
 * result goes back to the use case.
 */
package com.telnelia.whitelabelblank.dialog.injection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.FragmentPaymentTypePickerBinding
import com.telnelia.whitelabelblank.general.interfaces.IProgressCallBack
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.model.order.PayTypeData
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.mvp.main.MainRouter
import com.telnelia.whitelabelblank.mvp.main.l.MainView
import com.telnelia.whitelabelblank.mvp.neworder.OrderFormPresenter
import com.telnelia.whitelabelblank.mvp.profile.cardpay.PayInfo
import com.telnelia.whitelabelblank.mvp.profile.cardpay.PayTypeButtonFactory
import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.AddCardUseCase
import com.telnelia.whitelabelblank.network.store.ApiRequestHelper
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.responses.CardResponse
import com.telnelia.whitelabelblank.network.responses.SettingsResponse
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.utils.CardUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import kotlin.math.floor
import javax.inject.Inject
import ua.com.evos.merci723.R

/**
 * The IProgressCallBack methods only toggle the visibility of pbPaymentType, and this fragment is
 * passed to the add-card use case.
 */
class PaymentTypeFragment : BaseFragment(), IProgressCallBack {

    @Inject lateinit var draftOrderModel: OrderFormStoreApi
    @Inject lateinit var sessionInfoModel: SessionInfoModel
    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var apiStore: ApiStore
    private lateinit var fondyUseCase: AddCardUseCase
    /**
     * This is set in onCreateView and cleared in onDestroyView, so requireBinding throws outside
     * that window.
     */
    private var binding: FragmentPaymentTypePickerBinding? = null
    /**
     * This is kept in a field so bindPayTypes can reattach it after a rebuild. It is assigned in
     * onViewCreated, and until then the lateinit read in bindPayTypes's finally block would throw.
     */
    private lateinit var onPayTypesCheckedChange: RadioGroup.OnCheckedChangeListener
    private var mainNavigator: MainView? = null
    private lateinit var addCardLauncher: ActivityResultLauncher<Intent>

    private fun requireBinding(): FragmentPaymentTypePickerBinding = binding!!

    private fun registerAddCardLauncher() {
        // Activity result registration has to happen before the fragment is created, which is why
        // it is called from onAttach.
        addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = if (result.resultCode == Activity.RESULT_OK) Activity.RESULT_OK else -2
            fondyUseCase.handleDialogResult(resultCode, this@PaymentTypeFragment, childFragmentManager)
        }
    }

    /**
     * Rebuilds every option from scratch and checks the one that matches the draft order's current
     * payment type and card.
     */
    private fun bindPayTypes(payInfo: PayInfo) {
        // The listener is detached while buttons are added and checked, so restoring the saved
        // choice does not write it back and navigate away.
        requireBinding().rgPayTypes.setOnCheckedChangeListener(null)
        try {
            requireBinding().rgPayTypes.removeAllViews()

            // This throws if the order form store holds no order data yet.
            val curOrderData = draftOrderModel.orderData.value!!

            // Кнопка наличные
            val cash: RadioButton = PayTypeButtonFactory.createPayTypeButton(
                requireContext(),
                getString(R.string.cash),
                R.drawable.ic_money,
                PayTypeData.cash(),
                R.drawable.radio_simple_check
            )
            
            requireBinding().rgPayTypes.addView(cash)
            if (curOrderData.paymentType === PayTypeData.PaymentType.CASH) {
                cash.isChecked = true
            }

            // Returning here still runs the finally block. tvAddCard keeps whatever visibility it
            // had from an earlier bind.
            if (draftOrderModel.step.value!! === OrderFormPresenter.OrderType.TAXIMETER) {
                // на таксометре нельзя оплатить ни бонусами, ни картой - работает только оплата наличными
                return
            }
            // This throws if the session has no phone.
            if (settingsManager.isBonusEnabled(sessionInfoModel.phone!!)) {
                // Если оплата бонусами разрешена - добавляем кнопку с бонусами
                val bonusesSum = floor(payInfo.bonusesSum).toFloat()

                val bonusBtnTxt = String.format(getString(R.string.bonuses_formatter), bonusesSum)
                val bonuses = PayTypeButtonFactory.createPayTypeButton(
                    requireContext(),
                    bonusBtnTxt,
                    R.drawable.ic_bonus,
                    PayTypeData.bonus(),
                    R.drawable.radio_simple_check
                )
                
                requireBinding().rgPayTypes.addView(bonuses)

                if (curOrderData.paymentType === PayTypeData.PaymentType.BONUS) {
                    bonuses.isChecked = true
                }
            }

            if (payInfo.cardPayment) {
                // если оплата картой разрешена - добавляем для каждой карты свою кнопку
                for (card in payInfo.cards) {
                    val cardTxt = CardUtils.maskCardNumber(card.cardNumber)

                    val rb = PayTypeButtonFactory.createPayTypeButton(
                        requireContext(),
                        cardTxt,
                        CardUtils.getCardIconRes(card.cardNumber),
                        PayTypeData.card(card.id, card.cardNumber),
                        R.drawable.radio_simple_check
                    )

                    requireBinding().rgPayTypes.addView(rb)
                    // A card is checked only when the type is CARD and its id matches. If the
                    // saved card is gone from the list, no option ends up checked.
                    if (curOrderData.paymentType === PayTypeData.PaymentType.CARD && curOrderData.cardId == card.id) {
                        rb.isChecked = true
                    }
                }
                requireBinding().tvAddCard.visibility = View.VISIBLE
            } else {
                requireBinding().tvAddCard.visibility = View.GONE
            }
        } finally {
            // The finally block restores the listener even when building the buttons fails part
            // way.
            requireBinding().rgPayTypes.setOnCheckedChangeListener(onPayTypesCheckedChange)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        requireBinding().abPaymentType.setOnBackButtonClickListener {
            mainNavigator?.openNewOrder(MainRouter.Screen.None)
        }

        // This fires on any check change after binding, which in practice means the user's tap. It
        // reads the checked button's pay type, saves it and closes the picker.
        onPayTypesCheckedChange = RadioGroup.OnCheckedChangeListener { _: RadioGroup?, _: Int ->
            val rg = requireBinding().rgPayTypes
            draftOrderModel.setOrderData(PayTypeButtonFactory.getSelectedPayType(rg))
            mainNavigator?.openNewOrder(MainRouter.Screen.None)
        }
        requireBinding().rgPayTypes.setOnCheckedChangeListener(onPayTypesCheckedChange)
        requireBinding().tvAddCard.setOnClickListener { 
            fondyUseCase.startAddCard(requireContext(), this@PaymentTypeFragment, addCardLauncher) 
        }
    }

    override fun bindData(cd: CompositeDisposable) {
        // сразу показываем уже загруженные данные, если они есть
        if (apiStore.settings.subject().hasValue() && apiStore.cards.subject().hasValue() && apiStore.userProfile.subject().hasValue()) {
            bindPayTypes(PayInfo(
                apiStore.settings.subject().value!!.cardPaymentPermitted,
                apiStore.cards.subject().value!!,
                apiStore.userProfile.subject().value!!.bonusesAmount
            ))
        } else {
            bindPayTypes(PayInfo(false, ArrayList(), 0.0))
        }

        val settings = ApiRequestHelper.observeSubject(apiStore.settings)
        val cards = ApiRequestHelper.observeSubject(apiStore.cards)
        val profile = ApiRequestHelper.observeSubject(apiStore.userProfile)

        // combineLatest waits until each source has emitted once, then emits on every later
        // change. Each emission triggers a full rebuild through bindPayTypes.
        cd.add(Observable.combineLatest(settings, cards, profile, ProfileCombiner)
            // обновляем способы оплаты, если карты, бонусы или настройки поменялись
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { payInfo: PayInfo -> bindPayTypes(payInfo) })
        )
    }

    override fun showProgress() {
        requireBinding().pbPaymentType.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireBinding().pbPaymentType.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        // If the host is not a MainView, mainNavigator stays null and the back and selection
        // navigation do nothing.
        if (activity is MainView) {
            mainNavigator = activity as MainView
        }

        (context.applicationContext as MainApplication).getNewOrderComponent().inject(this)
        super.onAttach(context)
        fondyUseCase = AddCardUseCase(apiStore)
        registerAddCardLauncher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaymentTypePickerBinding.inflate(layoutInflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy. Later calls to requireBinding fail
        // until the view is recreated.
        binding = null
    }

    /**
     * Builds the same PayInfo shape as the cached path in bindData, so both sources render
     * identically.
     */
    private object ProfileCombiner : Function3<SettingsResponse, List<CardResponse>, UserProfileResponse, PayInfo> {
        override fun apply(s: SettingsResponse, cards: List<CardResponse>, up: UserProfileResponse): PayInfo {
            return PayInfo(s.cardPaymentPermitted, cards, up.bonusesAmount)
        }
    }
}
