/*
 * Holds payment and extra-charge settings from the server and turns the listed charge code names
 * into an ExtraChargeTypeList.
 */
package com.telnelia.whitelabelblank.network.responses

import com.telnelia.whitelabelblank.utils.ExtraChargeTypeList
import com.google.gson.annotations.SerializedName

data class SettingsResponse( @SerializedName("card_payment_permitted") val cardPaymentPermitted: Boolean,
                             @SerializedName("extra_charge_codes") val extraChargeCodes: List<String>?,
                             @SerializedName("custom_extra_charges") val customExtraChargeCodes: List<ChargeResponse>?,
                             @SerializedName("show_custom_extra_charges_before_system") val showCustomExtraChargesBeforeSystem : Boolean? ){

    /**
     * Builds a fresh list on every call, reading only extraChargeCodes, which may be null; the
     * custom charges and the ordering flag play no part here.
     */
    fun getExtraChargeCodeStore() : ExtraChargeTypeList{
        val localExtraStore = ExtraChargeTypeList()
        localExtraStore.fillFromNames(extraChargeCodes)
        return localExtraStore
    }
}
