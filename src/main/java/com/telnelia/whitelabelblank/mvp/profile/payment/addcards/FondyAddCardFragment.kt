/*
 * Collects card number, expiry and CVV, validates them into a Card, and pays the order described
 * by bindData through the Ixrolia client, which shows 3-D Secure in the embedded web view. The
 * host must set bindData and the three listeners before calling submitPayment. Results return
 * through the PayCallback methods, which toast details and run doneListener on approval or
 * failListener otherwise. A layout listener reports web view visibility changes to
 * loadingListener. Progress resets cast the host to AddCartActivity, so the fragment must live in
 * that activity.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.addcards

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Consumer
import com.ixrolia.android.IxroliaWebView
import com.ixrolia.android.Card
import com.ixrolia.android.Ixrolia
import com.ixrolia.android.Order
import com.ixrolia.android.Payment
import com.telnelia.whitelabelblank.network.responses.CardPaymentResponse
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.utils.CardIconWatcher
import com.telnelia.whitelabelblank.utils.FocusAdvanceWatcher
import com.telnelia.whitelabelblank.utils.MaskTextWatcher
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ua.com.evos.merci723.R
import kotlin.math.ceil

class FondyAddCardFragment : BaseFragment(), Ixrolia.PayCallback {
	private lateinit var tvCardAddingInfo: TextView
	private lateinit var etCardNum: EditText
	private lateinit var etCardExpMM: EditText
	private lateinit var etCardExpYY: EditText
	private lateinit var etCardCVV: EditText
	private lateinit var wv3DCode: IxroliaWebView
	/**
	 * Public so the activity can toggle it in showProgress/hideProgress. It is set in initViews,
	 * and reading it earlier throws.
	 */
	lateinit var pbAddCard: ProgressBar

	var doneListener: Runnable? = null
	var failListener: Runnable? = null
	var loadingListener: Consumer<Boolean>? = null

	var bindData: CardPaymentResponse? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.fragment_payment_add_card_fondy, container, false)

	override fun onResume() {
		super.onResume()
		// The amount is in minor units, rounded up to whole ones
		val balanceCashN = bindData?.let { ceil(it.amount.div(100.0)).toInt() } ?: 1
		tvCardAddingInfo.text = String.format(requireContext().getString(R.string.card_adding_client_information), "$balanceCashN ${requireContext().getString(R.string.view_price_selector_cash_name)}")
	}

	override fun initViews(view: View) {
		super.initViews(view)

		tvCardAddingInfo = view.findViewById(R.id.tvCardAddingInfo)

		val tvCardNum = view.findViewById<TextView>(R.id.tvCardNum)
		etCardNum = view.findViewById(R.id.etCardNum)
		etCardExpMM = view.findViewById(R.id.etCardExpMM)
		etCardExpYY = view.findViewById(R.id.etCardExpYY)
		etCardCVV = view.findViewById(R.id.etCardCVV)

		wv3DCode = view.findViewById(R.id.wv3DCode)

		pbAddCard = view.findViewById(R.id.pbAddCard)

		etCardNum.addTextChangedListener(MaskTextWatcher("#### #### #### ####"))
		etCardNum.addTextChangedListener(FocusAdvanceWatcher(etCardNum, view, resources.getInteger(R.integer.card_mask_num_max_length)))
		etCardNum.addTextChangedListener(CardIconWatcher(etCardNum))
		clearErrorOnTouch(etCardNum)

		etCardExpMM.addTextChangedListener(FocusAdvanceWatcher(etCardExpMM, view, resources.getInteger(R.integer.card_exp_max_length)))
		etCardExpYY.addTextChangedListener(FocusAdvanceWatcher(etCardExpYY, view, resources.getInteger(R.integer.card_exp_max_length)))
		etCardCVV.addTextChangedListener(FocusAdvanceWatcher(etCardCVV, view, resources.getInteger(R.integer.card_cvv_max_length)))

		// The tag holds the last seen visibility, so loadingListener fires only when visibility
		// changes, not on every layout pass. It is seeded here so the Int cast below always
		// succeeds.
		wv3DCode.tag = wv3DCode.visibility
		wv3DCode.viewTreeObserver.addOnGlobalLayoutListener {
			val currVis = wv3DCode.visibility
			val prevVis = wv3DCode.tag as Int
			if (prevVis != currVis) {
				wv3DCode.tag = wv3DCode.visibility
				if (wv3DCode.visibility == View.VISIBLE) {
					loadingListener?.accept(true)
				}
				else {
					loadingListener?.accept(false)
				}
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private fun clearErrorOnTouch(editText: EditText) {
		editText.setOnTouchListener(ClearErrorListener(editText))
	}

	fun submitPayment() {
		bindData?.let { startPayment(it) }
	}

	private fun startPayment(data: CardPaymentResponse) {
		val client = Ixrolia(data.merchantId, wv3DCode)
		// Raises the web view above its siblings, so the 3-D Secure page covers the form when
		// shown.
		wv3DCode.bringToFront()

		try {
			val r = Order(data.amount, data.currency, data.orderId, data.orderDesc, null)
			with (r) {
				setProductId(data.productId)
				setServerCallbackUrl(data.serverCallbackUrl)
				setMerchantData(data.merchantData)

				// Only the exact string "Y" enables a flag. Any other value, including null, gives
				// false.
				setPreauth(data.preauth == "Y")
				setRequiredRecToken(data.requiredRecToken == "Y")
			}

			val card = buildCard()
			// A null card means a field already shows an error. Only the progress is reset, and no
			// listener runs, so the user can correct the input and retry.
			if (card != null) {
				client.pay(card, r, this)
			}
			else {
				(activity as AddCartActivity).hideProgress()
			}
		}
		catch (e: Exception) {
			// An exception here is recorded and no listener runs; the progress is reset as for an
			// invalid card.
			FirebaseCrashlytics.getInstance().recordException(e)
			e.printStackTrace()
			(activity as AddCartActivity).hideProgress()
		}
	}

	override fun onPaidProcessed(receipt: Payment) {
		// Any status other than approved counts as failure: the status name is toasted and
		// failListener closes the screen.
		if (receipt.status == Payment.PaymentStatus.approved) {
			doneListener?.run()
		}
		else {
			Toast.makeText(context, """
                Process Failure: ${receipt.status.name}                
                """.trimIndent(), Toast.LENGTH_LONG).show()
			failListener?.run()
		}
	}

	override fun onPaidFailure(e: Ixrolia.Exception) {
		// The branches only pick the toast text. Every failure type ends by running failListener.
		if (e is Ixrolia.Exception.Failure) {
			Toast.makeText(context, """
                Failure: ${e.errorCode}
                Message: ${e.message}     
                """.trimIndent(), Toast.LENGTH_LONG).show()
		}
		else if (e is Ixrolia.Exception.NetworkSecurity) {
			Toast.makeText(context, "Network security error: " + e.message, Toast.LENGTH_LONG).show()
		}
		else if (e is Ixrolia.Exception.ServerInternalError) {
			Toast.makeText(context, "Internal server error: " + e.message, Toast.LENGTH_LONG).show()
		}
		else if (e is Ixrolia.Exception.NetworkAccess) {
			Toast.makeText(context, "Network error", Toast.LENGTH_LONG).show()
		}
		else {
			Toast.makeText(context, "Payment Failed", Toast.LENGTH_LONG).show()
		}
		e.printStackTrace()
		failListener?.run()
	}

	private fun buildCard(): Card? {
		// Errors from a previous attempt are cleared, so only the first failing check below shows
		// one.
		etCardNum.error = null
		etCardExpMM.error = null
		etCardExpYY.error = null
		etCardCVV.error = null

		// A Card is created from an empty Parcel through its CREATOR and then filled in with
		// setters.
		val card = Card.CREATOR.createFromParcel(Parcel.obtain())
		// Strips the mask's spaces, so "4111 1111 1111 1111" becomes sixteen digits.
		card.setCardNumber(etCardNum.text.toString().replace(" ", ""))
		card.setExpireMonth(etCardExpMM.text.toString())
		card.setExpireYear(etCardExpYY.text.toString())
		card.setCvv(etCardCVV.text.toString())
		// Checks run in a fixed order, and the first failure sets its field's error, focuses it
		// and returns null. The combined date check reports on the year field.
		return when {
			!card.isValidCardNumber() -> {
				etCardNum.error = requireContext().getString(R.string.card_invalid_number)
				etCardNum.requestFocus()
				null
			}
			!card.isValidExpireMonth() -> {
				etCardExpMM.error = requireContext().getString(R.string.card_invalid_month)
				etCardExpMM.requestFocus()
				null
			}
			!card.isValidExpireYear() -> {
				etCardExpYY.error = requireContext().getString(R.string.card_invalid_year)
				etCardExpYY.requestFocus()
				null
			}
			!card.isValidExpireDate() -> {
				etCardExpYY.error = requireContext().getString(R.string.card_invalid_date)
				etCardExpYY.requestFocus()
				null
			}
			!card.isValidCvv() -> {
				etCardCVV.error = requireContext().getString(R.string.card_invalid_cvv)
				etCardCVV.requestFocus()
				null
			}
			else -> card
		}
	}
}
