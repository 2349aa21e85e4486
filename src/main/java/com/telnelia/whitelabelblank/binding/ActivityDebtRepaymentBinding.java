/*
 * Binds the activity_debt_repayment layout: a LinearLayout root holding a progress bar, a
 * RadioGroup of cards and two text views. inflate produces the tree and passes it to bind. bind
 * looks up five required views in order, tbMain among them, and throws at the first absent one
 * instead of returning a partly filled binding.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.merci723.R;

public final class ActivityDebtRepaymentBinding implements ViewBinding {
    public final ProgressBar pbProgress;
    private final LinearLayout rootView;
    public final RadioGroup rgCards;
    public final TextView tvAddCard;
    public final TextView tvPayOffDescription;

    private ActivityDebtRepaymentBinding(LinearLayout linearLayout, ProgressBar progressBar, RadioGroup radioGroup, Toolbar toolbar, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.pbProgress = progressBar;
        this.rgCards = radioGroup;
        this.tvAddCard = textView;
        this.tvPayOffDescription = textView2;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityDebtRepaymentBinding inflate(LayoutInflater layoutInflater) {
        // No parent is given, so layout_ attributes on the root are dropped and the caller must
        // attach the view.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Adds the inflated view to viewGroup only when attachToParent is true. That needs a non-null
     * viewGroup.
     */
    public static ActivityDebtRepaymentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here; viewGroup only supplies LayoutParams, and the addView below
        // does the attaching.
        View root = layoutInflater.inflate(R.layout.activity_debt_repayment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityDebtRepaymentBinding bind(View view) {
        View view2;
        // i is preset to the first ID so the outer else can throw without setting it; deeper
        // failures overwrite it.
        int i = R.id.pbProgress;
        ProgressBar progressBar = view.findViewById(R.id.pbProgress);
        if (progressBar != null) {
            RadioGroup radioGroup = view.findViewById(R.id.rgCards);
            if (radioGroup != null) {
                Toolbar toolbar = view.findViewById(R.id.tbMain);
                if (toolbar != null) {
                    TextView textView = view.findViewById(R.id.tvAddCard);
                    if (textView != null) {
                        TextView textView2 = view.findViewById(R.id.tvPayOffDescription);
                        if (textView2 != null) {
                            // The cast requires the layout root to be a LinearLayout, or
                            // ClassCastException is thrown.
                            return new ActivityDebtRepaymentBinding((LinearLayout) view, progressBar, radioGroup, toolbar, textView, textView2);
                        }
                        view2 = view;
                        i = R.id.tvPayOffDescription;
                    } else {
                        view2 = view;
                        i = R.id.tvAddCard;
                    }
                } else {
                    view2 = view;
                    i = R.id.tbMain;
                }
            } else {
                view2 = view;
                i = R.id.rgCards;
            }
        } else {
            view2 = view;
        }
        // Example: with pbProgress and rgCards found but tbMain not, i = R.id.tbMain, and
        // getResourceName turns it into the name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
