package com.telnelia.whitelabelblank.model.user.firebase;

/**
 * The device's push token, sent with login and orders.
 */
public interface FirebaseTokenModel {
    /**
     * Sent as firebase_token with the SMS login and with each order.
     */
    String getToken();

    void setToken(String token);
}
