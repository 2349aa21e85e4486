/*
 * Builds a horizontal radio group with one button per CarOption in declaration order, so a
 * button's child index equals its option's ordinal. Clicks write the option to the injected
 * OrderFormStoreApi. While the view is attached, each carOption emission checks the button at that
 * ordinal on the main thread. Injection runs after the buttons are made; the click listeners read
 * draftOrderModel only when clicked.
 */
package com.telnelia.whitelabelblank.view.cartype

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.model.CarOption
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.view.order.item.info.CarTypeView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import javax.inject.Inject

/** Container for the car type choice on the new order screen: one button a class, the draft's marked. */
class CarTypeSelector(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @Inject
    lateinit var draftOrderModel: OrderFormStoreApi
    private val group = RadioGroup(context)
    private var disposable: Disposable? = null

    init {
        group.orientation = RadioGroup.HORIZONTAL
        addView(group)
        for (option in CarOption.values()) {
            val button = RadioButton(context)
            button.setText(CarTypeView.resolveNameRes(option))
            // Only a user's pick sets the draft; marking the draft's option below does not.
            button.setOnClickListener { draftOrderModel.setCarOption(option) }
            group.addView(button)
        }
        // The layout preview has no MainApplication, so injection is skipped there, and so is the
        // subscription in onAttachedToWindow.
        if (!isInEditMode) {
            (context.applicationContext as MainApplication).getNewOrderComponent().inject(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            disposable = draftOrderModel.carOption.observeOn(AndroidSchedulers.mainThread())
                .subscribe { (group.getChildAt(it.ordinal) as RadioButton).isChecked = true }
        }
    }

    override fun onDetachedFromWindow() {
        // Disposing before super stops later emissions from checking buttons of a detached view.
        disposable?.dispose()
        super.onDetachedFromWindow()
    }
}
