/*
 * Moves focus on once the EditText holds at least maxLength characters, preferring its next-right
 * focus target over next-down and finding the target inside the given view.
 */
package com.telnelia.whitelabelblank.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

class FocusAdvanceWatcher(
        private val editText: EditText, private val view: View, private val maxLength: Int
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun afterTextChanged(editable: Editable) {
        if (editable.toString().length >= maxLength) {
            // Only an id above zero counts as a set target; otherwise focus stays where it is.
            if (editText.nextFocusRightId > 0) {
                view.findViewById<View>(editText.nextFocusRightId).requestFocus()
            } else if (editText.nextFocusDownId > 0) {
                view.findViewById<View>(editText.nextFocusDownId).requestFocus()
            }
        }
    }

}
