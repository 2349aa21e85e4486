/*
 * Parses the settings.json asset with Gson in the constructor, so building this object reads the
 * file and throws if it is missing or malformed. Every getter then reads that one parsed
 * SettingsJson. The city lookup helper backs the name, uid, location and phone getters. The
 * language and hash methods use no settings at all.
 */
package com.telnelia.whitelabelblank.settings

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.telnelia.whitelabelblank.settings.json.CitiesItem
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.telnelia.whitelabelblank.settings.json.SettingsJson
import com.telnelia.whitelabelblank.utils.LocaleUtils
import java.security.MessageDigest

/**
 * SettingsManager read once from the settings.json asset. Per-city values for an unknown key
 * come from the default city; the other values apply to the whole service.
 */
class TaxiServiceBasedSettingsManager(context: Context) : SettingsManager {

    /**
     * use closes the asset reader once parsing ends, even if Gson throws.
     */
    private val settings: SettingsJson = context.assets.open("settings.json").reader().use {
        Gson().fromJson(it, SettingsJson::class.java)
    }

    /**
     * An exact key match wins. A null or unlisted key falls to the entry whose key equals
     * defaultCity, and first throws NoSuchElementException if the list has no such entry.
     */
    private fun city(cityKey: String?): CitiesItem =
        settings.cities.firstOrNull { it.key == cityKey }
            ?: settings.cities.first { it.key == settings.defaultCity }

    /**
     * associate keeps the list's order, and with duplicate keys the later city's name wins.
     */
    override fun getCities(): Map<String, String> =
        settings.cities.associate { it.key to it.name }

    override fun getCityName(cityKey: String?): String = city(cityKey).name

    override fun getCity(cityKey: String?): String = city(cityKey).uid

    override fun getDefaultCityKey(): String = settings.defaultCity

    /**
     * A new LatLng is built from the city's coordinates on each call.
     */
    override fun getCityLocation(cityKey: String?): LatLng =
        city(cityKey).let { LatLng(it.latitude, it.longitude) }

    override fun getOrderType(cityKey: String?): SettingsManager.SettingsOrderType = settings.orderType

    override fun getPhones(cityKey: String?): List<PhonesItem> = city(cityKey).phones

    override fun getEmailSubject(cityKey: String?): String = settings.emailSubject

    override fun getFeedbackEmail(): String? = settings.feedbackEmail

    override fun getAboutUsUrl(): String = settings.aboutUsUrl

    override fun getUserAgreementUrl(): String = settings.userAgreementUrl

    /**
     * A non-null language is returned as given, with no check that it is supported.
     */
    override fun getLanguageCode(language: String?): String =
        language ?: LocaleUtils.supportedLanguageCode

    /**
     * Each digest byte becomes two lowercase hex digits, so the result is always 64 characters; a
     * negative byte such as -1 formats as ff, not as a sign.
     */
    override fun hash(city: String): String =
        MessageDigest.getInstance("SHA-256").digest(city.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    override fun isBonusEnabled(cityKey: String?): Boolean = settings.bonusEnabled

    override fun isCardPaymentRequired(cityKey: String?): Boolean = settings.cardPaymentRequired

    override fun isPaymentEnabled(cityKey: String?): Boolean = settings.paymentEnabled

    override fun isPhoneSelectionEnabled(cityKey: String?): Boolean = settings.phoneSelectionEnabled
}
