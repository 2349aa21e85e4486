/*
 * Draws the theme's list divider drawable below each attached RecyclerView child, narrowed by left
 * and right insets. The constructor reads the divider and converts the insets once, and onDraw
 * reuses them on every pass. A flag decides whether the last attached child also gets a divider.
 */
package com.telnelia.whitelabelblank.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration : RecyclerView.ItemDecoration {

    private var divider: Drawable? = null
    private var leftInset: Int = 0
    private var rightInset: Int = 0
    private var showLastDivider = false

    constructor(context: Context, leftInsetPx: Float = 0f, rightInsetPx: Float = 0f, showLastDivider: Boolean = false) {
        val typedArray = context.obtainStyledAttributes(ATTRS)
        divider = typedArray.getDrawable(0)
        typedArray.recycle()
        // Each inset value is treated as dp and converted to pixels; for example 16 at density 2.0
        // gives 32, and toInt drops any fraction.
        leftInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftInsetPx, context.getResources().getDisplayMetrics()).toInt()
        rightInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightInsetPx, context.getResources().getDisplayMetrics()).toInt()
        this.showLastDivider = showLastDivider
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Every divider spans the same horizontal range: the parent's padded width, narrowed by
        // both insets.
        val left = parent.getPaddingLeft() + leftInset
        val right = parent.getWidth() - parent.getPaddingRight() - rightInset

        val childCount = parent.getChildCount()
        for (i in 0..childCount - 1) {
            // Returning here ends the loop at the last attached child, so 5 children give 4
            // dividers unless showLastDivider is true; with zero children the range is empty and
            // nothing is drawn.
            if (i == childCount - 1 && !showLastDivider) {
                return
            }
            val child = parent.getChildAt(i)

            val params = child.getLayoutParams() as RecyclerView.LayoutParams

            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = child.getBottom() + params.bottomMargin
            val bottom = top + divider!!.getIntrinsicHeight()

            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(canvas)
        }
    }

    companion object {

        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
