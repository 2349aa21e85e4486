/*
 * Phone input field with a clear button, an error state and keyboard helpers. Callers exchange
 * text with it as the full number: getText and the change listener prepend a prefix string
 * resource to the field contents, while setText strips that prefix before filling the field. A
 * single optional listener is notified after every edit, including edits made by setText and by
 * the clear button.
 */
package com.telnelia.whitelabelblank.view.phone;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ua.com.evos.merci723.R;

public class PhoneText extends ConstraintLayout {
    private final EditText editText;
    private final ConstraintLayout container;
    private final TextView errorText;
    /**
     * Null until setTextChangeListener is called, so edits made before then go unreported.
     */
    private TextChangeListener textChangeListener;

    public PhoneText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_phone_text, this);

        editText = findViewById(R.id.view_phone_text_editText);
        errorText = findViewById(R.id.view_phone_text_errorMessage);
        container = findViewById(R.id.view_phone_text_container);

        ImageButton deleteButton = findViewById(R.id.view_phone_text_deleteButton);
        // Clearing goes through setText, so the watcher still reports a change, carrying only the
        // prefix.
        deleteButton.setOnClickListener(v -> editText.setText(""));
        addTextWatcher();
    }

    private void setError(boolean state) {
        // The error state swaps the container background and shows the message. Clearing it uses
        // INVISIBLE rather than GONE, so the message keeps its space and the layout does not
        // shift.
        container.setBackgroundResource(state ? R.drawable.shape_input_field_error_background : R.drawable.shape_input_field_background);
        errorText.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }

    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //ignore
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //ignore
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (textChangeListener != null) {
                    textChangeListener.onPhoneChanged(getContext()
                            .getString(R.string.phone_number_prefix_without_plus) + editable.toString());
                }
            }
        });
    }

    public void focusAndShowKeyboard() {
        editText.requestFocus();
        // If the input method manager is null, focus is still requested but no keyboard is shown.
        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public CharSequence getText() {
        return getContext().getString(R.string.phone_number_prefix_without_plus) + editText.getText();
    }

    public void setErrorEnabled(boolean errorEnabled) {
        setError(errorEnabled);
    }

    public void setText(String text) {
        // Removes the first regex match of the prefix anywhere in the text; for example, with a
        // prefix P, "P501234567" becomes "501234567". The cursor is then moved to the end.
        final String formattedText = text.replaceFirst(getContext().getString(R.string.phone_number_prefix_without_plus), "");
        editText.setText(formattedText);
        editText.setSelection(formattedText.length());
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void toggleKeyboard() {
        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the input method reports that it is accepting text. Toggling then flips
        // the soft keyboard's visibility rather than always hiding it.
        if (imm.isAcceptingText()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public interface TextChangeListener {
        void onPhoneChanged(String newText);
    }
}
