package com.telnelia.whitelabelblank.view.address

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/** AutoCompleteTextView that filters and shows its drop-down from the first character (even empty text). */
class InstantAutoComplete(context: Context, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(context, attrs) {

    /**
     * Always true, so the threshold setting has no effect on this view.
     */
    override fun enoughToFilter(): Boolean = true
}
