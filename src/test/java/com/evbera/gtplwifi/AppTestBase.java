/*
 * Sets up each Robolectric test. Before every test it starts a local SMP HTTP server on port 8089,
 * points the app's HTTP proxy at it, grants the needed permissions, fakes one visible hotspot and
 * resets the static MAC-update flags. The helpers run the main looper while polling real time, so
 * replies to network calls get delivered; waitFor fails the test after ten seconds. start notes
 * when a PIN screen opened, so that teardown can wait out that screen's poll before stopping the
 * server. Subclasses reseed with startSmp, then chain submit, waitForStart and enterPin to walk
 * through a login.
 */
package com.evbera.gtplwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.CheckBox;

import com.elitecorelib.core.LibraryApplication;
import com.evbera.gtplwifi.Utility.GTPLUtility;
import com.evbera.gtplwifi.activity.wifi.LoginActivity;
import com.evbera.gtplwifi.activity.wifi.PINVerificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import smpstub.SmpServer;

/** Runs the app in Robolectric with the SMP and portal stand-in on loopback, as the README does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The MAC the server treats as this device's; replies show it lowercased and without
     * separators, as aabbccddee01.
     */
    protected static final String DEVICE_MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Ten digits, as the login screen requires; the server keys it with the prefix 91, see
     * sentPin.
     */
    protected static final String NUMBER = "9876543210";
    protected SmpServer smp;
    protected Application app;
    /**
     * Stays 0 until a PIN screen starts, which makes teardown's wait max(0, negative) = 0.
     */
    private long pinScreenStarted;

    @Before
    public void startStandIn() throws Exception {
        // An empty seed means no subscribers; 300000 ms gives PINs a five-minute lifetime.
        startSmp("", 300_000);
        // The proxy properties send the app's plain HTTP to the local server whatever host the app
        // names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8089");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // One scan result with this SSID puts the hotspot in range; RulesTest empties the list to
        // get the out-of-range alert.
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "urbanwifi";
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(hotspot));
        // A one-second SMS read time keeps the PIN screen's poll short; PinTest raises it where
        // the poll must still be running.
        LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().saveString("otpreadtime", "1");
        // These statics outlive a test in the same JVM, so they are reset before each test.
        GTPLUtility.UpdateMac = 0;
        GTPLUtility.FlagUpdateMac = false;
    }

    @After
    public void stopStandIn() throws InterruptedException {
        // Lets the PIN screen's one-second poll end, so that it cannot read the next test's PIN.
        Thread.sleep(Math.max(0, pinScreenStarted + 1200 - System.currentTimeMillis()));
        // Null when the test already stopped the server itself.
        if (smp != null) {
            smp.stop();
        }
    }

    /** Restarts the stand-in with a seed ("number,password,expiry,mac[,sessions]") and a PIN lifetime. */
    protected void startSmp(String seed, long otpMillis) throws Exception {
        // The old server is stopped first so that the new one can bind the same port.
        if (smp != null) {
            smp.stop();
        }
        Properties keys = new Properties();
        // The app's own request key config, so the server reads and answers the same parameter
        // names as the app; the path is relative to the working directory.
        try (FileInputStream in = new FileInputStream("src/main/res/raw/elitesmp.properties")) {
            keys.load(in);
        }
        smp = new SmpServer(keys, DEVICE_MAC, otpMillis);
        smp.seed(new StringReader(seed));
        smp.start(8089);
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The looper is idled before each check and then every 20 ms, so work posted by replies
        // runs while waiting.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Runs the main looper for the given time. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // With 0 ms this runs a single idle pass and returns, which flushes work already posted.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Waits until the app starts an activity; returns its intent. */
    protected Intent waitForStart(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes intents, so the one kept is the first the app started;
        // if that is a different screen, the assert fails.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        if (screen == PINVerificationActivity.class) {
            // Read by teardown to wait until this screen's poll is over.
            pinScreenStarted = System.currentTimeMillis();
        }
        // setup takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String alertText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null before any dialog is shown; valueOf turns the CharSequence message into a String.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    protected void waitForAlert(String text) {
        waitFor(() -> text.equals(alertText()));
    }

    /** Opens the login screen, lets its captive check finish, and submits the number. */
    protected LoginActivity submit(String number) {
        LoginActivity login = start(LoginActivity.class, null);
        // The login screen stores hidden params once its captive check is done; waiting for them
        // means the submit runs with them in place.
        waitFor(() -> LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().getString("hiddenParams").length() > 0);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(number);
        ((EditText) login.findViewById(R.id.et_firstname)).setText("Asha");
        ((CheckBox) login.findViewById(R.id.cb_terms_condition)).setChecked(true);
        // Clicked only after the number, name and terms box are set, so the screen's checks pass.
        login.findViewById(R.id.tv_submit).performClick();
        return login;
    }

    /** Opens the PIN screen the app started and submits the PIN that the stand-in sent. */
    protected PINVerificationActivity enterPin(Intent pinScreen, String pin) {
        PINVerificationActivity screen = start(PINVerificationActivity.class, pinScreen);
        ((EditText) screen.findViewById(R.id.et_pin_number)).setText(pin);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    protected String sentPin() {
        // Null when no PIN was sent to the number, which tests use to prove a login skipped the
        // PIN step.
        return smp.pinOf("91" + NUMBER);
    }

    /** Asks the stand-in directly, as the app's SMP client does; returns the reply text. */
    protected static String ask(String wsAndQuery) throws Exception {
        // Opens a new POST connection for each question and sends an empty JSON body; readAllBytes
        // needs Java 9 or later.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/smp/" + wsAndQuery).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes());
        return new String(c.getInputStream().readAllBytes());
    }
}
