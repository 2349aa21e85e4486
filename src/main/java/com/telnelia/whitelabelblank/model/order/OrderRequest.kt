/*
 * Gson serialises this class's fields under their SerializedName keys. Because the constructor is
 * private, instances come only from OrderRequestBuilder. Callers set its public vars, call
 * setPayment for the payment fields and then call build(). The payment type goes out as a number.
 */
package com.telnelia.whitelabelblank.model.order

import com.google.gson.annotations.SerializedName
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import java.util.EnumSet

/**
 * An order as sent to the order server, both to price it and to place it.
 */
class OrderRequest private constructor(
    @SerializedName("user_name") val userName: String?,
    @SerializedName("user_phone") val userPhone: String?,
    @SerializedName("taximeter") val taximeter: Boolean,
    @SerializedName("entrance") val entrance: String?,
    @SerializedName("wagon") val wagon: Boolean,
    @SerializedName("minibus") val minibus: Boolean,
    @SerializedName("premium") val premium: Boolean,
    @SerializedName("route") val route: List<Address>,
    @SerializedName("extra_charges") val extraCharges: EnumSet<ExtraChargeType>,
    @SerializedName("custom_extra_charges") val customExtraCharges: List<Int>,
    @SerializedName("required_time") val requiredTime: String?,
    @SerializedName("reservation") val reservation: Boolean,
    @SerializedName("comment") val comment: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("firebase_token") val firebaseToken: String?,
    @SerializedName("payment_type") val paymentType: Int,
    @SerializedName("card_id") val cardId: String?,
    @SerializedName("price") val price: Double,
    @SerializedName("add_cost") val addCost: Double,
    @SerializedName("confirmed") val confirmed: Boolean
) {

    /**
     * Must hold the same names as PayTypeData.PaymentType, because setPayment converts by name.
     * Since build() sends the ordinal, reordering these constants changes the numbers sent to the
     * server.
     */
    enum class PaymentType {
        CASH, CARD, BONUS, CORPORATE
    }

    class OrderRequestBuilder {
        var userName: String? = null
        var userPhone: String? = null
        var taximeter: Boolean = false
        var entrance: String? = null
        var wagon: Boolean = false
        var minibus: Boolean = false
        var premium: Boolean = false
        var route: List<Address> = emptyList()
        /**
         * Each builder gets its own empty set. build() passes this same set instance on, so
         * changing it after build() also changes the built request.
         */
        var extraCharges: EnumSet<ExtraChargeType> = EnumSet.noneOf(ExtraChargeType::class.java)
        var customExtraCharges: List<Int> = emptyList()
        var requiredTime: String? = null
        var reservation: Boolean = false
        var comment: String? = null
        var language: String? = null
        var firebaseToken: String? = null
        var addCost: Double = 0.0
        var confirmed: Boolean = false
        /**
         * Private, so that payment type, card id and price change together through setPayment. If
         * setPayment is never called, the request goes out as cash with price 0.0.
         */
        private var paymentType = PaymentType.CASH
        private var cardId: String? = null
        private var price = 0.0

        fun setPayment(payType: PayTypeData, price: Double) {
            // Converts by name, so PayTypeData's CARD becomes CARD here. A name missing from this
            // enum would make valueOf throw IllegalArgumentException.
            paymentType = PaymentType.valueOf(payType.paymentType.name)
            // Only card payments keep a card id. For example, card("7", number) sets cardId "7",
            // while bonus() leaves it null.
            cardId = if (payType.paymentType == PayTypeData.PaymentType.CARD) payType.cardId else null
            this.price = price
        }

        /**
         * paymentType.ordinal turns the enum into a number: CASH is 0, CARD 1, BONUS 2 and
         * CORPORATE 3.
         */
        fun build() = OrderRequest(userName, userPhone, taximeter, entrance, wagon, minibus, premium,
            route, extraCharges, customExtraCharges, requiredTime, reservation, comment, language,
            firebaseToken, paymentType.ordinal, cardId, price, addCost, confirmed)
    }
}
