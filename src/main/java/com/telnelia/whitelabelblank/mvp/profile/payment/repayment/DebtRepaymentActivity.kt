/*
 * Lets the user pick a saved card to pay off a negative balance. initViews first fills in the debt
 * amount and the card buttons from values ApiStore already holds, and subscribeData then refreshes
 * both with forced requests. Adding a card goes through AddCardUseCase; its launcher's result is
 * mapped to the codes that handleDialogResult expects. selectedCardUid is shared by the radio
 * listener, renderCards (which uses it to restore the check) and the result returned by the done
 * item.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.repayment

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.general.interfaces.IProgressCallBack
import com.telnelia.whitelabelblank.mvp.profile.cardpay.PayInfo
import com.telnelia.whitelabelblank.mvp.profile.cardpay.PayTypeButtonFactory
import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.AddCardUseCase
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.store.request
import com.telnelia.whitelabelblank.utils.CardUtils
import com.telnelia.whitelabelblank.model.order.PayTypeData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ua.com.evos.merci723.R
import com.telnelia.whitelabelblank.screens.BaseActivity
import javax.inject.Inject
import kotlin.math.truncate

/**
 * Погашение долга
 */
class DebtRepaymentActivity : BaseActivity(), IProgressCallBack {
    @Inject lateinit var apiStore: ApiStore
    private lateinit var fondyUseCase : AddCardUseCase
    private lateinit var addCardLauncher : ActivityResultLauncher<Intent>
    private lateinit var binding : com.telnelia.whitelabelblank.binding.ActivityDebtRepaymentBinding
    private lateinit var miDone: MenuItem

    /**
     * Empty until the user checks a card; it survives re-renders of the card list.
     */
    private var selectedCardUid = ""

    override fun createBinding() =
        com.telnelia.whitelabelblank.binding.ActivityDebtRepaymentBinding.inflate(layoutInflater)
            .also { binding = it }

    /**
     * The Activity Result API requires registration before the activity reaches STARTED, so this
     * has to run early.
     */
    private fun registerAddCardLauncher() {
        addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { activityResult ->
            if (activityResult.resultCode == RESULT_OK) {
                fondyUseCase.handleDialogResult(
                    result = Activity.RESULT_OK,
                    customer = this,
                    fragmentManager = this.supportFragmentManager
                )
            } else {
                fondyUseCase.handleDialogResult(
                    result = -2,
                    customer = this,
                    fragmentManager = this.supportFragmentManager
                )
            }
        }
    }

    /** Заполнить rgCards данными о имеющихся картах */
    private fun renderCards(payInfo: PayInfo) {
        // Clears the old buttons first, because this runs once from cached data and again on every
        // refresh; without it, cards would be duplicated.
        binding.rgCards.removeAllViews()

        payInfo.cards.forEach { card ->
            val payType = PayTypeData.card(card.id, card.cardNumber)

            val payTypeButton = PayTypeButtonFactory.createPayTypeButton(
                context = this,
                text = CardUtils.maskCardNumber(card.cardNumber),
                startDrawable = CardUtils.getCardIconRes(card.cardNumber),
                payTag = payType
            )

            binding.rgCards.addView(payTypeButton)

            // Re-checks the card chosen before the list was rebuilt.
            if (selectedCardUid == card.id) {
                payTypeButton.isChecked = true
            }
        }
    }

    /** Заполнить |tvPayOffDescription| данными о сумме к погашению */
    private fun showDebtAmount(sum: Double) {
        // Whole sums drop the decimal part: 150.0 shows as "150", while 150.5 stays "150.5".
        val fSum = if (truncate(sum) == sum) sum.toInt().toString() else sum.toString()
        binding.tvPayOffDescription.text = String.format(
            getString(R.string.pay_off_debt_description),
            fSum + " ${getString(R.string.view_price_selector_cash_name)}"
        )
    }

    override fun initViews() {
        super.initViews()
        (application as MainApplication).getProfileComponent().inject(this)

        fondyUseCase = AddCardUseCase(apiStore)
        registerAddCardLauncher()

        // setup toolbar
        setSupportActionBar(findViewById(R.id.tbMain))
        supportActionBar!!.title = getString(R.string.pay_off_debt)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.tvAddCard.setOnClickListener {
            fondyUseCase.startAddCard(
                context = this,
                customer = this,
                launcher = addCardLauncher
            )
        }

        // Checking any card shows the done item.
        binding.rgCards.setOnCheckedChangeListener { _, _ ->
            selectedCardUid = PayTypeButtonFactory.getSelectedPayType(binding.rgCards).cardId
            miDone.isVisible = true
        }

        // Заполнить данными, если уже загружены
        if (apiStore.userProfile.subject().hasValue()) {
            // A debt is stored as a negative balance, so it is negated for display: a balance of
            // -150.0 shows as 150.
            showDebtAmount(- apiStore.userProfile.subject().value!!.balanceSum)
        }
        if (apiStore.cards.subject().hasValue()) {
            renderCards(PayInfo(true, apiStore.cards.subject().value!!))
        }
    }

    /**
     * Forced requests refresh the profile and cards each time the activity subscribes, and each
     * emission redraws on the main thread.
     */
    override fun subscribeData(cd: CompositeDisposable) {
        cd.add(
            apiStore.userProfile.request(
                forceUpdate = true
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showDebtAmount(-it.balanceSum)
            })

        cd.add(apiStore.cards.request(
            forceUpdate = true
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                renderCards(PayInfo(true, it))
            })
    }

    /**
     * Called by AddCardUseCase while it loads bind data and waits for the card list to update.
     */
    override fun showProgress() {
        binding.pbProgress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.pbProgress.visibility = View.GONE
    }

    // кнопка галочки на тулбаре
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.choose_done_menu, menu)
        miDone = menu.findItem(R.id.choose_menu_done_item)
        miDone.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.choose_menu_done_item -> {
                // погасить долг
                val sum = - apiStore.userProfile.subject().value!!.balanceSum
                // A result is set only when there is a debt; otherwise the activity finishes
                // without setting one.
                if (sum > 0) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("EXTRA_CARD_UID", selectedCardUid)
                    returnIntent.putExtra("EXTRA_REPAYMENT_SUM", sum)
                    setResult(Activity.RESULT_OK, returnIntent)
                }
                finish()
                true
            }
            // Going up finishes without setting a result.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
