package com.lanvidor.aitch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void formattedMsisdnTakesTheDiallingCodeAndDropsTheLeadingZero() {
        AppPreferences.setHandsetMsisdn("07700900123");
        assertNull(AppPreferences.getFormattedHandsetMsisdn());

        AppPreferences.setHandsetMsisdnCountry("GB");
        assertEquals("447700900123", AppPreferences.getFormattedHandsetMsisdn());

        AppPreferences.setHandsetMsisdn("20000123");
        AppPreferences.setHandsetMsisdnCountry("LV");
        assertEquals("Latvia's own dialling code", "37120000123", AppPreferences.getFormattedHandsetMsisdn());
    }

    @Test
    public void storedSettingsAreTakenOnlyWhenTheirVersionIsNewer() throws Exception {
        String builtIn = freshSettings().getApiUrl();

        AppPreferences.setAppSettings(new JSONObject().put("version", "2000010100").put("api-url", "http://old.invalid/"));
        assertEquals(builtIn, freshSettings().getApiUrl());

        AppPreferences.setAppSettings(new JSONObject().put("version", "2099010100").put("api-url", "http://new.invalid/"));
        assertEquals("http://new.invalid/", freshSettings().getApiUrl());
    }

    /** AppSettings reads the stored settings once, when its instance is first made. */
    private static AppSettings freshSettings() throws Exception {
        Field instance = AppSettings.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppSettings.getInstance();
    }
}
