/*
 * A dialog fragment with a transparent window that inflates a two-button layout and reports the
 * user's choice through a Callback. Continue calls onContinue, then onDismissed, then closes the
 * dialog. Cancel only closes it, so the callback hears nothing on that path. setCallback must be
 * called before the continue button is pressed, because the listener calls the stored callback
 * without a null check.
 */
package com.telnelia.whitelabelblank.errors;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialogFragment;

import ua.com.evos.merci723.R;

public class NotEnoughBonusesDialog extends AppCompatDialogFragment {

    private Callback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clears the window background so the inflated layout's own background shows instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_not_enough_bonuses_error, container, false);
        Button continueButton = v.findViewById(R.id.dialog_not_enough_bonuses_error_continueButton);
        // Order matters to the callback: onContinue fires before onDismissed, and both fire before
        // dismiss closes the dialog.
        continueButton.setOnClickListener(it -> {
            callback.onContinue();
            callback.onDismissed();
            dismiss();
        });

        Button cancelButton = v.findViewById(R.id.dialog_not_enough_bonuses_error_cancelButton);
        // Closing here bypasses the callback entirely, so neither onContinue nor onDismissed is
        // sent.
        cancelButton.setOnClickListener(it -> {
            dismiss();
        });

        return v;
    }

    public interface Callback {
        void onDismissed();

        void onContinue();
    }
}
