/*
 * Hosts a radio group of payment types (cards, balance, bonuses) and swaps the matching child
 * fragment into payment_container. applyState runs first on cached values and then on each
 * combineLatest emission over settings and cards. It shows or hides each option, picks a default
 * and honours any option requested in the "params" argument. selectedId remembers the current
 * choice across emissions, resets to 0 when its option disappears, and showPaymentFragment keeps
 * the child fragment and radio group in step with it.
 */
package com.telnelia.whitelabelblank.mvp.profile.balance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.mvp.profile.cardpay.PayInfo
import com.telnelia.whitelabelblank.network.store.ApiRequestHelper
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.utils.ButtonStyleHelper
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ua.com.evos.merci723.R

class PaymentTypesFragment : BaseFragment() {

    @Inject
    internal lateinit var apiStore: ApiStore

    @Inject
    internal lateinit var settingsManager: SettingsManager

    @Inject
    internal lateinit var sessionInfoModel: SessionInfoModel

    private lateinit var progress: ProgressBar
    private lateinit var rgPaymentTypes: RadioGroup
    /**
     * Kept in a field so showPaymentFragment can detach this same listener and then reattach it.
     */
    private lateinit var rgOnCheckedChange: RadioGroup.OnCheckedChangeListener

    /**
     * Radio id of the option being shown, or 0 for none. When set, it takes priority over the
     * default computed in applyState.
     */
    private var selectedId = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as MainApplication).getProfileComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ActionBarBackTitle>(R.id.payment_action_bar)
            .setOnBackButtonClickListener(View.OnClickListener { goBack() })

        progress = view.findViewById(R.id.payment_progress)

        rgPaymentTypes = view.findViewById(R.id.paymentTypeRadio)
        ButtonStyleHelper.hideRadioButtons(rgPaymentTypes)
        // User taps pass false, so the radio group is not re-checked in code.
        rgOnCheckedChange = RadioGroup.OnCheckedChangeListener { _, checkedId ->
            showPaymentFragment(checkedId, false)
        }
        rgPaymentTypes.setOnCheckedChangeListener(rgOnCheckedChange)
    }

    override fun bindSubscriptions(cd: CompositeDisposable) {
        // Applies the cached values at once. This path leaves "params" in place, and only
        // subscription emissions clear it.
        if (apiStore.settings.subject().hasValue() && apiStore.cards.subject().hasValue()) {
            val cardPayment = apiStore.settings.subject().value!!.cardPaymentPermitted
            applyState(PayInfo(cardPayment, apiStore.cards.subject().value!!))
        }

        cd.add(
            Observable.combineLatest(
                ApiRequestHelper.observeSubject(apiStore.settings),
                ApiRequestHelper.observeSubject(apiStore.cards),
                PaymentStateCombiner
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { payInfo: PayInfo ->
                    applyState(payInfo)
                    // Removing "params" after an emission stops later emissions from selecting the
                    // caller's requested option again.
                    clearParams()
                }
        )
    }

    override fun onDestroy() {
        for (child in childFragmentManager.fragments) {
            if (this != child) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.remove(child)
                // commitAllowingStateLoss is used because by onDestroy the state may already be
                // saved, and a plain commit would throw.
                transaction.commitAllowingStateLoss()
            }
        }
        super.onDestroy()
    }

    private fun hideProgress() {
        progress.visibility = View.GONE
    }

    private fun applyState(payInfo: PayInfo) {
        hideProgress()

        // The cards option shows when card payment is permitted or the user already has cards,
        // while balance shows only when card payment is permitted.
        val isCardsVisible = payInfo.cardPayment || payInfo.cards.isNotEmpty()
        val isBalanceVisible = payInfo.cardPayment

        val isCardsAvailable = setOptionVisible(R.id.paymentCards, isCardsVisible)
        val isBalanceAvailable = setOptionVisible(R.id.paymentBalance, isBalanceVisible)

        // The city must be set, because a null city throws here.
        val cityKey = sessionInfoModel.city!!
        val isHasBonus = settingsManager.isBonusEnabled(cityKey)

        val isBonusesAvailable = setOptionVisible(R.id.paymentBonuses, isHasBonus)

        // The default order is bonuses, then balance, then cards, since each later available
        // option overwrites selectedOption. For example, with cardPayment false, one card and
        // bonuses enabled, cards and bonuses are visible, balance is hidden, and selectedOption
        // becomes paymentBonuses. A selectedId of paymentBalance is reset to 0, so bonuses are
        // shown.
        var selectedOption =
            if (isCardsAvailable) R.id.paymentCards else {
                clearSelection(R.id.paymentCards)
                0
            }

        if (!isBalanceAvailable) {
            clearSelection(R.id.paymentBalance)
        } else {
            selectedOption = R.id.paymentBalance
        }
        if (!isBonusesAvailable) {
            clearSelection(R.id.paymentBonuses)
        } else {
            selectedOption = R.id.paymentBonuses
        }

        // Runs after the clears so that an available requested option replaces the previous
        // selection.
        restoreSelection(isBonusesAvailable, isBalanceAvailable)

        // A remembered or requested selection wins over the default, and with neither one nothing
        // is shown.
        when {
            selectedId > 0 -> showPaymentFragment(selectedId, true)
            selectedOption > 0 -> showPaymentFragment(selectedOption, true)
        }
    }

    private fun restoreSelection(isBonusesAvailable: Boolean, isBalanceAvailable: Boolean) {
        // Only "bonus" and "balance" are recognised, and only while that option is available. Any
        // other value leaves selectedId unchanged.
        arguments?.getString("params")?.let { paymentMethod ->
            when {
                paymentMethod == "bonus" && isBonusesAvailable ->
                    selectedId = R.id.paymentBonuses
                paymentMethod == "balance" && isBalanceAvailable ->
                    selectedId = R.id.paymentBalance
            }
        }
    }

    private fun clearParams() {
        arguments?.remove("params")
    }

    private fun clearSelection(paymentId: Int) {
        if (selectedId == paymentId) {
            selectedId = 0
        }
    }

    private fun setOptionVisible(paymentId: Int, visible: Boolean): Boolean {
        val rb = requireView().findViewById<RadioButton>(paymentId)
        rb.visibility = when {
            visible -> View.VISIBLE
            else -> View.GONE
        }
        // Returns the flag so each call site records availability and sets visibility in one step.
        return visible
    }

    private fun showPaymentFragment(checkedId: Int, dontUpdateRadio: Boolean) {
        // Unknown ids return before selectedId is changed.
        val fragment = when (checkedId) {
            R.id.paymentCards -> PaymentCardsFragment()
            R.id.paymentBalance -> BalanceFragment()
            R.id.paymentBonuses -> BonusesFragment()
            else -> return
        }

        selectedId = checkedId

        val currentFragment = childFragmentManager.findFragmentById(R.id.payment_container)
        // Comparing class simple names skips the replace when the same kind of fragment is already
        // shown, so repeated emissions do not recreate it, though selectedId is still updated.
        if (currentFragment != null && (fragment.javaClass.simpleName == currentFragment.javaClass.simpleName)) return

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.payment_container, fragment, null)
        fragmentTransaction.commit()

        // update radio button, if selected another way
        if (dontUpdateRadio) {
            // The listener is removed while checking so the check made in code does not call
            // showPaymentFragment again.
            rgPaymentTypes.setOnCheckedChangeListener(null)
            rgPaymentTypes.check(checkedId)
            rgPaymentTypes.setOnCheckedChangeListener(rgOnCheckedChange)
        }
    }

}
