package com.telnelia.whitelabelblank.model.order

/**
 * How the user pays for an order; only a card payment carries a card id and number.
 */
data class PayTypeData(val paymentType: PaymentType,
                       val cardId: String = "",
                       val cardNumber: String = "") {

    /**
     * OrderRequest.PaymentType looks these up by name, so renaming one breaks setPayment there.
     */
    enum class PaymentType {
        CASH, CARD, BONUS, CORPORATE
    }

    companion object {
        fun cash() = PayTypeData(PaymentType.CASH)

        fun bonus() = PayTypeData(PaymentType.BONUS)

        fun corporate() = PayTypeData(PaymentType.CORPORATE)

        fun card(id: String, number: String) = PayTypeData(PaymentType.CARD, id, number)

        fun createDefault() = cash()
    }
}
