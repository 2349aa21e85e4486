/*
 * Binds the activity_add_cart layout: inflate builds the view tree and passes it to bind, which
 * requires a tbMain view and wraps the root ConstraintLayout, the only view this binding exposes.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.merci723.R;

public final class ActivityAddCartBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ActivityAddCartBinding(ConstraintLayout constraintLayout, Toolbar toolbar) {
        this.rootView = constraintLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAddCartBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent, the root's layout_ attributes get no LayoutParams and the view is
        // left detached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached, then adds to viewGroup only when attachToParent is true. With
     * attachToParent true, viewGroup must be non-null or addView throws.
     */
    public static ActivityAddCartBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup only supplies LayoutParams here, since attachToRoot is false.
        View root = layoutInflater.inflate(R.layout.activity_add_cart, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityAddCartBinding bind(View view) {
        Toolbar toolbar = view.findViewById(R.id.tbMain);
        if (toolbar != null) {
            return new ActivityAddCartBinding((ConstraintLayout) view, toolbar);
        }
        // Reached only when tbMain is absent; the cast above also throws ClassCastException if
        // view is not a ConstraintLayout.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tbMain)));
    }
}
