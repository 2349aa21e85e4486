/*
 * A missing-connection popup built directly on AppCompatDialogFragment rather than
 * BaseErrorDialog. It inflates its own layout on a transparent window and offers two exits: a
 * plain dismiss, or a jump to the system Wi-Fi settings. It has no onPause override, so unlike
 * BaseErrorDialog it is not closed when the host pauses.
 */
package com.telnelia.whitelabelblank.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialogFragment;

import ua.com.evos.merci723.R;

/**
 * Dialog with message about lack of internet connection.
 */
public class NetworkErrorDialog extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_network_error, container, false);

        Button okButton = view.findViewById(R.id.dialog_network_error_okButton);
        okButton.setOnClickListener((v) -> dismiss());

        Button settingsButton = view.findViewById(R.id.dialog_network_error_settingsButton);
        settingsButton.setOnClickListener((v) -> {
            // The settings screen is started first, then the dialog is dismissed, so it is already
            // gone when the user comes back.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            dismiss();
        });

        return view;
    }

}
