/*
 * Tests GTPLUtility's parsing against direct input, DBScanUtilitys against the local server, and
 * two cases from the login screen's start-up. A recording listener turns each DB scan reply into a
 * short string, so one test can check a whole chain of look-ups, deletes and updates against a
 * single seeded subscriber. Shared preferences and hidden params are written directly to set up
 * each rule.
 */
package com.evbera.gtplwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.content.Context;

import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.dao.DBOperation;
import com.elitecorelib.core.utility.SharedPreferencesTask;
import com.evbera.gtplwifi.Utility.DBScanCompleteTaskListner;
import com.evbera.gtplwifi.Utility.DBScanUtilitys;
import com.evbera.gtplwifi.Utility.GTPLUtility;
import com.evbera.gtplwifi.activity.wifi.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTestBase {
    private final SharedPreferencesTask sdkPreferences = LibraryApplication.getLibraryApplication().getlibrarySharedPreferences();

    @Test
    public void hiddenParamsAreParsedFromTheStoredMap() {
        // MAC-like values are lowercased and stripped of separators (AA-BB-CC-DD-EE-FF becomes
        // aabbccddeeff), empty values are dropped, and an empty string or an entry without "="
        // gives null.
        Map<String, String> params = GTPLUtility.getHashmapHiddenParams("{MAC=AA-BB-CC-DD-EE-FF, client_mac=11:22:33:44:55:66, Brand=x, empty=}");
        assertEquals("aabbccddeeff", params.get("MAC"));
        assertEquals("112233445566", params.get("client_mac"));
        assertEquals("x", params.get("Brand"));
        assertFalse(params.containsKey("empty"));
        assertNull(GTPLUtility.getHashmapHiddenParams(""));
        assertNull(GTPLUtility.getHashmapHiddenParams("{MAC}"));
    }

    @Test
    public void hiddenParamsFillValuesAndEveryBody() throws Exception {
        // With no stored params, getHiddenParamValues returns "" even when given a default, and
        // concateREDIRECTPARAMETER returns null.
        sdkPreferences.saveString("hiddenParams", "");
        assertEquals("", GTPLUtility.getHiddenParamValues("packId", "40"));
        assertNull(GTPLUtility.concateREDIRECTPARAMETER(new JSONObject()));
        sdkPreferences.saveString("hiddenParams", "{packId=41, Brand=B}");
        // A stored value wins over the default 40, and a key that is not stored falls back to its
        // default 3.
        assertEquals("41", GTPLUtility.getHiddenParamValues("packId", "40"));
        assertEquals("3", GTPLUtility.getHiddenParamValues("MaxLoginCount", "3"));
        // The caller's keys win over stored ones (Brand stays "mine"), stored keys are added
        // (packId), and the caller's other keys are kept.
        JSONObject body = GTPLUtility.concateREDIRECTPARAMETER(new JSONObject().put("Brand", "mine").put("x", "1"));
        assertEquals("mine", body.getString("Brand"));
        assertEquals("41", body.getString("packId"));
        assertEquals("1", body.getString("x"));
    }

    @Test
    public void expiryDatesAreReadWithEnglishMonths() {
        // Built in the default time zone; the string must be dd-MMM-yyyy HH:mm:ss with an English
        // month, and any other form gives 0.
        long expected = new GregorianCalendar(2030, Calendar.JANUARY, 2, 3, 4, 5).getTimeInMillis();
        assertEquals(expected, GTPLUtility.convertDateMilliSeconds("02-Jan-2030 03:04:05"));
        assertEquals(0, GTPLUtility.convertDateMilliSeconds("2030-01-02"));
    }

    /** Records each DB scan answer as text. */
    private static class Answers implements DBScanCompleteTaskListner {
        final List<String> got = new ArrayList<>();

        public void getUserNameFormMacAddress(String userName) {
            got.add("user:" + userName);
        }

        public void getMACDetailFormUSsername(String res) {
            got.add("mac:" + res);
        }

        public void updateDeleteMACForUserDevice(int position, boolean success) {
            got.add(position + ":" + success);
        }

        public void errorMessageTaskNotComplete(int webserviceflag, String errorMessage) {
            got.add("error:" + webserviceflag);
        }

        public void getSubscriberIdFromMobileNo(String mobileNo) {
        }

        public void getGenericResponse(String responseData, int requestId) {
        }

        /**
         * Notes the list size before the request, then waits for one more entry and returns that
         * first new one, because replies arrive later through the looper.
         */
        String next(Runnable request) {
            int before = got.size();
            request.run();
            waitFor(() -> got.size() > before);
            return got.get(before);
        }
    }

    @Test
    public void dbScanAnswers() throws Exception {
        // One subscriber with two sessions, m1;m2; the server gives it subscriber id 1, as the
        // later check of subscriber_id shows.
        startSmp("919876543210,pw,01-Jan-2099 00:00:00,AA:BB:CC:DD:EE:01,m1;m2", 300_000);
        Answers answers = new Answers();
        DBScanUtilitys scan = new DBScanUtilitys(answers);
        // Id 1 and two sessions give "1@@:2"; an unknown number gives an empty id and 0.
        assertEquals("mac:1@@:2", answers.next(() -> scan.dbScanConcurrencyCheckFromUseridenity("919876543210", "FREE")));
        assertEquals("mac:@@:0", answers.next(() -> scan.dbScanConcurrencyCheckFromUseridenity("910000000000", "FREE")));
        // Cleared first, so the next check proves the look-up wrote the id.
        sdkPreferences.saveString("subscriber_id", "");
        assertEquals("mac:aabbccddee01", answers.next(() -> scan.checkMACFromUseridenity("919876543210")));
        assertEquals("1", sdkPreferences.getString("subscriber_id"));
        assertEquals("user:919876543210", answers.next(() -> scan.getUserNameFormMacAddress("aabbccddee01")));
        // An unknown MAC stores "", overwriting the earlier "1".
        assertEquals("user:", answers.next(() -> scan.getUserNameFormMacAddress("ffffffffffff")));
        assertEquals("", sdkPreferences.getString("subscriber_id"));
        // 8 is the delete's request id. After it, the MAC finds no user, and deleting unknown
        // subscriber 99 fails.
        assertEquals("8:true", answers.next(() -> scan.dbScanDeleteMAC("1")));
        assertEquals("user:", answers.next(() -> scan.getUserNameFormMacAddress("aabbccddee01")));
        assertEquals("8:false", answers.next(() -> scan.dbScanDeleteMAC("99")));
        // The update takes its MAC from these hidden params, so the new MAC is 123456789abc, not
        // the device MAC.
        sdkPreferences.saveString("hiddenParams", "{MAC=12:34:56:78:9A:BC}");
        assertEquals("7:true", answers.next(() -> scan.dbScanUpdateMAC("1")));
        assertEquals("user:919876543210", answers.next(() -> scan.getUserNameFormMacAddress("123456789abc")));
        smp.stop();
        smp = null;
        // With the server stopped the reply is null, which reaches the error callback with request
        // id 3.
        assertEquals("error:3", answers.next(() -> scan.checkMACFromUseridenity("919876543210")));
    }

    @Test
    public void hotspotOutOfRangeAsksToConnectByHand() {
        // No scan results, so the hotspot is out of range.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(login.getString(R.string.range_manualy_connection_ssid), alertText());
    }

    @Test
    public void activeProfileFromTheSdkDatabaseIsJoined() {
        ScanResult cafe = new ScanResult();
        cafe.SSID = "cafe";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(cafe));
        // Adds an open connection profile P1 for SSID cafe to the library's table; with P1 active
        // and cafe visible, the login screen finishes by storing hidden params that hold the
        // device MAC.
        DBOperation.getDBHelperOperation().getWritableDatabase().execSQL("INSERT INTO connection VALUES (?, ?, ?)", new Object[]{"P1", "cafe", "OPEN"});
        sdkPreferences.saveString("ACTIVEPROFILE", "P1");
        start(LoginActivity.class, null);
        waitFor(() -> sdkPreferences.getString("hiddenParams").contains("MAC=AA:BB:CC:DD:EE:01"));
    }
}
