/*
 * A custom action bar that inflates its own layout into itself and exposes a title, a back button
 * and a menu button. The title comes from the backTitleText XML attribute at inflation time, or
 * later from setTitle. The host view sets the click listeners and the menu button's icon and
 * visibility.
 */
package com.telnelia.whitelabelblank.view.actionbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import ua.com.evos.merci723.R

class ActionBarBackTitle constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private val titleView: TextView
    private val backButton: ImageButton
    private val menuButton: ImageButton

    init {
        // Inflating with this as the root attaches the layout to this FrameLayout and returns it,
        // so the findViewById lookups below search the inflated children.
        val root = inflate(context, R.layout.view_action_bar_back_title, this)
        titleView = root.findViewById(R.id.action_bar_text_view_title)
        backButton = root.findViewById(R.id.action_bar_image_button_back)
        menuButton = root.findViewById(R.id.action_bar_menu_button)

        // The hasValue check on backTitleText
        // keeps the layout's own title text when that attribute is absent.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ActionBarBackTitle, 0, 0)
        try {
            if (array.hasValue(R.styleable.ActionBarBackTitle_backTitleText)) {
                titleView.text = array.getString(R.styleable.ActionBarBackTitle_backTitleText)
            }
        } finally {
            array.recycle()
        }
    }

    fun setOnBackButtonClickListener(listener: View.OnClickListener?) {
        backButton.setOnClickListener(listener)
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setMenuButtonVisibility(visibility: Int) {
        menuButton.visibility = visibility
    }

    fun setMenuButtonIcon(icon: Drawable?){
        menuButton.setImageDrawable(icon)
    }

    fun setOnMenuButtonClickListener(listener: View.OnClickListener?) {
        menuButton.setOnClickListener(listener)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }
}
