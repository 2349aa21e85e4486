package com.telnelia.whitelabelblank.dialog;

import android.os.Bundle;

import ua.com.evos.merci723.R;

/**
 * Error dialog with error message passed as resource id.
 */

public class ResourceErrorDialog extends BaseErrorDialog {

    private static final String MESSAGE_RES_ID = "message res id";

    /**
     * Used by the system to re-create the dialog; the message id comes back with the arguments.
     */
    public ResourceErrorDialog() {
    }

    public ResourceErrorDialog(int messageResId) {
        Bundle arguments = new Bundle();
        arguments.putInt(MESSAGE_RES_ID, messageResId);
        setArguments(arguments);
    }

    @Override
    protected String getMessage() {
        int messageResId = requireArguments().getInt(MESSAGE_RES_ID);
        // A zero or negative id yields an empty message rather than a resource lookup.
        return messageResId > 0 ? getContext().getString(messageResId) : "";
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.error);
    }

}
