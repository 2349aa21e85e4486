package com.telnelia.whitelabelblank.utils

/**
 * The built-in extra services an order can ask for, named on the wire by these constant names.
 */
enum class ExtraChargeType {
    /**
     * Renaming a constant changes the name sent on the wire.
     */
    ANIMAL,
    BABY_SEAT,
    BAGGAGE,
    CABLE,
    CHECK,
    CONDIT,
    COURIER,
    DRIVER,
    ENGLISH,
    FUEL,
    MEET,
    NO_SMOKE,
    SMOKE,
    TERMINAL,
    WIRES
}
