// Stand-in for the payment SDK (com.ixrolia.android): only what the app uses.
package com.ixrolia.android;

/**
 * Payment order: amount in minor units, currency code, merchant's order id and description, plus
 * the optional values the app sets.
 */
public class Order {
    public final int amount;
    public final String currency;
    public final String id;
    public final String description;
    public final String email;
    String productId;
    String serverCallbackUrl;
    String merchantData;
    boolean preauth;
    boolean requiredRecToken;

    public Order(int amount, String currency, String id, String description, String email) {
        this.amount = amount;
        this.currency = currency;
        this.id = id;
        this.description = description;
        this.email = email;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServerCallbackUrl(String serverCallbackUrl) {
        this.serverCallbackUrl = serverCallbackUrl;
    }

    public void setMerchantData(String merchantData) {
        this.merchantData = merchantData;
    }

    public void setPreauth(boolean preauth) {
        this.preauth = preauth;
    }

    public void setRequiredRecToken(boolean requiredRecToken) {
        this.requiredRecToken = requiredRecToken;
    }
}
