/*
 * Navigation button that inflates a text-and-icon layout into a LinearLayout and reads its label
 * and icon from XML attributes. It copies a checked flag onto the selected state of both children,
 * so selector drawables and colors can react to it.
 */
package com.telnelia.whitelabelblank.view.passive.navbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ua.com.evos.merci723.R;

public class MainNavigationButton extends LinearLayout {
    private final TextView text;
    private final ImageView image;

    public MainNavigationButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_main_nav_button, this);

        text = findViewById(R.id.view_main_nav_button_text);
        image = findViewById(R.id.view_main_nav_button_image);

        // Both attributes are optional. A missing label gives null text and a missing icon a null
        // drawable. The TypedArray is recycled in finally, so it is released even if a setter
        // throws.
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.MainNavigationButton,
                0,
                0
        );
        try {
            text.setText(attributes.getString(R.styleable.MainNavigationButton_navButtonText));

            image.setImageDrawable(attributes.getDrawable(R.styleable.MainNavigationButton_navButtonIcon));
        } finally {
            attributes.recycle();
        }
    }

    public void setChecked(final boolean value) {
        image.setSelected(value);
        text.setSelected(value);
    }
}
