/*
 * Dialog for entering a phone number, driven by PhonePickerPresenter. The presenter is injected in
 * onAttach, bound in onResume and unbound in onPause, so store updates reach the view only while
 * the dialog is resumed. The presenter pushes the stored number into the text field and shows or
 * hides OK depending on the length check. OK hands the typed text to the presenter, which saves it
 * and calls close.
 */
package com.telnelia.whitelabelblank.dialog.phone;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.view.phone.PhoneText;

import ua.com.evos.merci723.R;
import javax.inject.Inject;

public class PhonePickerDialog extends AppCompatDialogFragment implements PhonePickerPresenter.PhonePickerView {

    @Inject
    PhonePickerPresenter presenter;

    private PhoneText phoneText;
    private Button okButton;
    private Button cancelButton;

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
        phoneText.focusAndShowKeyboard();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // A transparent window background leaves only what the inflated layout draws visible.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    @Override
    public void showPhone(String phone) {
        phoneText.setText(phone);
    }

    @Override
    public void close() {
        this.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        ((MainApplication) context.getApplicationContext()).getNewOrderComponent()
            .injectPhonePicker(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View layout = inflater.inflate(R.layout.dialog_phone_picker, container, false);
        okButton = layout.findViewById(R.id.dialog_phone_picker_okButton);
        okButton.setOnClickListener(x -> presenter.submitPhone(phoneText.getText().toString()));
        cancelButton = layout.findViewById(R.id.dialog_phone_picker_cancelButton);
        cancelButton.setOnClickListener(x -> this.dismiss());
        phoneText = layout.findViewById(R.id.dialog_phone_picker_phoneText);
        // Each edit re-checks the length through the presenter, which calls setEnabled back on
        // this view.
        phoneText.setTextChangeListener(phone -> presenter.onPhoneChanged(phone));
        phoneText.requestFocus();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // Asks for the soft keyboard to be visible when the window gains focus, alongside the
            // requestFocus call above.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return layout;
    }

    @Override
    public int getMaxLength() {
        // Valid input must be exactly this long: the configured digit count plus the length of the
        // prefix string, because isValidLength compares with ==.
        return getResources().getInteger(R.integer.phone_max_length) + getString(
            R.string.phone_number_prefix_without_plus).length();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A wrong length shows the error state, hides OK and gives Cancel the single-button
        // background. A valid length restores OK, and Cancel takes the left-half shape beside it.
        phoneText.setErrorEnabled(!enabled);
        okButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        cancelButton.setBackgroundResource(
            enabled ? R.drawable.shape_dialog_button_left : R.drawable.shape_dialog_button_single);
    }

    @Override
    public void onPause() {
        // Unbinding first disposes the store subscription before the dialog moves to the
        // background.
        presenter.detachView();
        phoneText.toggleKeyboard();
        super.onPause();
    }
}
