/*
 * A location-error popup built directly on AppCompatDialogFragment. It inflates its own layout on
 * a transparent window, with an OK button that closes it and a settings button that opens the
 * system location source settings. Like BaseErrorDialog, it dismisses itself on every pause.
 */
package com.telnelia.whitelabelblank.dialog.location;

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

public class LocationErrorDialog extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_location_error, container, false);

        Button okButton = view.findViewById(R.id.dialog_location_error_okButton);
        okButton.setOnClickListener((v) -> dismiss());

        Button settingsButton = view.findViewById(R.id.dialog_location_error_settingsButton);
        settingsButton.setOnClickListener((v) -> {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            dismiss();
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog when the host is left by other means, such as the home key, so a
        // return never finds it still open.
        dismiss();
    }

}
