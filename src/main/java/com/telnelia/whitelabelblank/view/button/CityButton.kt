package com.telnelia.whitelabelblank.view.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** Button showing the chosen city; it opens the city list only while a choice is available. */
class CityButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    fun setOnButtonClickListener(listener: () -> Unit) {
        // Replaces any earlier click listener; while disabled the button delivers no clicks.
        setOnClickListener { listener() }
    }

    /** With a single city there is nothing to choose, so the button is disabled. */
    fun setAvailable(available: Boolean) {
        isEnabled = available
    }
}
