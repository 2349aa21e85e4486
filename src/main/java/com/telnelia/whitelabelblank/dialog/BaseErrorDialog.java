/*
 * Abstract base for simple error popups in which subclasses supply only a title and a message. It
 * inflates a shared error layout on a transparent window, fills both text views from those two
 * hooks, and wires the OK button to dismiss. Showing goes through an add transaction committed
 * allowing state loss, and the dialog dismisses itself whenever its host pauses. An optional
 * listener hears of each dismissal before the fragment's own handling runs.
 */
package com.telnelia.whitelabelblank.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ua.com.evos.merci723.R;

public abstract class BaseErrorDialog extends AppCompatDialogFragment {

    private DismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clears the default window background so only the inflated layout's own drawing is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    // Adds the dialog through a transaction; a state error is reported instead of crashing.
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.add(this, tag);

            // This commit is allowed after the host has saved its state, but the added dialog can
            // then be lost if the host is later restored from that state.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Set dialog dismiss listener.
     *
     * @param dismissListener dismiss listener
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_error, container, false);

        TextView messageView = view.findViewById(R.id.dialog_error_message);
        // The two abstract hooks run here, on each view creation, so subclasses can read the
        // context and arguments at this point.
        messageView.setText(getMessage());

        TextView titleView = view.findViewById(R.id.dialog_error_title);
        titleView.setText(getTitle());

        Button button = view.findViewById(R.id.dialog_error_okButton);
        button.setOnClickListener(v -> dismiss());

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The listener is optional; with none set, only the superclass handling runs.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses on every pause, so the dialog does not outlive the host going to the
        // background or being recreated.
        dismiss();
    }

    protected abstract String getMessage();

    protected abstract String getTitle();

    public interface DismissListener {
        void onDismiss();
    }

}
