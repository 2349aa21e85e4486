/*
 * Inflates its own layout into a compound row that shows the current payment type, with a card
 * icon when paying by card. The row also shows either a count of additional options or a chevron.
 * Taps on the payment type label and on the additional area go to a listener set later, and taps
 * made before setListener are dropped.
 */
package com.telnelia.whitelabelblank.view.selectabletext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnelia.whitelabelblank.model.order.PayTypeData
import com.telnelia.whitelabelblank.utils.CardUtils
import ua.com.evos.merci723.R

class SelectablePaymentAdditionalRow(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * These lateinit views are assigned in initViews, which init runs before reading attributes,
     * so attribute text lands on the inflated label.
     */
    private lateinit var tvPaymentType: TextView
    private lateinit var clAdditional: ConstraintLayout
    private lateinit var tvAdditional: TextView
    private lateinit var tvAddOptionsNumber: TextView
    private var listener: Listener? = null

    init {
        initViews()
        // The paymentTypeText attribute supplies the initial payment type label. The typed
        // array is recycled even if reading it throws.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.SelectablePaymentAdditionalRow,
            0,
            0
        ).apply {
            try {
                if (hasValue(R.styleable.SelectablePaymentAdditionalRow_paymentTypeText)) {
                    tvPaymentType.text =
                        getText(R.styleable.SelectablePaymentAdditionalRow_paymentTypeText)
                }
            } finally {
                recycle()
            }
        }
    }

    private fun initViews() {
        inflate(context, R.layout.item_payment_additional_selectable_row, this)
        tvPaymentType = findViewById(R.id.tvPaymentTypeLabel)
        tvAdditional = findViewById(R.id.tvAdditional)
        clAdditional = findViewById(R.id.clAdditional)
        tvAddOptionsNumber= findViewById(R.id.tvAddOptionsNumber)
        tvPaymentType.setOnClickListener { _ -> listener?.onPaymentTypeClick() }
        clAdditional.setOnClickListener { _ -> listener?.onAdditionalClick() }
    }

    /**
     * Showing the count clears all of tvAdditional's compound drawables, which removes its
     * chevron; hideAddOptions puts the chevron back.
     */
    fun setAddOptionsNumber(number:Int){
        tvAddOptionsNumber.visibility=View.VISIBLE
        tvAddOptionsNumber.setText(number.toString())
        tvAdditional.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
    }
    
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The bonus type and any type other than card get a string resource and no left icon. A card
     * gets its last four digits and an icon chosen from the card number. The right chevron is set
     * again in every case.
     */
    fun setPaymentTypeData(payTypeData: PayTypeData) {
        var iconLeft: Int
        when (payTypeData.paymentType) {
            PayTypeData.PaymentType.BONUS -> {
                paymentTypeText(context.getString(R.string.bonuses))
                iconLeft = 0
            }
            PayTypeData.PaymentType.CARD -> {
                paymentTypeText(CardUtils.getLastFourDigits(payTypeData.cardNumber))
                iconLeft = CardUtils.getCardIconRes(payTypeData.cardNumber)
            }
            else -> {
                paymentTypeText(context.getString(R.string.cash))
                iconLeft = 0
            }
        }
        // A resource id of 0 leaves that side without a drawable.
        tvPaymentType.setCompoundDrawablesWithIntrinsicBounds(
            iconLeft, 0,
            R.drawable.selector_additional_chevron, 0
        )
    }

    private fun paymentTypeText(text: CharSequence) {
        tvPaymentType.text = text
    }

    /**
     * Undoes setAddOptionsNumber by restoring the chevron and removing the count from the layout.
     */
    fun hideAddOptions() {
        tvAdditional.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            R.drawable.selector_additional_chevron, 0
        )
        tvAddOptionsNumber.visibility=View.GONE
    }

    /**
     * Only shows the label; nothing in this class hides it.
     */
    fun showPaymentType(){
        tvPaymentType.visibility=View.VISIBLE
    }

    interface Listener {
        fun onPaymentTypeClick()
        fun onAdditionalClick()
    }
}
