package com.telnelia.whitelabelblank.view.passive.navbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnelia.whitelabelblank.AppStyleables;

import ua.com.evos.merci723.R;

/**
 * Navigation button whose label and icon come from the MainNavigationButton styleable in layout
 * XML.
 */
public class MainNavigationButton extends LinearLayout {
    private final TextView text;
    private final ImageView image;

    public MainNavigationButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_main_nav_button, this);

        text = findViewById(R.id.view_main_nav_button_text);
        image = findViewById(R.id.view_main_nav_button_image);

        // Both default style arguments are 0, so only values set on the layout tag or its style
        // are read.
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                AppStyleables.MainNavigationButton,
                0,
                0
        );
        try {
            // Index 1 is the label and index 0 the drawable in AppStyleables.MainNavigationButton.
            // Keep these indices in step with that array's order.
            text.setText(attributes.getString(1));

            image.setImageDrawable(attributes.getDrawable(0));
        } finally {
            // TypedArray must be recycled even if reading a value throws, hence the finally.
            attributes.recycle();
        }
    }

    /**
     * Sets the selected state on both children so selector drawables and colour lists switch
     * together.
     */
    public void setChecked(final boolean value) {
        image.setSelected(value);
        text.setSelected(value);
    }
}
