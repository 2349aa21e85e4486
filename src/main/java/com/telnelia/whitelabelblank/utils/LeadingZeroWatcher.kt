package com.telnelia.whitelabelblank.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class LeadingZeroWatcher(private val edit: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // setText fires onTextChanged again, so repeated leading zeros are stripped one per pass.
        // A lone "0" is kept.
        if (charSequence.length > 1 && charSequence.first() == '0') {
            edit.setText(charSequence.subSequence(1, charSequence.length).toString())
            // This puts the cursor at the end of the shortened text, which the nested passes may
            // have shortened further.
            edit.setSelection(edit.text.length)
        }
    }

    override fun afterTextChanged(editable: Editable) {}

}
