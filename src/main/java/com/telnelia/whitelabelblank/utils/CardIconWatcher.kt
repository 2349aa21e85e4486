/*
 * After every edit, sets an EditText's start icon to the card brand that CardUtils detects from
 * its text.
 */
package com.telnelia.whitelabelblank.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.content.ContextCompat

class CardIconWatcher(private val editText: EditText) : TextWatcher {

    /**
     * These are captured once, at construction, so on each edit the top, end and bottom drawables
     * are reset to these originals.
     */
    private val compoundDrawables = editText.compoundDrawables

    override fun afterTextChanged(editable: Editable) {
        val cardNumber = editable.toString()
        val iconRes = CardUtils.getCardIconRes(cardNumber)
        val drawableStart = ContextCompat.getDrawable(editText.context, iconRes)
        editText.setCompoundDrawablesWithIntrinsicBounds(drawableStart, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
}
