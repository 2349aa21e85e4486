/*
 * Maps each ExtraChargeType to the drawable shown for it and to the string resource that titles
 * it, through two parallel when expressions.
 */
package com.telnelia.whitelabelblank.utils

import androidx.annotation.StringRes
import ua.com.evos.merci723.R

object ExtraChargeMapper {

    /**
     * This when is an expression with no else branch, so it compiles only while every
     * ExtraChargeType value has a branch; a new type needs an entry here and in getTitleRes.
     */
    fun getIconRes(type: ExtraChargeType) = when (type) {
        ExtraChargeType.ANIMAL -> R.drawable.animal_icon_ac
        ExtraChargeType.BABY_SEAT -> R.drawable.ic_baby
        ExtraChargeType.BAGGAGE -> R.drawable.baggage_icon_ac
        ExtraChargeType.CABLE -> R.drawable.ic_tros
        ExtraChargeType.CHECK -> R.drawable.check_icon_ac
        ExtraChargeType.CONDIT -> R.drawable.snow_icon_ac
        ExtraChargeType.COURIER -> R.drawable.courier_icon_ac
        ExtraChargeType.DRIVER -> R.drawable.driver_icon_ac
        ExtraChargeType.ENGLISH -> R.drawable.ic_english
        ExtraChargeType.FUEL -> R.drawable.ic_petrol
        ExtraChargeType.MEET -> R.drawable.ic_nameplate
        ExtraChargeType.NO_SMOKE -> R.drawable.ic_no_smoking
        ExtraChargeType.SMOKE -> R.drawable.ic_smoke
        ExtraChargeType.TERMINAL -> R.drawable.ic_terminal
        ExtraChargeType.WIRES -> R.drawable.ic_provod
    }

    @StringRes
    fun getTitleRes(type: ExtraChargeType) = when (type) {
        ExtraChargeType.ANIMAL -> R.string.item_additional_options_animal
        ExtraChargeType.BABY_SEAT -> R.string.item_additional_options_baby_seat
        ExtraChargeType.BAGGAGE -> R.string.item_additional_options_baggage
        ExtraChargeType.CABLE -> R.string.item_additional_options_cable
        ExtraChargeType.CHECK -> R.string.item_additional_options_receipt
        ExtraChargeType.CONDIT -> R.string.item_additional_options_airConditioner
        ExtraChargeType.COURIER -> R.string.item_additional_options_courierDelivery
        ExtraChargeType.DRIVER -> R.string.item_additional_options_driver
        ExtraChargeType.ENGLISH -> R.string.item_additional_options_english
        ExtraChargeType.FUEL -> R.string.item_additional_options_fuel
        ExtraChargeType.MEET -> R.string.item_additional_options_meet
        ExtraChargeType.NO_SMOKE -> R.string.item_additional_options_no_smoke
        ExtraChargeType.SMOKE -> R.string.item_additional_options_smoke
        ExtraChargeType.TERMINAL -> R.string.item_additional_options_terminal
        ExtraChargeType.WIRES -> R.string.item_additional_options_wires
    }
}
