/*
 * Binds the activity_change_phone layout, exposing the ChangePhoneText, a ProgressButton and the
 * root ConstraintLayout. bind also requires a label TextView and a toolbar to be present. It
 * checks all four IDs in order and throws NullPointerException with the first missing one's
 * resource name.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.button.ProgressButton;
import com.telnelia.whitelabelblank.view.phone.ChangePhoneText;

import ua.com.evos.merci723.R;

public final class ChangePhoneBinding implements ViewBinding {
    public final ChangePhoneText changePhoneText;
    private final ConstraintLayout rootView;
    public final ProgressButton progressButton;

    private ChangePhoneBinding(ConstraintLayout constraintLayout, TextView textView, Toolbar toolbar,
            ChangePhoneText changePhoneText2, ProgressButton progressButton2) {
        this.rootView = constraintLayout;
        this.changePhoneText = changePhoneText2;
        this.progressButton = progressButton2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ChangePhoneBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and no attach, the root gets no LayoutParams from a parent.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached and attaches by hand only when attachToParent is true. In that case
     * viewGroup must be non-null.
     */
    public static ChangePhoneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // This binding inflates R.layout.activity_change_phone, whose name differs from the class
        // name. viewGroup only supplies LayoutParams, since attachToRoot is false.
        View root = layoutInflater.inflate(R.layout.activity_change_phone, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ChangePhoneBinding bind(View view) {
        View view2;
        // i starts at the label ID so the outer else throws without setting it. Inner failures
        // swap in their own ID; for example, a missing toolbar gives
        // R.id.activity_change_phone_toolbar.
        int i = R.id.activity_change_phone_label;
        TextView textView = view.findViewById(R.id.activity_change_phone_label);
        if (textView != null) {
            Toolbar toolbar = view.findViewById(R.id.activity_change_phone_toolbar);
            if (toolbar != null) {
                ChangePhoneText changePhoneText2 = view.findViewById(R.id.changePhoneText);
                if (changePhoneText2 != null) {
                    ProgressButton progressButton2 = view.findViewById(R.id.progressButton);
                    if (progressButton2 != null) {
                        // The cast fails with ClassCastException if the root is not a
                        // ConstraintLayout.
                        return new ChangePhoneBinding((ConstraintLayout) view, textView, toolbar, changePhoneText2, progressButton2);
                    }
                    view2 = view;
                    i = R.id.progressButton;
                } else {
                    view2 = view;
                    i = R.id.changePhoneText;
                }
            } else {
                view2 = view;
                i = R.id.activity_change_phone_toolbar;
            }
        } else {
            view2 = view;
        }
        // getResourceName turns the int ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
