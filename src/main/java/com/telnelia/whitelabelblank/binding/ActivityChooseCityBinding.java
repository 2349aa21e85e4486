/*
 * Binds the activity_choose_city layout to typed fields for a Lottie loader animation, its
 * FrameLayout, a RecyclerView city list and a toolbar. inflate builds the view tree and always
 * finishes in bind. bind looks up each required view in a fixed order and either returns a binding
 * holding all four plus the root, or throws naming the first one it could not find.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import ua.com.evos.merci723.R;

public final class ActivityChooseCityBinding implements ViewBinding {
    public final LottieAnimationView animationLoader;
    public final RecyclerView cityList;
    public final FrameLayout loader;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;

    private ActivityChooseCityBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, RecyclerView recyclerView, FrameLayout frameLayout, Toolbar toolbar2) {
        this.rootView = constraintLayout;
        this.animationLoader = lottieAnimationView;
        this.cityList = recyclerView;
        this.loader = frameLayout;
        this.toolbar = toolbar2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityChooseCityBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent, so the root's layout_ attributes are not turned into LayoutParams
        // and the view stays detached.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attaches to viewGroup only when attachToParent is true, after inflating detached. A null
     * viewGroup with attachToParent true throws on addView.
     */
    public static ActivityChooseCityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup serves only to generate LayoutParams here; attachToRoot false keeps the
        // inflater from adding the view.
        View root = layoutInflater.inflate(R.layout.activity_choose_city, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityChooseCityBinding bind(View view) {
        View view2;
        // i starts at the first ID, so the outermost failure branch needs no assignment. Each
        // later branch overwrites it with the ID whose lookup returned null; for example, a
        // missing loader leaves i = R.id.loader.
        int i = R.id.animationLoader;
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.animationLoader);
        if (lottieAnimationView != null) {
            RecyclerView recyclerView = view.findViewById(R.id.cityList);
            if (recyclerView != null) {
                FrameLayout frameLayout = view.findViewById(R.id.loader);
                if (frameLayout != null) {
                    Toolbar toolbar2 = view.findViewById(R.id.toolbar);
                    if (toolbar2 != null) {
                        // The root cast throws ClassCastException if the layout root is not a
                        // ConstraintLayout.
                        return new ActivityChooseCityBinding((ConstraintLayout) view, lottieAnimationView, recyclerView, frameLayout, toolbar2);
                    }
                    view2 = view;
                    i = R.id.toolbar;
                } else {
                    view2 = view;
                    i = R.id.loader;
                }
            } else {
                view2 = view;
                i = R.id.cityList;
            }
        } else {
            view2 = view;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
