/*
 * Binds the activity_loading layout, exposing a background image, a logo image and the root
 * ConstraintLayout. bind requires those two images and a progressBar view, and throws
 * NullPointerException with the first missing view's resource name.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.merci723.R;

public final class ActivityLoadingBinding implements ViewBinding {
    public final ImageView ivBackground;
    public final ImageView ivLogo;
    private final ConstraintLayout rootView;

    private ActivityLoadingBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ProgressBar progressBar) {
        this.rootView = constraintLayout;
        this.ivBackground = imageView;
        this.ivLogo = imageView2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLoadingBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent, no LayoutParams are derived for the root and nothing is attached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attaches to viewGroup only when attachToParent is true. A null viewGroup then throws on
     * addView.
     */
    public static ActivityLoadingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is given for LayoutParams only; attachToRoot false leaves attaching to
        // addView.
        View root = layoutInflater.inflate(R.layout.activity_loading, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoadingBinding bind(View view) {
        View view2;
        // Preset to the first ID so a missing ivBackground reaches the throw without an
        // assignment. Later misses overwrite it; for example, a missing ivLogo gives i =
        // R.id.ivLogo.
        int i = R.id.ivBackground;
        ImageView imageView = view.findViewById(R.id.ivBackground);
        if (imageView != null) {
            ImageView imageView2 = view.findViewById(R.id.ivLogo);
            if (imageView2 != null) {
                ProgressBar progressBar = view.findViewById(R.id.progressBar);
                if (progressBar != null) {
                    // progressBar must be found for bind to succeed, though the binding exposes no
                    // field for it.
                    return new ActivityLoadingBinding((ConstraintLayout) view, imageView, imageView2, progressBar);
                }
                view2 = view;
                i = R.id.progressBar;
            } else {
                view2 = view;
                i = R.id.ivLogo;
            }
        } else {
            view2 = view;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
