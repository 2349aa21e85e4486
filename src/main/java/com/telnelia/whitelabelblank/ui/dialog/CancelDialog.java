/*
 * Base for two-button confirmation dialogs whose subclasses supply only the title and subtitle
 * string resources. The OK button calls the registered CancelListener and then dismisses. The
 * other button only dismisses. The fragment is retained across configuration changes, so its
 * listener survives rotation. It still dismisses itself whenever it pauses, so it never outlives
 * leaving the screen.
 */
package com.telnelia.whitelabelblank.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import timber.log.Timber;
import ua.com.evos.merci723.R;

public abstract class CancelDialog extends AppCompatDialogFragment {
    /**
     * Must be set through setCancelListener before the OK button is pressed; the click handler
     * calls it without a null check.
     */
    private CancelListener cancelListener;

    public CancelDialog() {
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.w("onResume()");
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed and the window background made transparent so only the inflated
        // layout's own background is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setCancelListener(final CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_cancel_looking_for_car, container, false);
        final TextView title = view.findViewById(R.id.dialog_cancel_looking_for_car_title);
        // getTitleRes and getSubtitleRes must return string resource ids, since setText with an
        // int looks up a resource.
        title.setText(getTitleRes());

        final TextView subtitle = view.findViewById(R.id.dialog_cancel_looking_for_car_subtitle);
        subtitle.setText(getSubtitleRes());

        final Button okButton = view.findViewById(R.id.dialog_cancel_looking_for_car_okButton);
        okButton.setOnClickListener(v -> {
            // The listener runs before dismiss, so it acts while the dialog is still attached.
            cancelListener.onCancel();
            dismiss();
        });

        final Button cancelButton = view.findViewById(R.id.dialog_cancel_looking_for_car_cancelButton);
        cancelButton.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDestroy() {
        Timber.w("onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Timber.w("onDestroyView()");
        final Dialog dialog = getDialog();
        // Clear the dismiss message so destroying the view does not dismiss the dialog
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Timber.w("onPause()");
        // Dismissing here means a retained dialog is not shown again when the screen comes back.
        dismiss();
        super.onPause();
    }

    protected abstract int getSubtitleRes();

    protected abstract int getTitleRes();

    public interface CancelListener {
        void onCancel();
    }
}
