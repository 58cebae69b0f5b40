/*
 * Runs whole login scenarios. Each test seeds the local SMP server with no subscriber or one,
 * submits the fixed number on the login screen, and checks which screen the app opens next and
 * whether a PIN was sent. Seeds are assembled from ME, FUTURE and PAST. Afterwards ask reads the
 * server's records, so the tests also check the MAC and expiry the app wrote.
 */
package com.evbera.gtplwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.evbera.gtplwifi.activity.wifi.LoginActivity;
import com.evbera.gtplwifi.activity.wifi.LogoutActivity;
import com.evbera.gtplwifi.activity.wifi.PINVerificationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class LoginFlowsTest extends AppTestBase {
    /**
     * The full identity the server keys the number by.
     */
    private static final String ME = "91" + NUMBER;
    /**
     * Both carry the commas around the expiry field, so ME + ",secret" + FUTURE + DEVICE_MAC gives
     * "919876543210,secret,01-Jan-2099 00:00:00,AA:BB:CC:DD:EE:01"; RulesTest checks the app reads
     * dates in this format.
     */
    private static final String FUTURE = ",01-Jan-2099 00:00:00,";
    private static final String PAST = ",01-Jan-2020 00:00:00,";

    @Test
    public void submitChecksNumberAndTerms() {
        // Each click checks one rule in order: an empty number, then fewer than ten digits, then
        // the unticked terms box.
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_submit).performClick();
        assertEquals(login.getString(R.string.mobileno_required), alertText());
        ((EditText) login.findViewById(R.id.et_mobile)).setText("98765");
        login.findViewById(R.id.tv_submit).performClick();
        assertEquals(login.getString(R.string.mobileno_required_10digit), alertText());
        ((EditText) login.findViewById(R.id.et_mobile)).setText(NUMBER);
        login.findViewById(R.id.tv_submit).performClick();
        assertEquals(login.getString(R.string.termsvalidation), alertText());
    }

    @Test
    public void termsLinkOpensTheCopiedPdf() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        CharSequence text = ((TextView) login.findViewById(R.id.tv_tearmsCondition)).getText();
        ClickableSpan[] links = ((SpannableString) text).getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the link words.
        assertEquals("Terms and Conditions", text.subSequence(((SpannableString) text).getSpanStart(links[0]), ((SpannableString) text).getSpanEnd(links[0])).toString());
        links[0].onClick(login.findViewById(R.id.tv_tearmsCondition));
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Reads the file the intent points to, which proves the app copied a real PDF to a
        // readable path.
        byte[] copy = Files.readAllBytes(new File(view.getData().getPath()).toPath());
        assertTrue(new String(copy).startsWith("%PDF"));
    }

    @Test
    public void newSubscriberRegistersWithThePinAndLogsIn() throws Exception {
        submit(NUMBER);
        enterPin(waitForStart(PINVerificationActivity.class), sentPin());
        waitForStart(LogoutActivity.class);
        // A new registration stores this device's MAC, lowercased and without separators.
        assertTrue(ask("wsDBScanSubscriber?UserIdentity=" + ME).contains("\"MAC\":\"aabbccddee01\""));
    }

    @Test
    public void knownSubscriberOnOwnDeviceLogsInWithoutPin() throws Exception {
        startSmp(ME + ",secret" + FUTURE + DEVICE_MAC, 300_000);
        submit(NUMBER);
        waitForStart(LogoutActivity.class);
        // No PIN was sent, so the login went through on the device match alone.
        assertNull(sentPin());
    }

    @Test
    public void expiredSubscriberOnOwnDeviceIsRenewedThenLoggedIn() throws Exception {
        startSmp(ME + ",secret" + PAST + DEVICE_MAC, 300_000);
        submit(NUMBER);
        waitForStart(LogoutActivity.class);
        assertNull(sentPin());
        // The seeded expiry's date part ends in "-2020 ", so its absence shows the renewal changed
        // the date.
        assertFalse(ask("wsGetSubscriberData?UserIdentity=" + ME).contains("-2020 "));
    }

    @Test
    public void knownSubscriberWithoutDeviceLogsInWithANewPin() throws Exception {
        startSmp(ME + ",secret" + FUTURE, 300_000);
        submit(NUMBER);
        Intent pinScreen = waitForStart(PINVerificationActivity.class);
        // The PIN screen is started with result code 200 for a subscriber who already exists.
        assertEquals("200", pinScreen.getStringExtra("result_code"));
        enterPin(pinScreen, sentPin());
        waitForStart(LogoutActivity.class);
    }

    @Test
    public void knownSubscriberWithoutExpiryDateLogsInWithANewPin() throws Exception {
        startSmp(ME + ",secret" + FUTURE, 300_000);
        submit(NUMBER);
        Intent pinScreen = waitForStart(PINVerificationActivity.class);
        // With the extra removed, the PIN screen has to log in without an expiry date.
        pinScreen.removeExtra("expire_date");
        enterPin(pinScreen, sentPin());
        waitForStart(LogoutActivity.class);
    }

    @Test
    public void expiredSubscriberWithNewPinIsRenewedThenLoggedIn() throws Exception {
        startSmp(ME + ",secret" + PAST, 300_000);
        submit(NUMBER);
        enterPin(waitForStart(PINVerificationActivity.class), sentPin());
        waitForStart(LogoutActivity.class);
        assertFalse(ask("wsGetSubscriberData?UserIdentity=" + ME).contains("-2020 "));
    }

    @Test
    public void loginLimitReachedShowsConcurrentLoginAlert() throws Exception {
        // The MAC field is left empty by the doubled comma, and "m1;m2;m3" gives three active
        // sessions; with these the app shows the concurrent login alert and sends no PIN.
        startSmp(ME + ",secret" + FUTURE + "," + "m1;m2;m3", 300_000);
        LoginActivity login = submit(NUMBER);
        waitForAlert(login.getString(R.string.Concurrent_Login));
        assertNull(sentPin());
    }

    @Test
    public void numberOnAnotherDeviceMovesToThisDeviceWhenAllowed() throws Exception {
        // The number is registered to another device's MAC.
        startSmp(ME + ",secret" + FUTURE + "11:22:33:44:55:66", 300_000);
        LoginActivity login = submit(NUMBER);
        waitForAlert(login.getString(R.string.MobileNo_Already_Register));
        // The positive button agrees to move the number to this device.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterPin(waitForStart(PINVerificationActivity.class), sentPin());
        waitForStart(LogoutActivity.class);
        // After the move, the number's record holds this device's MAC.
        assertTrue(ask("wsDBScanSubscriber?UserIdentity=" + ME).contains("\"MAC\":\"aabbccddee01\""));
    }

    @Test
    public void deviceOfAnotherNumberIsFreedWhenAllowed() throws Exception {
        // Another number already holds this device's MAC.
        startSmp("919999999999,other" + FUTURE + DEVICE_MAC, 300_000);
        LoginActivity login = submit(NUMBER);
        waitForAlert(login.getString(R.string.Device_Already_Register));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterPin(waitForStart(PINVerificationActivity.class), sentPin());
        waitForStart(LogoutActivity.class);
        // The other number's MAC is emptied once the device is freed.
        assertTrue(ask("wsDBScanSubscriber?UserIdentity=919999999999").contains("\"MAC\":\"\""));
    }
}
