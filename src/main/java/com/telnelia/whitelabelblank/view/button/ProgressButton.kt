package com.telnelia.whitelabelblank.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Button whose label (android:text) is swapped for a progress spinner while an action runs. */
class ProgressButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val label = TextView(context)
    private val progress = ProgressBar(context)

    init {
        // A FrameLayout is not clickable by default, so this is needed for presses and clicks.
        isClickable = true
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            try {
                // The label comes from android:text in the layout; null when it is not set.
                label.text = getText(0)
            } finally {
                // Recycled in finally so the typed array is returned even if reading fails.
                recycle()
            }
        }
        label.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progress.visibility = GONE
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Shows the spinner instead of the label and ignores clicks until [hideProgress]. */
    fun showProgress() {
        // INVISIBLE, not GONE, so the button keeps the label's size while the spinner shows.
        label.visibility = INVISIBLE
        progress.visibility = VISIBLE
        isEnabled = false
    }

    /** Brings back the label and makes the button clickable again. */
    fun hideProgress() {
        progress.visibility = GONE
        label.visibility = VISIBLE
        isEnabled = true
    }
}
