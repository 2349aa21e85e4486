/*
 * Shows an untitled, transparent, non-cancelable dialog for typing a name, and forwards each text
 * change and button click to the injected NamePresenter. The presenter answers through the
 * NameView methods. It switches between one and two buttons as the field empties or fills, and it
 * calls onSaved or onCancelled, both of which dismiss the dialog. onPause detaches from the
 * presenter and also dismisses, so leaving the screen closes the dialog.
 */
package com.telnelia.whitelabelblank.order.form.name;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.telnelia.whitelabelblank.MainApplication;

import ua.com.evos.merci723.R;
import javax.inject.Inject;

public class NameDialogFragment extends AppCompatDialogFragment implements NamePresenter.NameView {

    private EditText nameField;
    private Button okButton;
    private Button cancelButton;


    @Inject
    NamePresenter presenter;

    @Override
    public void onCancelled() {
        dismiss();
    }

    @Override
    public void onSaved() {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog gets its content, which happens
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets only the inflated layout draw, without the default dialog
        // background behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * Injects the presenter before calling super, so the field is set before any view that calls
     * it is created. The application context must be a MainApplication or the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        ((MainApplication)context.getApplicationContext()).getNewOrderComponent().inject(this);
        super.onAttach(context);

        // Back presses and outside touches cannot close the dialog; only the presenter callbacks
        // or onPause do.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_name,container,false);

        nameField = layout.findViewById(R.id.dialog_name_editText);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole text after every edit, so clearing the field to empty switches
                // to the single button.
                presenter.onNameChanged(s.toString());
            }
        });

        cancelButton = layout.findViewById(R.id.dialog_name_cancelButton);
        cancelButton.setOnClickListener(v -> presenter.cancel());

        okButton = layout.findViewById(R.id.dialog_name_okButton);
        okButton.setOnClickListener(v -> presenter.save(nameField.getText().toString()));

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached here and detached in onPause(), so view callbacks arrive only between those two.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        presenter.detachView();
        super.onPause();

        dismiss();
    }

    @Override
    public void showSingleButton() {
        okButton.setVisibility(View.GONE);
        cancelButton.setBackgroundResource(R.drawable.shape_dialog_button_single);
    }

    @Override
    public void showTwoButtons() {
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setBackgroundResource(R.drawable.shape_dialog_button_left);
    }
}
