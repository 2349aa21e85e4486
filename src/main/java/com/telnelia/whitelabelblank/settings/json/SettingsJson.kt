package com.telnelia.whitelabelblank.settings.json

import com.telnelia.whitelabelblank.settings.SettingsManager
import com.google.gson.annotations.SerializedName

/**
 * The root of the app's settings.json asset.
 */
data class SettingsJson(@SerializedName("cities") val cities: List<CitiesItem>,
                        @SerializedName("default_city") val defaultCity: String,
                        @SerializedName("feedback_email") val feedbackEmail: String?,
                        @SerializedName("email_subject") val emailSubject: String,
                        @SerializedName("about_us_url") val aboutUsUrl: String,
                        @SerializedName("user_agreement_url") val userAgreementUrl: String,
                        @SerializedName("order_type") val orderType: SettingsManager.SettingsOrderType,
                        @SerializedName("bonus_enabled") val bonusEnabled: Boolean,
                        @SerializedName("card_payment_required") val cardPaymentRequired: Boolean,
                        @SerializedName("payment_enabled") val paymentEnabled: Boolean,
                        @SerializedName("phone_selection_enabled") val phoneSelectionEnabled: Boolean)
