/*
 * A settings-style row that inflates a layout with a label, a value and a chevron icon into
 * itself, then fills them from XML attributes. The child references must be looked up before any
 * attribute is applied. The edit flag controls two things at once: whether the chevron is shown
 * and whether the row is enabled.
 */
package com.telnelia.whitelabelblank.view.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ua.com.evos.merci723.R;

public class MenuItemCustomView extends ConstraintLayout {

    private TextView labelView;
    private TextView valueView;
    private ImageView chevronView;

    public MenuItemCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initViews must run first, because the attribute handling below writes into labelView,
        // valueView and chevronView, which stay null until inflation finds them.
        initViews();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MenuItemCustomView, 0, 0);

        try {
            if (attributes.hasValue(R.styleable.MenuItemCustomView_menuItemLabel)) {
                labelView.setText(attributes.getString(R.styleable.MenuItemCustomView_menuItemLabel));
            }
            if (attributes.hasValue(R.styleable.MenuItemCustomView_menuItemValue)) {
                valueView.setText(attributes.getString(R.styleable.MenuItemCustomView_menuItemValue));
            }
            // When the attribute is absent, setEditEnabled is not called, so the chevron keeps
            // whatever visibility the inflated layout gives it.
            if (attributes.hasValue(R.styleable.MenuItemCustomView_menuItemEditEnabled)) {
                setEditEnabled(attributes.getBoolean(R.styleable.MenuItemCustomView_menuItemEditEnabled, false));
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            attributes.recycle();
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_item, this);
        labelView = findViewById(R.id.view_item_label);
        valueView = findViewById(R.id.view_item_value);
        chevronView = findViewById(R.id.view_item_chevronImage);
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    /**
     * The chevron is shown only while editing is allowed, and setEnabled is applied to the whole
     * row, not only to the chevron.
     */
    public void setEditEnabled(boolean flag) {
        if (flag) {
            chevronView.setVisibility(VISIBLE);
        } else {
            chevronView.setVisibility(GONE);
        }

        setEnabled(flag);
    }

    public void setLabel(String labelText) {
        labelView.setText(labelText);
    }

    /**
     * The listener goes on the row itself, so a tap anywhere on it triggers the listener, not only
     * a tap on a child.
     */
    public void setOnRowClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setValue(String text) {
        valueView.setText(text);
    }
}
