/*
 * Binds the activity_code layout, whose root is a LinearLayoutCompat, exposing a code entry field,
 * two ProgressButtons for enabled and disabled submit, and three text views. inflate creates the
 * tree and always goes through bind. bind requires seven views, tbMain included, and stops at the
 * first one missing. tbMain is checked for presence but kept in no field.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.button.ProgressButton;

import ua.com.evos.merci723.R;

public final class ActivityCodeBinding implements ViewBinding {
    public final AppCompatEditText eCode;
    public final ProgressButton progressButtonSubmit;
    public final ProgressButton progressButtonSubmitDisabled;
    private final LinearLayoutCompat rootView;
    public final TextView tvCodeLabel;
    public final TextView tvSendAgain;
    public final TextView tvSendAgainInfo;

    private ActivityCodeBinding(LinearLayoutCompat linearLayoutCompat, AppCompatEditText appCompatEditText, ProgressButton progressButton, ProgressButton progressButton2, Toolbar toolbar, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = linearLayoutCompat;
        this.eCode = appCompatEditText;
        this.progressButtonSubmit = progressButton;
        this.progressButtonSubmitDisabled = progressButton2;
        this.tvCodeLabel = textView;
        this.tvSendAgain = textView2;
        this.tvSendAgainInfo = textView3;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static ActivityCodeBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with no parent and no attach, so the root gets no parent-derived LayoutParams.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached and adds to viewGroup only when attachToParent is true. In that case
     * viewGroup must be non-null.
     */
    public static ActivityCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Giving viewGroup as parent with attachToRoot false lets its LayoutParams apply to the
        // root, while the addView below stays the only attach step.
        View root = layoutInflater.inflate(R.layout.activity_code, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityCodeBinding bind(View view) {
        View view2;
        // i begins as R.id.eCode, the ID reported when the very first lookup fails; every deeper
        // else branch swaps in its own ID.
        int i = R.id.eCode;
        AppCompatEditText appCompatEditText = view.findViewById(R.id.eCode);
        if (appCompatEditText != null) {
            ProgressButton progressButton = view.findViewById(R.id.progressButtonSubmit);
            if (progressButton != null) {
                ProgressButton progressButton2 = view.findViewById(R.id.progressButtonSubmitDisabled);
                if (progressButton2 != null) {
                    // tbMain is required here, so a layout without it fails bind.
                    Toolbar toolbar = view.findViewById(R.id.tbMain);
                    if (toolbar != null) {
                        TextView textView = view.findViewById(R.id.tvCodeLabel);
                        if (textView != null) {
                            TextView textView2 = view.findViewById(R.id.tvSendAgain);
                            if (textView2 != null) {
                                TextView textView3 = view.findViewById(R.id.tvSendAgainInfo);
                                if (textView3 != null) {
                                    // Argument order must match the constructor's parameters. The
                                    // two ProgressButtons share a type, so swapping them would
                                    // still compile.
                                    return new ActivityCodeBinding((LinearLayoutCompat) view, appCompatEditText, progressButton, progressButton2, toolbar, textView, textView2, textView3);
                                }
                                view2 = view;
                                i = R.id.tvSendAgainInfo;
                            } else {
                                view2 = view;
                                i = R.id.tvSendAgain;
                            }
                        } else {
                            view2 = view;
                            i = R.id.tvCodeLabel;
                        }
                    } else {
                        view2 = view;
                        i = R.id.tbMain;
                    }
                } else {
                    view2 = view;
                    i = R.id.progressButtonSubmitDisabled;
                }
            } else {
                view2 = view;
                i = R.id.progressButtonSubmit;
            }
        } else {
            view2 = view;
        }
        // Example: if eCode, both buttons and tbMain are found but tvCodeLabel is not, i is
        // R.id.tvCodeLabel and the message ends with that ID's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
    }
}
