package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The payment order for binding a new card through the payment SDK.
 */
data class CardPaymentResponse(@SerializedName("merchant_id") val merchantId: Int,
                               @SerializedName("amount") val amount: Int,
                               @SerializedName("currency") val currency: String,
                               @SerializedName("order_id") val orderId: String,
                               @SerializedName("order_desc") val orderDesc: String,
                               @SerializedName("product_id") val productId: String?,
                               @SerializedName("server_callback_url") val serverCallbackUrl: String?,
                               @SerializedName("merchant_data") val merchantData: String?,
                               @SerializedName("preauth") val preauth: String?,
                               @SerializedName("required_rectoken") val requiredRecToken: String?)
