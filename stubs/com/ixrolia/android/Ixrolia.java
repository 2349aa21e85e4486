// Stand-in for the payment SDK (com.ixrolia.android): only what the app uses.
package com.ixrolia.android;

import org.json.JSONObject;

/**
 * Payment client. The stand-in takes no money: every payment ends in
 * {@link PayCallback#onPaidFailure} with an {@link Exception.Failure}, called at once, unless a
 * test has called {@link #setApprovedForTests(boolean)}.
 */
public class Ixrolia {
    /** errorCode of the failure every payment ends in. */
    public static final int UNPAID_ERROR_CODE = 1;

    private static boolean approved;

    /** The stand-in neither contacts the merchant nor opens 3-D Secure pages in webView. */
    public Ixrolia(int merchantId, IxroliaWebView webView) {
    }

    /** For tests only: true makes later payments end approved, false (the default) unpaid. */
    public static void setApprovedForTests(boolean approvedForTests) {
        approved = approvedForTests;
    }

    public void pay(Card card, Order order, PayCallback callback) {
        answer(order.id, order.amount, order.currency, callback);
    }

    /** Pays with a saved card, given by its token, for the amount in minor units. */
    public static void payToken(String token, int amount, PayCallback callback) {
        answer(token, amount, null, callback);
    }

    private static void answer(String orderId, int amount, String currency, PayCallback callback) {
        if (approved) {
            callback.onPaidProcessed(new Payment(null, orderId, amount, 0, null,
                    Payment.PaymentStatus.approved, Payment.PaymentType.purchase, null, null,
                    PaymentSource.PaymentSourceType.card, null, null, null, null, null, null, 0, 0,
                    null, null, 0, 0, 0, null, null, null, null, null, new JSONObject()));
        } else {
            callback.onPaidFailure(new Exception.Failure("Unpaid (payment SDK stand-in)", UNPAID_ERROR_CODE));
        }
    }

    public interface PayCallback {
        void onPaidProcessed(Payment receipt);

        void onPaidFailure(Exception e);
    }

    /** Why a payment failed. */
    public static class Exception extends java.lang.Exception {
        Exception(String message) {
            super(message);
        }

        /** The payment was declined; errorCode says why. */
        public static final class Failure extends Exception {
            public final int errorCode;

            Failure(String message, int errorCode) {
                super(message);
                this.errorCode = errorCode;
            }
        }

        public static final class NetworkSecurity extends Exception {
            NetworkSecurity(String message) {
                super(message);
            }
        }

        public static final class ServerInternalError extends Exception {
            ServerInternalError(String message) {
                super(message);
            }
        }

        public static final class NetworkAccess extends Exception {
            NetworkAccess(String message) {
                super(message);
            }
        }
    }
}
