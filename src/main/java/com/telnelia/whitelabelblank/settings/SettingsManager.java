package com.telnelia.whitelabelblank.settings;

import com.google.android.gms.maps.model.LatLng;
import com.telnelia.whitelabelblank.settings.json.PhonesItem;

import java.util.List;
import java.util.Map;

/**
 * White-label settings shipped with the app: cities, contacts, links and the enabled options.
 */
public interface SettingsManager {

    /**
     * City keys mapped to city names, in the configured order.
     */
    Map<String, String> getCities();

    String getCityName(String cityKey);

    /**
     * The city's uid, sent to the white-label server for the startup info.
     */
    String getCity(String cityKey);

    /**
     * The key used whenever a null or unknown city key is given.
     */
    String getDefaultCityKey();

    LatLng getCityLocation(String cityKey);

    SettingsOrderType getOrderType(String cityKey);

    /**
     * The city's numbers, each tagged dispatcher or techsupport.
     */
    List<PhonesItem> getPhones(String cityKey);

    String getEmailSubject(String cityKey);

    /**
     * Null when no feedback address is configured.
     */
    String getFeedbackEmail();

    String getAboutUsUrl();

    String getUserAgreementUrl();

    /**
     * The given language, or the system's supported language code when it is null.
     */
    String getLanguageCode(String language);

    /**
     * Hex SHA-256 digest of the city key, sent as the city hash of the SMS-code request.
     */
    String hash(String city);

    boolean isBonusEnabled(String cityKey);

    boolean isCardPaymentRequired(String cityKey);

    boolean isPaymentEnabled(String cityKey);

    boolean isPhoneSelectionEnabled(String cityKey);

    /**
     * Which order form the service uses; DEFAULT offers both address and taximeter orders.
     */
    enum SettingsOrderType {
        DEFAULT,
        /**
         * Only orders by address.
         */
        ADDRESS,
        /**
         * Only taximeter orders.
         */
        TAXIMETER
    }
}
