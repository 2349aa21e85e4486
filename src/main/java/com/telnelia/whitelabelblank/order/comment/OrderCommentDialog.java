/*
 * A bottom sheet for editing an order comment, acting as the passive view of
 * OrderCommentPresenter. The presenter is injected on attach and is bound only while the fragment
 * is resumed; while bound, it pushes the stored comment into the text field. The done and back
 * buttons hand control to the presenter's confirm and cancel. The presenter then reads the field
 * through getCommentText and closes the sheet through close.
 */
package com.telnelia.whitelabelblank.order.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnelia.whitelabelblank.MainApplication;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ua.com.evos.merci723.R;
import javax.inject.Inject;

public final class OrderCommentDialog extends BottomSheetDialogFragment implements OrderCommentPresenter.OrderCommentView {
    @Inject
    OrderCommentPresenter presenter;
    private EditText commentField;

    @Override
    public String getCommentText() {
        // commentField is assigned only in onCreateView, so this must not be called before the
        // view exists.
        return commentField.getText().toString();
    }

    @Override
    public void setCommentText(final String text) {
        commentField.setText(text);
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        // After the superclass attach, the presenter is injected from the application's new order
        // component, so it exists before onCreateView wires the buttons to it.
        super.onAttach(context);
        ((MainApplication) getActivity().getApplicationContext()).getNewOrderComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_new_order_comment, container, false);

        commentField = v.findViewById(R.id.dialog_new_order_comment_editText);
        TextView doneButton = v.findViewById(R.id.dialog_new_order_comment_doneButton);
        // Done does not save anything itself; the presenter reads the text back, stores it trimmed
        // and then calls close.
        doneButton.setOnClickListener(it -> presenter.confirm());
        ImageButton backButton = v.findViewById(R.id.dialog_new_order_comment_backButton);
        backButton.setOnClickListener(it -> presenter.cancel());
        // Focusing the field together with SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open
        // as soon as the sheet appears.
        commentField.requestFocus();
        // getDialog().getWindow() can be null, so the soft input mode is set only when a window
        // exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return v;
    }

    /**
     * The view is attached here and detached in onPause before the superclass call, keeping the
     * subscription tied to this pair.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        presenter.detachView();
        super.onPause();
    }
}
