/*
 * Builds styled radio buttons for payment types, each tagged with its PayTypeData, and reads the
 * chosen type back from a RadioGroup holding them. The tag set in createPayTypeButton is what
 * getSelectedPayType checks, and it falls back to a default when no checked button carries one.
 */
package com.telnelia.whitelabelblank.mvp.profile.cardpay

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.telnelia.whitelabelblank.model.order.PayTypeData
import ua.com.evos.merci723.R

object PayTypeButtonFactory {
    fun createPayTypeButton(
        context: Context,
        text: String,
        @DrawableRes startDrawable: Int,
        payTag: PayTypeData,
        @DrawableRes buttonDrawableRes: Int? = null
    ): RadioButton {
        val radioButton = RadioButton(context)
        TextViewCompat.setTextAppearance(radioButton, R.style.General_CardText)
        radioButton.background = null
        // 52 dp turned into pixels with the system display density, for example 104 px at density
        // 2.0; the drawable padding below converts 16 dp the same way.
        val height = (52 * Resources.getSystem().displayMetrics.density).toInt()
        radioButton.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        radioButton.compoundDrawablePadding = (16 * Resources.getSystem().displayMetrics.density).toInt()
        radioButton.tag = payTag
        radioButton.text = text
        buttonDrawableRes?.let {
            radioButton.buttonDrawable = ContextCompat.getDrawable(context, it)
        }
        radioButton.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        // With RTL layout the radio indicator is drawn on the right, across from the left compound
        // drawable.
        radioButton.layoutDirection = View.LAYOUT_DIRECTION_RTL
        radioButton.setCompoundDrawablesWithIntrinsicBounds(startDrawable, 0, 0, 0)
        return radioButton
    }

    fun getSelectedPayType(radioGroup: RadioGroup): PayTypeData {
        // With no children the range is empty and the default is returned; otherwise the first
        // checked RadioButton with a PayTypeData tag wins.
        for (i in 0..(radioGroup.childCount - 1)) {
            val radioButton = radioGroup.getChildAt(i)
            if (radioButton is RadioButton
                && radioButton.tag is PayTypeData
                && radioButton.isChecked){
                return radioButton.tag as PayTypeData
            }
        }
        return PayTypeData.createDefault()
    }
}
