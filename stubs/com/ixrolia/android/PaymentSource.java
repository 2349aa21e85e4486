// Stand-in for the payment SDK (com.ixrolia.android): only what the app and Payment use.
package com.ixrolia.android;

/**
 * Where a payment came from; Payment keeps only the source type.
 */
public final class PaymentSource {
    private PaymentSource() {
    }

    public enum PaymentSourceType {
        card, wallet
    }
}
