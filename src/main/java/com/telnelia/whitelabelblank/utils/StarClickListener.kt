/*
 * Redraws a star row with the clicked star's integer tag as the rating, via RatingStars.setRating.
 */
package com.telnelia.whitelabelblank.utils

import android.view.View
import android.widget.LinearLayout

internal class StarClickListener(private val layout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        val tag = v.tag
        if (tag is Int) {
            RatingStars.setRating(layout, tag)
        }
    }
}
