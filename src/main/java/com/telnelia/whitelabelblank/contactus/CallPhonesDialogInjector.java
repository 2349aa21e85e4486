/*
 * Assigns a Dialer straight into a CallPhonesDialog's package-private field, outside the component
 * injection done in onAttach.
 */
package com.telnelia.whitelabelblank.contactus;

import com.telnelia.whitelabelblank.domain.dialer.Dialer;

public final class CallPhonesDialogInjector {

    public static void setListener(CallPhonesDialog instance, Dialer listener) {
        instance.listener = listener;
    }
}
