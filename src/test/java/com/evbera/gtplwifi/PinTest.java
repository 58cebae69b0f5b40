/*
 * Tests the PIN screen: wrong and expired PINs, a server that is gone, and the SMS path, in which
 * the screen polls shared preferences for a code saved under otpVerificationCode. The tests write
 * that key themselves to act as the SMS reader, and they set otpreadtime to choose how long the
 * poll runs.
 */
package com.evbera.gtplwifi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.utility.SharedPreferencesTask;
import com.evbera.gtplwifi.activity.wifi.LogoutActivity;
import com.evbera.gtplwifi.activity.wifi.PINVerificationActivity;

import org.junit.Test;

public class PinTest extends AppTestBase {
    /**
     * The library's shared preferences, which are the store the app reads.
     */
    private final SharedPreferencesTask sdkPreferences = LibraryApplication.getLibraryApplication().getlibrarySharedPreferences();

    @Test
    public void wrongPinIsRefused() {
        submit(NUMBER);
        Intent pinScreen = waitForStart(PINVerificationActivity.class);
        // Picks a PIN that is sure to differ from the one sent.
        enterPin(pinScreen, sentPin().equals("0000") ? "1111" : "0000");
        waitForAlert("Invalid PIN");
    }

    @Test
    public void expiredPinIsRefused() throws Exception {
        // A PIN lifetime of 0 ms means any PIN has already expired by the time it is checked.
        startSmp("", 0);
        submit(NUMBER);
        PINVerificationActivity screen = enterPin(waitForStart(PINVerificationActivity.class), sentPin());
        waitForAlert(screen.getString(R.string.otp_expire));
    }

    @Test
    public void noAnswerShowsNetworkError() {
        submit(NUMBER);
        Intent pinScreen = waitForStart(PINVerificationActivity.class);
        // The server stops after the PIN was sent but before it is checked, so the check gets no
        // answer; nulling smp makes teardown skip stop.
        smp.stop();
        smp = null;
        PINVerificationActivity screen = enterPin(pinScreen, "1234");
        waitForAlert(screen.getString(R.string.networkerror));
    }

    @Test
    public void pinReadFromSmsIsFilledInAndVerified() {
        // A five-second read time keeps the poll running when the code is saved.
        sdkPreferences.saveString("otpreadtime", "5");
        submit(NUMBER);
        PINVerificationActivity screen = start(PINVerificationActivity.class, waitForStart(PINVerificationActivity.class));
        String pin = sentPin();
        sdkPreferences.saveString("otpVerificationCode", pin);
        waitForStart(LogoutActivity.class);
        assertEquals(pin, ((EditText) screen.findViewById(R.id.et_pin_number)).getText().toString());
        // The screen clears the stored code after using it, so the same code is not filled in
        // twice.
        assertEquals("", sdkPreferences.getString("otpVerificationCode"));
    }

    @Test
    public void blankPinReadFromSmsPrompts() {
        sdkPreferences.saveString("otpreadtime", "5");
        submit(NUMBER);
        start(PINVerificationActivity.class, waitForStart(PINVerificationActivity.class));
        // A code that is only whitespace counts as blank.
        sdkPreferences.saveString("otpVerificationCode", " ");
        waitForAlert("Enter PIN you have received from message");
    }

    @Test
    public void pollStopsAfterTheReadTime() {
        submit(NUMBER);
        PINVerificationActivity screen = start(PINVerificationActivity.class, waitForStart(PINVerificationActivity.class));
        // The base sets a one-second read time, so after 2.5 s the poll has ended and the code
        // saved next is never filled in.
        idleFor(2500);
        sdkPreferences.saveString("otpVerificationCode", sentPin());
        idleFor(1500);
        assertEquals("", ((EditText) screen.findViewById(R.id.et_pin_number)).getText().toString());
    }
}
