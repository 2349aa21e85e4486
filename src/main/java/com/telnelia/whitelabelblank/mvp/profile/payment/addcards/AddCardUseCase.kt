/*
 * Adds and deletes saved payment cards through ApiStore. startAddCard fetches bind data, and
 * BindDataSubscriber turns the first item into JSON and opens AddCartActivity through the caller's
 * launcher. The caller passes that activity's result to handleDialogResult: on success it polls
 * the card list through waitForCardsUpdate, and on -2 it shows CardNotAddedDialog. pendingSize and
 * requestTime carry state between polling rounds, and -1 means no wait is running. deleteCard
 * reports its outcome through a BehaviorSubject and reloads the cards after any HTTP response.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.addcards

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.telnelia.whitelabelblank.general.interfaces.CallBack
import com.telnelia.whitelabelblank.general.interfaces.IProgressCallBack
import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import com.telnelia.whitelabelblank.ui.dialog.CancelDialog
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.store.request
import com.telnelia.whitelabelblank.network.responses.CardPaymentResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import ua.com.evos.merci723.R
import java.util.Date
import java.util.concurrent.TimeUnit

class AddCardUseCase(
    private val apiStore: ApiStore,
) {
    /**
     * Handles the bind-data item: it hides progress only when the customer implements
     * IProgressCallBack, then passes the whole response as Gson JSON under the key "BindDataJson".
     */
    class BindDataSubscriber(
        private val customer: CallBack,
        private val context: Context,
        private val launcher: ActivityResultLauncher<Intent>,
    ) : Consumer<CardPaymentResponse> {
        override fun accept(bindData: CardPaymentResponse) {
            if (customer is IProgressCallBack) customer.hideProgress()
            val intent = Intent(context, AddCartActivity::class.java)
            intent.putExtra("BindDataJson", Gson().toJson(bindData))
            launcher.launch(intent)
        }
    }

    fun startAddCard(context : Context, customer: CallBack, launcher: ActivityResultLauncher<Intent>) {
        if (customer is IProgressCallBack) customer.showProgress()

        // The subscription is handed to the customer so it can dispose it, and take(1) makes sure
        // only the first bind-data emission opens the activity.
        customer.addDisposable(
            apiStore.fondyBindData.bindData(isFondy = true, hideProgressBar = true)
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe(
                BindDataSubscriber(
                    customer = customer,
                    context = context,
                    launcher = launcher
                )
            )
        )
    }

    class ConfirmDeleteCardDialog : CancelDialog() {
        override fun getTitleRes() = R.string.card_deletion
        override fun getSubtitleRes() = R.string.are_you_sure_delete_the_card
    }

    class CardDeletionErrorDialog : BaseErrorDialog() {
        override fun getMessage() = requireContext().getString(R.string.error_try_again)
        override fun getTitle() = requireContext().getString(R.string.card_deletion)
    }

    /**
     * Shown by handleDialogResult when the add-card activity ends with -2.
     */
    class CardNotAddedDialog : BaseErrorDialog() {
        override fun getMessage() = requireContext().getString(R.string.card_not_added_check_data)
        override fun getTitle() = requireContext().getString(R.string.card_not_added)
    }

    // -1: card added, -2: adding failed
    fun handleDialogResult(result: Int, customer: CallBack, fragmentManager: FragmentManager) {
        // Only RESULT_OK and -2 lead to any action; every other code is ignored.
        if (result == Activity.RESULT_OK) {
            waitForCardsUpdate(customer)
        } else if (result == -2) {
            CardNotAddedDialog().show(fragmentManager, null)
        }
    }

    // Number of cards before the update and the time the wait started
    private var pendingSize = -1
    private var requestTime = Date(0)

    // Reloads the cards once a second while their number is unchanged, for at most 3 seconds
    private fun waitForCardsUpdate(customer: CallBack) {
        // A negative pendingSize marks the start of a new wait, so the baseline count and start
        // time are taken once and kept through the recursive calls that follow.
        if (pendingSize < 0) {
            pendingSize = countCards()
            requestTime = Date()
        }

        if (customer is IProgressCallBack)
            customer.showProgress()
        apiStore.cards.request(true)
        // interval with take(1) works as a single one-second delay on the main thread, and
        // disposing it resets pendingSize so a later wait starts from a fresh baseline.
        customer.addDisposable(
            Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(1)
            .doOnDispose { pendingSize = -1 }
            .subscribe {
                // Stops when the count has changed or 3000 ms have passed. Example: with 2 cards
                // at the start, a reload showing 3 ends the wait; if the count is still 2 at the 1
                // s and 2 s checks, it retries, and the check at 3 s ends it.
                if (pendingSize < 0 || pendingSize != countCards() || Math.abs(Date().time - requestTime.time) >= 3000) {
                    pendingSize = -1
                    if (customer is IProgressCallBack)
                        customer.hideProgress()
                } else {
                    waitForCardsUpdate(customer)
                }
            }
        )
    }
    /**
     * Returns 0 while the cards subject holds no value yet.
     */
    private fun countCards(): Int {
        if (apiStore.cards.subject().hasValue())
            return apiStore.cards.subject().value!!.count()
        else
            return 0
    }

    /**
     * Emits true for a 2xx response and false for any other code or an error. The BehaviorSubject
     * replays the last value, so a subscriber that arrives late still gets the result. The card
     * list is reloaded only after a response, not after an error.
     */
    fun deleteCard(cardGuid: String): Observable<Boolean> {
        val res = BehaviorSubject.create<Boolean>()
        apiStore.api
            .deleteCard(cardGuid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<Response<Void>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: Response<Void>) {
                    if (t.code() in 200..299) {
                        res.onNext(true)
                    }
                    else {
                        res.onNext(false)
                    }
                    apiStore.cards.request(true)
                }

                override fun onError(e: Throwable) {
                    res.onNext(false)
                    e.printStackTrace()
                }
            })
        return res.observeOn(AndroidSchedulers.mainThread())
    }
}
