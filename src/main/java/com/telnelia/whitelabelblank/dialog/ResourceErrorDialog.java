package com.telnelia.whitelabelblank.dialog;

import ua.com.evos.merci723.R;

/**
 * Error dialog with error message passed as resource id.
 */

public class ResourceErrorDialog extends BaseErrorDialog {

    private int messageResId;

    public ResourceErrorDialog(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    protected String getMessage() {
        // A zero or negative id yields an empty message rather than a resource lookup.
        return messageResId > 0 ? getContext().getString(messageResId) : "";
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.error);
    }

}
