/*
 * Shows the saved payment cards in a list and lets the user add or delete cards. onAttach injects
 * the ApiStore, builds the AddCardUseCase and registers the activity-result launcher.
 * onViewCreated binds whatever settings and cards are already cached, and bindSubscriptions
 * rebinds whenever either one changes. Adding a card goes through the launcher and then the use
 * case, while deleting one asks for confirmation first and reports failure through
 * DeleteCardObserver.
 */
package com.telnelia.whitelabelblank.mvp.profile.balance

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.general.interfaces.IProgressCallBack
import com.telnelia.whitelabelblank.ui.dialog.CancelDialog
import com.telnelia.whitelabelblank.mvp.profile.cardpay.CardListAdapter
import com.telnelia.whitelabelblank.mvp.profile.cardpay.PayInfo
import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.AddCardUseCase
import com.telnelia.whitelabelblank.network.store.ApiRequestHelper
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.screens.BaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ua.com.evos.merci723.R

class PaymentCardsFragment : BaseFragment(), CardListAdapter.CardClickListener, IProgressCallBack {

    @Inject
    internal lateinit var apiStore: ApiStore

    private lateinit var rvCards: RecyclerView
    private lateinit var progress: ProgressBar

    private lateinit var fondyUseCase: AddCardUseCase
    private lateinit var addCardLauncher: ActivityResultLauncher<Intent>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as MainApplication).getProfileComponent().inject(this)
        fondyUseCase = AddCardUseCase(apiStore)
        // Registering here, before the fragment is created, meets the Activity Result API rule
        // that launchers are registered before the STARTED state.
        registerAddCardLauncher()
    }

    private fun registerAddCardLauncher() {
        addCardLauncher = registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                fondyUseCase.handleDialogResult(RESULT_OK, this, childFragmentManager)
            } else {
                fondyUseCase.handleDialogResult(-2, this, childFragmentManager)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_payment_cards, container, false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        rvCards = view.findViewById(R.id.cardsList)
        progress = view.findViewById(R.id.payment_cards_progress)

        rvCards.setHasFixedSize(true)
        rvCards.layoutManager = LinearLayoutManager(context)

        // Binds cached values right away so the list appears without waiting for the subscription,
        // but only if both subjects already hold a value.
        if (apiStore.settings.subject().hasValue() && apiStore.cards.subject().hasValue()) {
            val cardPayment = apiStore.settings.subject().value!!.cardPaymentPermitted
            bindCards(PayInfo(cardPayment, apiStore.cards.subject().value!!))
        }
    }

    /**
     * combineLatest emits only once settings and cards have each emitted, then again on every new
     * value from either. Results are switched to the main thread because they touch the
     * RecyclerView.
     */
    override fun bindSubscriptions(cd: CompositeDisposable) {
        cd.add(
                Observable.combineLatest(
                        ApiRequestHelper.observeSubject(apiStore.settings),
                        ApiRequestHelper.observeSubject(apiStore.cards),
                        CardsStateCombiner
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { bindCards(it) }
        )
    }

    private fun bindCards(payInfo: PayInfo) {
        // A new adapter is built for every PayInfo instead of updating the existing one.
        rvCards.adapter = CardListAdapter.create(requireContext(), payInfo, this)
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun onCardSelected(cardGuid: String) {
        // Only an empty guid starts the add-card flow, and taps with a non-empty guid are ignored
        // here.
        if (cardGuid.isNotEmpty()) return

        fondyUseCase.startAddCard(requireContext(), this, addCardLauncher)
    }

    override fun onCardDeleted(cardGuid: String) {
        val dialog = AddCardUseCase.ConfirmDeleteCardDialog()
        dialog.setCancelListener(object : CancelDialog.CancelListener {
            override fun onCancel() {
                // The delete request is sent from the dialog's CancelListener callback, and its
                // disposable is registered through addDisposable.
                val deleteSubscription = fondyUseCase.deleteCard(cardGuid)
                        .subscribe(DeleteCardObserver(this@PaymentCardsFragment))
                addDisposable(deleteSubscription)
            }
        })
        dialog.show(childFragmentManager, null)
    }

}
