/*
 * Renders an order's price row from onOrderAction: a caption chosen by the fixed-price flag, a
 * whole-number sum, an optional added amount, a payment-type icon and an edit button.
 * updateLockState then decides what tapping that button does, replacing its click listener on
 * every call with either an error dialog or the car price dialog for the current order. The
 * binding and any open price dialog are released when the view leaves the window.
 */
package com.telnelia.whitelabelblank.view.order.item.info

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.telnelia.whitelabelblank.lookingforcar.CarPriceDialog
import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import com.telnelia.whitelabelblank.dialog.ResourceErrorDialog
import com.telnelia.whitelabelblank.binding.ItemViewOrderInfoPriceBinding
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.model.order.PayTypeData
import com.telnelia.whitelabelblank.utils.AddCostErrorMapper
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView
import com.telnelia.whitelabelblank.view.order.item.OrderItemListener
import ua.com.evos.merci723.R

/**
 * Price row with an optional edit button whose action depends on the bonus error and urgency.
 */
class PriceView : LinearLayoutCompat, OrderInfoView, OrderItemListener {

    /**
     * Held so onDetachedFromWindow can dismiss a dialog that is still showing.
     */
    private var priceDialog: CarPriceDialog? = null
    /**
     * Set in onOrderAction and read when the price dialog opens, so the dialog gets the latest
     * order's uid.
     */
    private var orderId: String = ""
    /**
     * Binding is inflated at construction and cleared on detach; getBinding binds the same child
     * views again after a detach.
     */
    private var binding: ItemViewOrderInfoPriceBinding? = ItemViewOrderInfoPriceBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * When true, the edit button is hidden and the added amount is never shown.
     */
    private var readOnly = false

    private fun getBinding(): ItemViewOrderInfoPriceBinding {
        // Relies on the inflated layout being child 0 of this view.
        return binding ?: ItemViewOrderInfoPriceBinding.bind(getChildAt(0)).also { binding = it }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, readOnly: Boolean) : this(context) {
        this.readOnly = readOnly
        // this(context) has already inflated the binding, so getBinding returns it directly here.
        if (readOnly) {
            getBinding().llPrice.gravity = Gravity.END
        }
    }

    /**
     * Data arrives through onOrderAction instead, which also needs the bonus error.
     */
    override fun setData(order: Order) {
    }

    /**
     * Both lock helpers only swap the drawable; the button stays clickable, and its listener
     * decides what a tap does.
     */
    private fun setLocked(addPriceButton: ImageView) {
        addPriceButton.setImageDrawable(ContextCompat.getDrawable(
            context, R.drawable.edit_price_button_disabled))
    }

    private fun setUnlocked(addPriceButton: ImageView) {
        addPriceButton.setImageDrawable(ContextCompat.getDrawable(
            context, R.drawable.edit_price_button))
    }

    private fun setupErrorDialogOnClick(@StringRes errorMessage: Int) {
        getBinding().ibPriceEdit.setOnClickListener {
            if (context is AppCompatActivity) {
                val errorDialog: BaseErrorDialog = ResourceErrorDialog(errorMessage)
                errorDialog.show((context as AppCompatActivity).supportFragmentManager, null)
            }
        }
    }

    private fun setupAddPriceDialogOnClick(order: Order) {
        getBinding().ibPriceEdit.setOnClickListener {
            if (context is AppCompatActivity) {
                // A new dialog is created for each tap, and only the newest one is kept for
                // dismissal on detach.
                priceDialog = CarPriceDialog()
                priceDialog!!.setOrderIdValue(orderId)
                priceDialog!!.setPlusState(order.isUrgent, order.passengers)
                priceDialog!!.show((context as AppCompatActivity).supportFragmentManager, null)
            }
        }
    }

    /**
     * A non-zero bonusErrorRes is passed on as the string resource id for the error dialog.
     */
    private fun updateLockState(bonusErrorRes: Int, order: Order) {
        if (readOnly) {
            getBinding().ibPriceEdit.visibility = View.GONE
        } else {
            getBinding().ibPriceEdit.visibility = View.VISIBLE
            when {
                // Any non-zero bonusErrorRes locks editing, whatever the order's urgency.
                bonusErrorRes != 0 -> {
                    setLocked(getBinding().ibPriceEdit)
                    setupErrorDialogOnClick(bonusErrorRes)
                }
                // Only urgent orders with bonusErrorRes 0 may open the price dialog.
                order.isUrgent -> {
                    setUnlocked(getBinding().ibPriceEdit)
                    setupAddPriceDialogOnClick(order)
                }
                else -> {
                    setLocked(getBinding().ibPriceEdit)
                    // Non-urgent orders get an error message chosen by the mapper from the order's
                    // passengers value.
                    setupErrorDialogOnClick(AddCostErrorMapper.getErrorMessageRes(
                        order.passengers))
                }
            }
        }

    }

    override fun setVisibility(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onOrderAction(order: Order, bonusErrorRes: Int) {
        orderId = order.orderUID
        // toInt truncates, so a price of 149.9 shows as 149.
        val priceValue = order.price.toInt()

        getBinding().tvPriceCaption.setText(if (order.isFixedPrice) R.string.rate else R.string.cost)
        getBinding().tvPriceSum.text = "$priceValue"

        // The 0.01 threshold treats tiny distance values as zero, and a shown value is truncated,
        // so 25.8 fills the pattern with 25.
        if (!readOnly && order.distance > 0.01) {
            getBinding().tvPriceAddSum.visibility = View.VISIBLE
            getBinding().tvPriceAddSum.text = String.format(
                context.getString(R.string.view_price_selector_add_price_pattern), order.distance.toInt())
        } else {
            getBinding().tvPriceAddSum.visibility = View.GONE
        }

        // Only bonus and card payments get an icon; any other type hides it, so a reused view
        // drops the old icon.
        if (order.paymentMethod.paymentType == PayTypeData.PaymentType.BONUS) {
            getBinding().ivPaymentType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bonus))
            getBinding().ivPaymentType.visibility = View.VISIBLE
        } else if (order.paymentMethod.paymentType == PayTypeData.PaymentType.CARD) {
            getBinding().ivPaymentType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.payment_icon_ac))
            getBinding().ivPaymentType.visibility = View.VISIBLE
        } else {
            getBinding().ivPaymentType.visibility = View.GONE
        }

        // Runs last so the button state matches the order just rendered.
        updateLockState(bonusErrorRes, order)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses only a dialog that is still added to a fragment manager.
        priceDialog?.let {
            if (it.isAdded) it.dismiss()
        }
        binding = null
    }
}
