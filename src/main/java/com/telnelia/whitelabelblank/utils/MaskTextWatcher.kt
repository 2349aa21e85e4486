/*
 * Inserts literal mask characters into the text as the user types, and does nothing during
 * deletions or when its own edits call the watcher again.
 */
package com.telnelia.whitelabelblank.utils

import android.text.Editable
import android.text.TextWatcher

class MaskTextWatcher(private val mask: String) : TextWatcher {

    private var isFormatting: Boolean = false
    private var isDeleting: Boolean = false

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // A change that removes more characters than it adds counts as a deletion.
        isDeleting = count > after
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun afterTextChanged(editable: Editable) {
        if (!isFormatting && !isDeleting) {
            isFormatting = true
            val length = editable.length
            if (length < mask.length) {
                val nextChar = mask[length]
                if (nextChar == '#') {
                    if (length > 0 && mask[length - 1] != '#') {
                        editable.insert(length - 1, mask, length - 1, length)
                    }
                } else {
                    // With mask "##/##" and text "12", the '/' at index 2 is appended, giving
                    // "12/".
                    editable.append(nextChar)
                }
            }
            isFormatting = false
        }
    }

}
