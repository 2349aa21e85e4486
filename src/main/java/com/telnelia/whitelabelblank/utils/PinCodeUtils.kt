package com.telnelia.whitelabelblank.utils

object PinCodeUtils {
    /**
     * Checks if [code] is 4 characters long and does not contain anything except digits
     */
    fun isValidPin(code: String): Boolean {
        if (code.length != 4) return false
        for (c in code) {
            if (!Character.isDigit(c)) return false
        }
        return true
    }

    /**
     * Returns the first run of 4 consecutive digits in [text], or an empty string if there is none
     */
    fun extractPin(text: String): String {
        var result = ""

        for (char in text) {
            if (Character.isDigit(char)) {
                result += char
                if (result.length == 4) {
                    return result
                }
            } else {
                // A non-digit resets the run, so the four digits must be consecutive. For example,
                // "12a3456" yields "3456".
                result = ""
            }
        }

        // This is reached when no run reaches four digits, including on empty text.
        return ""
    }
}
