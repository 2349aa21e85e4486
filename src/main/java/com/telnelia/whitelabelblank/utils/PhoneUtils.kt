package com.telnelia.whitelabelblank.utils

import android.content.Context
import ua.com.evos.merci723.R

object PhoneUtils {
    fun removeCountryCode(phone: String): String {
        // Only 12-character numbers are treated as carrying a country code, a leading "380"; a
        // "380" further on belongs to the number.
        return if (phone.length != 12) {
            phone
        } else {
            phone.removePrefix("380")
        }
    }

    /**
     * See [R.string.phone_number_prefix_without_plus] & [R.integer.phone_max_length]
     *
     * @return length of [R.string.phone_number_prefix_without_plus] + [R.integer.phone_max_length]
     */
    fun prefixLength(context: Context): Int {
        // This is the digit count of the prefix plus the local part, i.e. the full number length
        // without '+'.
        return context.getString(R.string.phone_number_prefix_without_plus).length +
                context.resources.getInteger(R.integer.phone_max_length)
    }

    /**
     * Applies phone mask for sign in or sign up screen
     * Mask format is (0##) ###-##-## where only # will considered as user input, everything else static
     *
     * @param phone digits only string,
     * @param mask phone mask to apply, by default "(0##) ###-##-##"
     *
     * @return formatted string
     */
    fun applyMask(phone: String, mask: String = "(0##) ###-##-##"): String {
        val maskedPhone = StringBuilder()
        var i = 0
        // Each '#' takes the next phone digit in order, and every other mask character is copied
        // as is.
        for (c in mask) {
            if (c == '#') {
                // When digits run out, the remaining '#' placeholders stay in the output. Extra
                // digits beyond the mask are ignored.
                if (phone.length > i) maskedPhone.append(phone[i++]) else maskedPhone.append(c)
            } else maskedPhone.append(c)
        }
        return maskedPhone.toString()
    }

    fun isDigitsOfLength(phone: String, length: Int): Boolean {
        if (phone.length != length) return false
        for (c in phone) {
            if (!Character.isDigit(c))
                return false
        }
        return true
    }

    fun withoutPlusPrefix(phone: String): String {
        val phoneWithoutPlus = phone.replace("+", "")
        // Anything other than 12 characters after stripping '+' yields an empty string.
        return if (phoneWithoutPlus.length != 12) "" else phoneWithoutPlus
    }


    fun maskTail(s: String): String {
        // s must have at least five characters. The last five are replaced with '*'.
        return s.substring(0, s.length - 5) + "*****"
    }
}
