package com.telnelia.whitelabelblank.utils

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import ua.com.evos.merci723.R

object RatingStars {


    /**
     * Clears and populates given layout with 5 [ImageView] of rating stars.
     * Stars can optionally be made clickable.
     *
     * @param layout [LinearLayout] to populate and click,
     * @param context required to create [ImageView] programmatically
     * @param clickable (optional) when true, re-draws stars by the clicked [ImageView]'s tag (value between 1 and 5) after it is clicked.
     *
     * [setRating] can also be used to tag [layout].
     */
    fun populate(layout: LinearLayout, context: Context?, clickable: Boolean = false) {
        layout.removeAllViews()
        // The tags 1..5 are the values setRating compares against, so the children must keep this
        // order and type.
        for (rating in 1..5) {
            val imageView = ImageView(context).apply {
                setImageResource(R.drawable.ic_star_unselected)
                adjustViewBounds = true
                tag = rating
            }
            layout.addView(imageView)
            if (clickable) {
                // Every star gets its own listener, but they all share the layout so that a click
                // redraws the whole row.
                imageView.setOnClickListener(StarClickListener(layout))
            }
        }
    }

    /**
     * Colorizes all [ImageView] children of layout according to [rating]. [layout.children][LinearLayout.getChildAt] must be [ImageView] and have [Int][Integer] as [tag][LinearLayout.getTag].
     *
     * Passed [rating] will be used to set [layout.tag][LinearLayout.getTag]
     * @param layout [LinearLayout] object containing [ImageView] children that must contain rating value of themselves in [ImageView.getTag]
     * @param rating value between 1 and 5
     */
    fun setRating(layout: LinearLayout, rating: Int) {
        val count = layout.childCount
        for (i in 0 until count) {
            val child = layout.getChildAt(i)
            // Children that are not ImageViews, or that lack an Int tag, are left untouched.
            if (child is ImageView) {
                val tag = child.tag
                if (tag is Int) {
                    // Stars up to and including rating are selected. A rating of 0 or less clears
                    // them all, and 5 or more fills them all.
                    if (tag <= rating) {
                        child.setImageResource(R.drawable.ic_star_selected)

                    } else {
                        child.setImageResource(R.drawable.ic_star_unselected)
                    }
                }
            }
        }
        // The layout tag keeps the current rating so callers can read the chosen value back.
        layout.tag = rating
    }
}
