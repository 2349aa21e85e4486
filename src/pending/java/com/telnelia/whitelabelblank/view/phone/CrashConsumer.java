package com.telnelia.whitelabelblank.view.phone;

import e.a.a0.f_2;

/**
 * Consumer that throws on every value, whatever the value. It is stateless, so one shared instance
 * is enough.
 */
public final class CrashConsumer implements f_2 {
    public static final CrashConsumer INSTANCE = new CrashConsumer();

    private CrashConsumer() {
    }

    // Deliberately crashes the app.
    @Override
    public final void a(Object obj) {
        throw new RuntimeException("Test Crash");
    }
}
