/*
 * Binds the activity_login layout to typed fields under a ConstraintLayout root: a CityButton, a
 * login Button, a ChangePhoneText, background and logo images and a ProgressBar. inflate builds
 * the tree and hands it to bind. bind fetches all six views in a fixed order and returns a binding
 * only when every one is found; otherwise it throws NullPointerException naming the first missing
 * ID.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.button.CityButton;
import com.telnelia.whitelabelblank.view.phone.ChangePhoneText;

import ua.com.evos.merci723.R;

public final class ActivityLoginBinding implements ViewBinding {
    public final CityButton btnChooseCity;
    public final Button btnLogin;
    public final ChangePhoneText changePhoneText;
    public final ImageView ivBackground;
    public final ImageView ivLogo;
    public final ProgressBar progressBar;
    private final ConstraintLayout rootView;

    private ActivityLoginBinding(ConstraintLayout constraintLayout, CityButton cityButton, Button button, ChangePhoneText changePhoneText2, ImageView imageView, ImageView imageView2, ProgressBar progressBar2) {
        this.rootView = constraintLayout;
        this.btnChooseCity = cityButton;
        this.btnLogin = button;
        this.changePhoneText = changePhoneText2;
        this.ivBackground = imageView;
        this.ivLogo = imageView2;
        this.progressBar = progressBar2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater layoutInflater) {
        // Uses no parent, so the root keeps no parent-made LayoutParams and stays detached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached and attaches only when attachToParent is true. viewGroup must then be
     * non-null.
     */
    public static ActivityLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup lends its LayoutParams to the root; the inflater does not attach because
        // attachToRoot is false.
        View root = layoutInflater.inflate(R.layout.activity_login, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View view) {
        View view2;
        // i holds R.id.btnChooseCity up front, which is the ID reported if the first lookup fails;
        // each deeper else branch replaces it.
        int i = R.id.btnChooseCity;
        CityButton cityButton = view.findViewById(R.id.btnChooseCity);
        if (cityButton != null) {
            Button button = view.findViewById(R.id.btnLogin);
            if (button != null) {
                // findViewById must return a ChangePhoneText here; a view of another class under
                // this ID would throw ClassCastException at the assignment.
                ChangePhoneText changePhoneText2 = view.findViewById(R.id.changePhoneText);
                if (changePhoneText2 != null) {
                    ImageView imageView = view.findViewById(R.id.ivBackground);
                    if (imageView != null) {
                        ImageView imageView2 = view.findViewById(R.id.ivLogo);
                        if (imageView2 != null) {
                            ProgressBar progressBar2 = view.findViewById(R.id.progressBar);
                            if (progressBar2 != null) {
                                // The root cast throws ClassCastException unless the layout root
                                // is a ConstraintLayout.
                                return new ActivityLoginBinding((ConstraintLayout) view, cityButton, button, changePhoneText2, imageView, imageView2, progressBar2);
                            }
                            view2 = view;
                            i = R.id.progressBar;
                        } else {
                            view2 = view;
                            i = R.id.ivLogo;
                        }
                    } else {
                        view2 = view;
                        i = R.id.ivBackground;
                    }
                } else {
                    view2 = view;
                    i = R.id.changePhoneText;
                }
            } else {
                view2 = view;
                i = R.id.btnLogin;
            }
        } else {
            view2 = view;
        }
        // Example: with btnChooseCity, btnLogin and changePhoneText found but ivBackground
        // missing, i is R.id.ivBackground and the message ends in its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
