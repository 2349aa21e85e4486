/*
 * Detects a card brand from its leading digits, maps the brand to an icon, and formats card
 * numbers for display through a digit mask.
 */
package com.telnelia.whitelabelblank.utils

import ua.com.evos.merci723.R

object CardUtils {

    enum class CardType {
        VISA,
        MASTERCARD,
        MAESTRO,
        UNKNOWN
    }

    private fun detectCardType(cardNumber: String): CardType = when {
        cardNumber.isEmpty() -> CardType.UNKNOWN
        cardNumber[0] == '4' -> CardType.VISA
        // A 5 followed by 0 to 5 counts as Mastercard, while a lone 5 or 56 to 59 falls through to
        // UNKNOWN.
        cardNumber[0] == '5' && cardNumber.length > 1 && cardNumber[1] in '0'..'5' -> CardType.MASTERCARD
        cardNumber[0] == '6' -> CardType.MAESTRO
        else -> CardType.UNKNOWN
    }

    fun getCardIconRes(cardNumber: String): Int {
        return when (detectCardType(cardNumber)) {
            CardType.VISA -> R.drawable.visa
            CardType.MASTERCARD -> R.drawable.mastercard
            CardType.MAESTRO -> R.drawable.maestro
            else -> R.drawable.payment_icon_ac
        }
    }

    fun getLastFourDigits(cardNumber: String): String = cardNumber.takeLast(4)


    /**
     * Each '#' takes the next digit, or stays '#' once the digits run out, and each 'x' is copied
     * while skipping a digit; for example, "1234567890123456" with "#### xxxx xxxx ####" gives
     * "1234 xxxx xxxx 3456".
     */
    fun maskCardNumber(cardNumber: String, mask: String = "#### #### #### ####"): String {
        var indexMask = 0
        val maskOut = StringBuilder()
        for (m in mask.indices) {
            if (mask[m] == '#') {
                if (cardNumber.length > indexMask) {
                    maskOut.append(cardNumber[indexMask])
                } else {
                    maskOut.append(mask[m])
                }
                indexMask++
            } else if (mask[m] == 'x') {
                maskOut.append(mask[m])
                indexMask++
            } else {
                maskOut.append(mask[m])
            }
        }
        return maskOut.toString()
    }
}
