/*
 * Calls the login and PIN screens' reply callbacks directly with made-up SMP replies, with no
 * network in between, and checks the alert each result code and message gives. The same table of
 * refusals is run against both screens. Request id 102 carries these login replies; 108 and 110
 * carry the look-up and PIN-check errors on each screen.
 */
package com.evbera.gtplwifi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elitecore.elitesmp.listener.OnEliteSMPTaskCompleteListner;
import com.evbera.gtplwifi.activity.wifi.LoginActivity;
import com.evbera.gtplwifi.activity.wifi.PINVerificationActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The login reply branches of both login paths: each refusal gives its alert. */
public class LoginRepliesTest extends AppTestBase {
    private static Map<String, String> reply(String code, String message) {
        Map<String, String> reply = new HashMap<>();
        reply.put("ResultCode", code);
        reply.put("ReplyMessage", message);
        return reply;
    }

    private void assertRefusals(OnEliteSMPTaskCompleteListner screen) {
        // Rows are code, message, expected alert: a 401 reply is told apart by its message, and an
        // unlisted code such as 503 shows the server's message as it is.
        String[][] cases = {
                {"401", "blacklisted", app.getString(R.string.account_blacklisted)},
                {"401", "Login failed", app.getString(R.string.login_failed)},
                {"404", "Not found", app.getString(R.string.login_not_found)},
                {"468", "", app.getString(R.string.Free_MonthlyQuota_Over)},
                {"402", "", app.getString(R.string.Free_DailyQuota_Over)},
                {"503", "Server busy", "Server busy"},
        };
        for (String[] c : cases) {
            screen.getResponseMap(reply(c[0], c[1]), 102);
            // Runs the posted dialog work before the alert is read.
            idleFor(0);
            assertEquals(c[0] + " " + c[1], c[2], alertText());
        }
        // A null reply stands for no answer and gives the network error.
        screen.getResponseMap(null, 102);
        idleFor(0);
        assertEquals(app.getString(R.string.networkerror), alertText());
    }

    @Test
    public void loginScreenRefusals() {
        assertRefusals(start(LoginActivity.class, null));
    }

    @Test
    public void lookupAndPinCheckErrorsAreShown() {
        start(LoginActivity.class, null).getResponseMap(reply("500", "Server error"), 108);
        idleFor(0);
        assertEquals("Server error", alertText());
        start(PINVerificationActivity.class, new Intent(app, PINVerificationActivity.class)).getResponseMap(reply("500", "PIN check failed"), 110);
        idleFor(0);
        assertEquals("PIN check failed", alertText());
    }

    @Test
    public void pinScreenRefusals() {
        // The login screen is started before the PIN screen, as in the app's own flow.
        start(LoginActivity.class, null);
        assertRefusals(start(PINVerificationActivity.class, new Intent(app, PINVerificationActivity.class)));
    }
}
