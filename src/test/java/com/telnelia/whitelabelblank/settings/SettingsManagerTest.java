/*
 * Runs under Robolectric with the test application and checks that the settings map a city key to
 * its name, server name, location and phones, use the default city for an unknown key, and hash
 * each city key to a fixed 64-character string.
 */
package com.telnelia.whitelabelblank.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.telnelia.whitelabelblank.settings.json.PhonesItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {
    private final SettingsManager settings = new TaxiServiceBasedSettingsManager(RuntimeEnvironment.getApplication());

    @Test
    public void citiesAreFoundByKeyAndAnUnknownKeyMeansTheDefaultCity() {
        assertEquals("Lviv", settings.getCities().get("sample_lviv"));
        assertEquals("Lviv", settings.getCityName("sample_lviv"));
        assertEquals("sample-taxi-lviv", settings.getCity("sample_lviv"));
        assertEquals(49.8397, settings.getCityLocation("sample_lviv").latitude, 0.0);
        // An unknown key is checked against the default city's name, not a fixed name, so this
        // holds whichever city is the default.
        assertEquals(settings.getCityName(settings.getDefaultCityKey()), settings.getCityName("nowhere"));
        assertEquals(PhonesItem.PhoneType.dispatcher, settings.getPhones("sample_lviv").get(0).getType());
    }

    @Test
    public void theCityHashIsStablePerCity() {
        assertEquals(settings.hash("sample_kyiv"), settings.hash("sample_kyiv"));
        assertNotEquals(settings.hash("sample_kyiv"), settings.hash("sample_lviv"));
        assertEquals(64, settings.hash("sample_kyiv").length());
    }
}
