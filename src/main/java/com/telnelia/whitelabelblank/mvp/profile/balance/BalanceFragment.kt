/*
 * Shows the account balance and turns the pay-debt or withdraw action on or off by the balance's
 * sign, using the user profile and account balance held in ApiStore. onAttach injects the store,
 * builds DebtRepaymentUseCase and registers the activity-result launcher, while onCreateView and
 * onDestroyView own the view binding. onViewCreated draws any values the store already holds, and
 * the combined stream in bindSubscriptions redraws on later updates. The pay-debt button starts
 * repayment through the launcher, and a successful result goes back to the use case.
 */
package com.telnelia.whitelabelblank.mvp.profile.balance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.FragmentPaymentBalanceBinding
import com.telnelia.whitelabelblank.general.interfaces.IProgressCallBack
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentUseCase
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.store.asFlowable
import com.telnelia.whitelabelblank.network.responses.AccountBalance
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.screens.BaseFragment
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import ua.com.evos.merci723.R

class BalanceFragment : BaseFragment(), IProgressCallBack {

    @Inject
    lateinit var apiStore: ApiStore

    private lateinit var mainNavigation: MainNavigationListener
    private lateinit var debtRepaymentUseCase: DebtRepaymentUseCase
    private lateinit var repaymentLauncher: ActivityResultLauncher<Intent>
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws a
     * NullPointerException outside that span, so updateBalanceViews and the progress methods must
     * run only while the view exists.
     */
    private var binding: FragmentPaymentBalanceBinding? = null
    private val getBinding: FragmentPaymentBalanceBinding
        get() = binding!!

    private fun registerRepaymentLauncher() {
        // Registration has to happen while the fragment is still being created, which is why
        // onAttach calls this; AndroidX rejects it once the fragment is past that state.
        repaymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK reaches the use case; a cancelled repayment screen leaves everything
            // as it is.
            if (it.resultCode == Activity.RESULT_OK) {
                debtRepaymentUseCase.onResult(this, it.data)
            }
        }
    }

    private fun updateBalanceViews(balanceData: Pair<UserProfileResponse, AccountBalance>) {
        val balance = balanceData.first.balanceSum
        getBinding.tvBalanceSum.text = balanceData.first.formattedBalance

        // All four buttons are hidden first so each branch shows exactly one pay-debt and one
        // withdraw variant, whatever an earlier call left visible.
        getBinding.pbPayDebt.visibility = View.GONE
        getBinding.pbPayDebtDisabled.visibility = View.GONE
        getBinding.pbWithdraw.visibility = View.GONE
        getBinding.pbWithdrawDisabled.visibility = View.GONE
        // Example: -15.0 with no repayment in progress shows the debt text, an active pay-debt
        // button and a disabled withdraw button; 0.0 falls to the else branch with both disabled.
        when {
            balance > 0.0 -> {
                getBinding.tvBalanceInfo.text = requireContext().getString(R.string.balance_info_аvailability)
                getBinding.pbPayDebtDisabled.visibility = View.VISIBLE
                getBinding.pbWithdraw.visibility = View.VISIBLE
            }

            // While a repayment is in progress, paying again is disabled along with withdrawing.
            balance < 0.0 -> if (balanceData.second.repaymentInProgress) {
                getBinding.tvBalanceInfo.text = requireContext().getString(R.string.debt_repayment_body_process)
                getBinding.pbPayDebtDisabled.visibility = View.VISIBLE
                getBinding.pbWithdrawDisabled.visibility = View.VISIBLE
            } else {
                getBinding.tvBalanceInfo.text = requireContext().getString(R.string.balance_info_debt)
                getBinding.pbPayDebt.visibility = View.VISIBLE
                getBinding.pbWithdrawDisabled.visibility = View.VISIBLE
            }

            else -> {
                getBinding.tvBalanceInfo.text = requireContext().getString(R.string.balance_info_zero)
                getBinding.pbPayDebtDisabled.visibility = View.VISIBLE
                getBinding.pbWithdrawDisabled.visibility = View.VISIBLE
            }
        }
    }

    //region lifecycle
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        getBinding.pbWithdraw.setOnClickListener { mainNavigation.openContactUs() }
        getBinding.pbPayDebt.setOnClickListener {
            debtRepaymentUseCase.startRepayment(requireContext(), repaymentLauncher)
        }

        // Both values are needed for the pair; if either is missing, the views stay empty until
        // the subscription emits.
        if (apiStore.userProfile.subject().hasValue()
            && apiStore.accountBalance.subject().hasValue()) {
            updateBalanceViews(Pair(apiStore.userProfile.subject().value!!, apiStore.accountBalance.subject().value!!))
        }
    }

    override fun bindSubscriptions(cd: CompositeDisposable) {
        // combineLatest emits only after both sources have emitted once, then on every change of
        // either, pairing it with the other's latest value; results are moved to the main thread
        // because they touch views.
        cd.add(
            Flowable.combineLatest(
                apiStore.userProfile.asFlowable(),
                apiStore.accountBalance.asFlowable(),
                BalanceCombiner
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateBalanceViews(it) }
        )
    }
    //endregion

    //region IProgressCallBack
    override fun showProgress() {
        getBinding.pbProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        getBinding.pbProgress.visibility = View.GONE
    }
    //endregion

    //region BaseFragment
    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).getProfileComponent().inject(this)
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement
        // MainNavigationListener.
        mainNavigation = activity as MainNavigationListener
        // Built before the launcher is registered, because the launcher callback calls into it.
        debtRepaymentUseCase = DebtRepaymentUseCase(apiStore)
        registerRepaymentLauncher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPaymentBalanceBinding.inflate(layoutInflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer holds the destroyed view hierarchy.
        binding = null
    }
    //endregion

    private object BalanceCombiner : BiFunction<UserProfileResponse, AccountBalance, Pair<UserProfileResponse, AccountBalance>> {
        override fun apply(
            userProfile: UserProfileResponse,
            accountBalance: AccountBalance
        ): Pair<UserProfileResponse, AccountBalance> =
            Pair(userProfile, accountBalance)
    }
}
