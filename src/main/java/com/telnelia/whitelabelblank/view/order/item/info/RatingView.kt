/*
 * Builds a rating row of stars plus a toggle whose checkbox mark is hidden; checking the toggle
 * hides the bottom panel and unchecking shows it again. setData fills the stars from the order's
 * driverId and the toggle's text from driverName.
 */
package com.telnelia.whitelabelblank.view.order.item.info

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.utils.ButtonStyleHelper
import com.telnelia.whitelabelblank.utils.RatingStars
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView
import ua.com.evos.merci723.R

class RatingView : ConstraintLayout, OrderInfoView {
    private val starsLayout: LinearLayout
    private val commentSwitch: CheckBox
    private val commentText: TextView
    private val bottomPanel: LinearLayout

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_view_order_info_rating, this)
        starsLayout = findViewById(R.id.item_view_order_info_rating_starts_linearLayout)
        commentSwitch = findViewById(R.id.item_view_order_info_rating_comment_switch)
        ButtonStyleHelper.hideCheckBoxButton(commentSwitch)
        commentText = findViewById(R.id.item_view_order_info_rating_comment_text)
        bottomPanel = findViewById(R.id.item_view_order_info_rating_bottom_Panel)
        // The stars are created once here, so setData only updates their rating.
        RatingStars.populate(starsLayout, context)
        commentSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                bottomPanel.visibility = View.GONE
            else
                bottomPanel.visibility = View.VISIBLE
        }
    }

    override fun setData(order: Order) {
        if (order.hasDriverId()) {
            // Without a driverId the stars are left as they were, so a reused view keeps its
            // previous rating.
            RatingStars.setRating(starsLayout, order.driverId ?: 0)
        }

        if (order.hasDriverName()) {
            commentSwitch.visibility = View.VISIBLE
            commentText.text = order.driverName
        } else {
            // Hiding the toggle does not change its checked state, so the bottom panel keeps
            // whatever visibility it had.
            commentSwitch.visibility = View.GONE
        }
    }

    override fun setVisibility(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
