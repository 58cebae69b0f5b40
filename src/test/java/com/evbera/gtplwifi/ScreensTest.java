/*
 * Tests the screens around login: the connected screen's portal web view and how it reads
 * redirects, that screen's external links, Contact Us's dial and mail intents, the Paid WiFi
 * layout, the popup menu from BaseActivity, and the cached font. Most tests only look at the
 * intents a screen starts, which Robolectric records without opening them.
 */
package com.evbera.gtplwifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evbera.gtplwifi.Utility.FontCache;
import com.evbera.gtplwifi.activity.menu.ContactUsActivity;
import com.evbera.gtplwifi.activity.menu.PaidWiFiActivity;
import com.evbera.gtplwifi.activity.wifi.LoginActivity;
import com.evbera.gtplwifi.activity.wifi.LogoutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

public class ScreensTest extends AppTestBase {
    /**
     * The portal base is on the local server's port.
     */
    private static final String PORTAL = "http://127.0.0.1:8089/portal";

    private LogoutActivity connectedScreen(String resultCode) {
        // The screen reads its result code and redirection URL from these extras.
        Intent intent = new Intent(app, LogoutActivity.class).putExtra("ResultCode", resultCode).putExtra("RedirectionURL", PORTAL + "?login=1");
        return start(LogoutActivity.class, intent);
    }

    @Test
    public void portalRedirectResultIsReadInTheWebView() {
        // With result 307 the screen loads the redirection URL in its web view.
        WebView web = connectedScreen("307").findViewById(R.id.wv_login);
        assertEquals(PORTAL + "?login=1", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The portal's result is read from the query: res=failed with msg shows the decoded msg
        // ("Quota%20over" becomes "Quota over"), without msg it shows "Login failed", and
        // res=success goes back to login.
        client.shouldOverrideUrlLoading(web, PORTAL + "?res=failed&msg=Quota%20over");
        idleFor(0);
        assertEquals("Quota over", alertText());
        client.shouldOverrideUrlLoading(web, PORTAL + "?res=failed&id=1");
        idleFor(0);
        assertEquals("Login failed", alertText());
        client.shouldOverrideUrlLoading(web, PORTAL + "?res=success&id=1");
        waitForStart(LoginActivity.class);
    }

    @Test
    public void connectedScreenWithoutInternetGoesBackToLogin() {
        // With result 200 the screen goes straight back to login.
        connectedScreen("200");
        waitForStart(LoginActivity.class);
    }

    @Test
    public void siteImagesOpenTheirSites() {
        LogoutActivity screen = start(LogoutActivity.class, new Intent(app, LogoutActivity.class));
        int[] images = {R.id.img_gujarat_info, R.id.img_gujarat_state, R.id.img_gujarat_health, R.id.img_gujarat_tourism};
        String[] sites = {"http://gujaratinformation.net", "http://www.gujaratindia.com", "http://shp.guj.nic.in/Home.aspx", "http://www.gujarattourism.com"};
        // Images and sites are paired by index.
        for (int i = 0; i < images.length; i++) {
            screen.findViewById(images[i]).performClick();
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(sites[i], view.getDataString());
        }
    }

    @Test
    public void contactUsOpensDialerAndMail() {
        ContactUsActivity screen = start(ContactUsActivity.class, null);
        screen.findViewById(R.id.txt_contactus).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + screen.getString(R.string.contact_number), dial.getDataString());
        screen.findViewById(R.id.txt_emailid).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser and sits in its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("GTPLWiFi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("GTPLWiFi", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"reports@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void paidWiFiShowsItsLayout() {
        PaidWiFiActivity screen = start(PaidWiFiActivity.class, null);
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.paid_wifi_text), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }

    private void choose(Activity screen, String title) {
        screen.findViewById(R.id.btn_menu).performClick();
        // The menu the click has just shown.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // Titles are CharSequences, hence contentEquals; the matching item goes to the menu's
            // own listener, as a tap would.
            if (title.contentEquals(item.getTitle())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
    }

    @Test
    public void menuOpensPaidWiFiAndContactUs() {
        LoginActivity login = start(LoginActivity.class, null);
        choose(login, "Paid WiFi");
        // The second choice is made on the Paid WiFi screen the first choice started, so both menu
        // items and both screens are covered.
        choose(start(PaidWiFiActivity.class, waitForStart(PaidWiFiActivity.class)), "Contact Us");
        waitForStart(ContactUsActivity.class);
    }

    @Test
    public void customFontViewsTakeTheAssetFont() {
        ContactUsActivity screen = start(ContactUsActivity.class, null);
        // The same path returns the cached instance, so equality shows the views use that same
        // font.
        Typeface font = FontCache.get("fonts/OpenSans-Regular.ttf", screen);
        assertNotEquals(Typeface.DEFAULT, font);
        assertEquals(font, ((TextView) screen.findViewById(R.id.txt_contactus)).getTypeface());
        // The menu button is read as a TextView, so it takes the font too.
        assertEquals(font, ((TextView) screen.findViewById(R.id.btn_menu)).getTypeface());
    }
}
