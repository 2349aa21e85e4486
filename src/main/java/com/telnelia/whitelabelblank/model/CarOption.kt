package com.telnelia.whitelabelblank.model

/**
 * The car class an order asks for, sent to the order server as the wagon, minibus and premium flags.
 */
enum class CarOption(val isWagon: Boolean, val isMinibus: Boolean, val isPremium: Boolean) {
    STANDART(false, false, false),
    PREMIUM(false, false, true),
    MINIBUS(false, true, false);

    companion object {
        /**
         * No constant has wagon true, so wagon or combined flags fall back to STANDART.
         */
        fun fromFlags(wagon: Boolean, minibus: Boolean, premium: Boolean): CarOption =
            values().firstOrNull { it.isWagon == wagon && it.isMinibus == minibus && it.isPremium == premium }
                ?: STANDART
    }
}
