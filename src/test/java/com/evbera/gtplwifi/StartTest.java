/*
 * Checks two screen flows with helpers from AppTestBase. The first starts SplashActivity, waits
 * for LoginActivity, then expects "GTPL WiFi" under MENU_TITLE_PREF in the SDK preferences. The
 * second gives startSmp a record, starts LoginActivity and waits for LogoutActivity.
 */
package com.evbera.gtplwifi;

import static org.junit.Assert.assertEquals;

import com.elitecorelib.core.LibraryApplication;
import com.evbera.gtplwifi.activity.SplashActivity;
import com.evbera.gtplwifi.activity.wifi.LoginActivity;
import com.evbera.gtplwifi.activity.wifi.LogoutActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void splashOpensLoginAfterSavingTheAppParameters() {
        start(SplashActivity.class, null);
        waitForStart(LoginActivity.class);
        assertEquals("GTPL WiFi", LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().getString("MENU_TITLE_PREF"));
    }

    @Test
    public void loginScreenGoesStraightToTheConnectedScreenWithInternet() throws Exception {
        // The record given to startSmp is comma-separated: "91" followed by NUMBER, then "pw", a
        // timestamp, and DEVICE_MAC twice.
        startSmp("91" + NUMBER + ",pw,01-Jan-2099 00:00:00," + DEVICE_MAC + "," + DEVICE_MAC, 300_000);
        start(LoginActivity.class, null);
        waitForStart(LogoutActivity.class);
    }
}
