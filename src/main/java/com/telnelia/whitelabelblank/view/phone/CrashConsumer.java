/*
 * Singleton Rx consumer that throws a RuntimeException for any value it receives; it ends the
 * phone-input tap pipeline in ChangePhoneText.
 */
package com.telnelia.whitelabelblank.view.phone;

import io.reactivex.functions.Consumer;

public final class CrashConsumer implements Consumer {
    public static final CrashConsumer INSTANCE = new CrashConsumer();

    private CrashConsumer() {
    }

    // Deliberately crashes the app.
    @Override
    public final void accept(Object obj) {
        throw new RuntimeException("Test Crash");
    }
}
