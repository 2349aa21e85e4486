package com.telnelia.whitelabelblank.view.clearabletext

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

/** Order parameter row: the value (or a hint) opens an editor on click, a clear button resets it. */
open class ClearableParameterRowWithLabel(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val valueText = TextView(context)
    private val clearButton = ImageButton(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Zero width with weight 1 gives the text all the room the button leaves, so a long value
        // never pushes the clear button off the row.
        addView(valueText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        // Hidden at start to match the empty value; setValue and clearValue keep the button in
        // step with the text from then on.
        clearButton.visibility = GONE
        addView(clearButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnRowClickListener(listener: () -> Unit) {
        // The whole row takes the click, text included, as the text view sets no click listener of
        // its own.
        setOnClickListener { listener() }
    }

    fun setOnClearButtonClickListener(listener: () -> Unit) {
        clearButton.setOnClickListener { listener() }
    }

    fun setHint(hint: String) {
        valueText.hint = hint
    }

    /** Shows the value; the clear button shows only for a non-empty value. */
    fun setValue(value: String) {
        valueText.text = value
        clearButton.visibility = if (value.isEmpty()) GONE else VISIBLE
    }

    /** Empties the value, so the hint shows, and hides the clear button. */
    fun clearValue() {
        valueText.text = ""
        clearButton.visibility = GONE
    }
}
