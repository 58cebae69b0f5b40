/*
 * Finishes the step after login and confirms the device really has internet over Wi-Fi. With the
 * redirect success code in its extras it loads the portal redirection URL in a WebView, and
 * RedirectionWebViewClient reads "res" and "msg" from later URLs. Success there, or any other
 * code, leads to checkWiFiInternetConnectivity. That runs an internet probe (request 21) when
 * already on the profile's SSID, or else asks the Wi-Fi API about range, which calls
 * isWiFiInRange, then connectToWiFi, then onWiFiTaskComplete, then the probe. The shared progress
 * dialog pd stays up across this chain; a failed probe sends the user back to LoginActivity.
 */
package com.evbera.gtplwifi.activity.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.elitecore.wifi.api.EliteWiFiAPI;
import com.elitecore.wifi.api.IWiFiConfiguration;
import com.elitecore.wifi.listener.OnInternetCheckCompleteListner;
import com.elitecore.wifi.listener.OnWiFiTaskCompleteListner;
import com.elitecore.wifi.pojo.PojoConnection;
import com.elitecorelib.core.EliteSession;
import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.dao.DBOperation;
import com.elitecorelib.core.services.InterNetAvailabilityCheckTask;
import com.elitecorelib.core.utility.ElitelibUtility;
import com.elitecorelib.core.utility.QueryParams;
import com.elitecorelib.core.utility.SharedPreferencesTask;
import com.evbera.gtplwifi.R;
import com.evbera.gtplwifi.Utility.GTPLConstants;
import com.evbera.gtplwifi.Utility.GTPLUtility;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class LogoutActivity extends Activity implements View.OnClickListener, OnInternetCheckCompleteListner, OnWiFiTaskCompleteListner {
    private static final String MODULE = "LogoutActivity";
    /**
     * Per screen instance; inner runnables and library callbacks reach them through it. initUI
     * assigns both when the screen is created.
     */
    private OnInternetCheckCompleteListner managerCompleteListner = null;
    private ProgressDialog pd = null;
    /**
     * The profile to connect with, filled by setUPWIFI during initUI: either the first stored
     * connection of the active profile or a local default.
     */
    private PojoConnection activateConnection = null;
    private ImageView img_gujarat_health = null;
    private ImageView img_gujarat_info = null;
    private ImageView img_gujarat_state = null;
    private ImageView img_gujarat_tourism = null;
    private SharedPreferencesTask spTask = LibraryApplication.getLibraryApplication().getlibrarySharedPreferences();
    /**
     * Created with this activity during field setup; range and connection results come back
     * through this class's listener methods.
     */
    IWiFiConfiguration wifiApi = new EliteWiFiAPI(this);
    /**
     * Stays empty when the intent has no extras.
     */
    String resultCode = "";
    private WebView wv_login = null;

    /* Watches the portal redirects and reads the login result from the "res" and "msg" query parameters. */
    class RedirectionWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Only URLs that contain "&" are parsed. A URL like "...?res=failed&msg=Expired" closes
         * the dialog and shows "Expired". With res=success the Wi-Fi check starts instead. Any URL
         * is then loaded in this WebView whatever the outcome.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EliteSession.eLog.d(LogoutActivity.MODULE, "UrLL >>>> " + url);
            try {
                if (url.contains("&")) {
                    QueryParams queryParams = new QueryParams();
                    queryParams.parse(new URL(url).getQuery());
                    if (queryParams.getParameter("res") != null) {
                        EliteSession.eLog.i(LogoutActivity.MODULE, "UrL :: " + url);
                        // Only the exact value "success" continues the flow; any other res value
                        // counts as a failure.
                        if (queryParams.getParameter("res").equals("success") && !queryParams.getParameter("res").equals("")) {
                            EliteSession.eLog.i(LogoutActivity.MODULE, "query param res : " + queryParams.getParameter("res"));
                            LogoutActivity.this.checkWiFiInternetConnectivity();
                        } else {
                            GTPLUtility.dismissCustomProgressDialog(LogoutActivity.this.pd);
                            // A missing or empty msg falls back to the generic "Login failed"
                            // text.
                            if (queryParams.getParameter("msg") == null || queryParams.getParameter("msg").equals("")) {
                                EliteSession.eLog.i(LogoutActivity.MODULE, "Login redirection failed msg value blank ");
                                LogoutActivity.this.alertDialog("Login failed");
                            } else {
                                EliteSession.eLog.i(LogoutActivity.MODULE, "Login redirection failed msg :: " + queryParams.getParameter("msg"));
                                LogoutActivity.this.alertDialog(queryParams.getParameter("msg"));
                            }
                        }
                    } else if (url.contains("res=") && queryParams.getParameter("res") == null) {
                        EliteSession.eLog.i(LogoutActivity.MODULE, "Login redirection failed :: res null or blank");
                        GTPLUtility.dismissCustomProgressDialog(LogoutActivity.this.pd);
                        LogoutActivity.this.alertDialog("Login failed");
                    }
                }
            } catch (MalformedURLException e) {
                EliteSession.eLog.e(LogoutActivity.MODULE, " MalformedURLException  ---> " + e.getMessage());
            }
            view.loadUrl(url);
            return false;
        }
    }

    /**
     * Runs on the UI thread after a successful connect. It shows the SSID, makes Wi-Fi the
     * preferred route, and then probes the internet with request id 21, whose answer arrives in
     * isInterNetAvailable.
     */
    class ConnectedRunnable implements Runnable {
        public void run() {
            Toast.makeText(LogoutActivity.this, String.format(LogoutActivity.this.getString(R.string.connectedwith), LogoutActivity.this.activateConnection.getSsid()), Toast.LENGTH_LONG).show();
            ElitelibUtility.setNetWorkPriorityToWiFi(LogoutActivity.this);
            new InterNetAvailabilityCheckTask(21, LogoutActivity.this.managerCompleteListner, "http://connectivitycheck.android.com/generate_204").execute();
        }
    }

    /**
     * Uses GTPLUtility's alert rather than this class's alertDialog, so the check against a
     * finishing screen below does not apply here.
     */
    class NotConnectedRunnable implements Runnable {
        public void run() {
            GTPLUtility.alertDialog(String.format(LogoutActivity.this.getString(R.string.notabletoconnect), LogoutActivity.this.activateConnection.getSsid()));
        }
    }

    /**
     * Safe to call from any thread because it posts to the UI thread. It builds the dialog on
     * whichever activity the library reports as current, and does nothing once this screen is
     * finishing.
     */
    private void alertDialog(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    new AlertDialog.Builder(LibraryApplication.getLibraryApplication().getCurrentActivity()).setTitle(LibraryApplication.getLibraryApplication().getCurrentActivity().getString(R.string.app_name)).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            EliteSession.eLog.d(LogoutActivity.MODULE, "User click with ok button");
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * With no profile the range check uses the default SSID. When already on the profile's SSID,
     * the range and connect steps are skipped and the probe runs directly. Any exception closes
     * the dialog so it does not spin forever.
     */
    private void checkWiFiInternetConnectivity() {
        EliteSession.eLog.d(MODULE, " Checking WiFi Status");
        try {
            if (this.activateConnection != null) {
                if (GTPLUtility.isAlreadyConnected(this.activateConnection.getSsid())) {
                    new InterNetAvailabilityCheckTask(21, managerCompleteListner, "http://connectivitycheck.android.com/generate_204").execute();
                } else {
                    this.wifiApi.isWiFiInRange(this, this.activateConnection.getSsid());
                }
            } else {
                this.wifiApi.isWiFiInRange(this, GTPLConstants.WIFI_GTPL_SSID);
            }
        } catch (Exception e) {
            GTPLUtility.dismissCustomProgressDialog(pd);
            EliteSession.eLog.e(MODULE, " Error while checking wifi is in range " + e.getMessage());
        }
    }

    /**
     * pd and managerCompleteListner are set first because the Wi-Fi check and the runnables use
     * them. setUPWIFI runs before the extras are read, so activateConnection is ready. Without
     * extras, no dialog or check is started and only the four images work.
     */
    private void initUI() {
        pd = new ProgressDialog(this);
        managerCompleteListner = this;
        LibraryApplication.getLibraryApplication().setActivity(this);
        this.img_gujarat_info = findViewById(R.id.img_gujarat_info);
        this.img_gujarat_state = findViewById(R.id.img_gujarat_state);
        this.img_gujarat_health = findViewById(R.id.img_gujarat_health);
        this.img_gujarat_tourism = findViewById(R.id.img_gujarat_tourism);
        this.img_gujarat_info.setOnClickListener(this);
        this.img_gujarat_state.setOnClickListener(this);
        this.img_gujarat_health.setOnClickListener(this);
        this.img_gujarat_tourism.setOnClickListener(this);
        setUPWIFI();
        try {
            Bundle extras = getIntent().getExtras();
            EliteSession.eLog.d(MODULE, "Getting redirection URL value");
            if (extras != null) {
                this.resultCode = extras.getString("ResultCode");
                String redirectionURL = extras.getString("RedirectionURL");
                EliteSession.eLog.i(MODULE, "Bundle value result code " + this.resultCode);
                this.wv_login = findViewById(R.id.wv_login);
                // The early return leaves the Wi-Fi check to the web client, which starts it only
                // after a res=success redirect.
                if (GTPLConstants.LOGIN_SUCCESS_CODE_REDIRECT.equals(this.resultCode)) {
                    GTPLUtility.showCustomProgressDialog(this, pd, getResources().getString(R.string.connecting), getResources().getString(R.string.pleasewait), false);
                    this.wv_login.setWebViewClient(new RedirectionWebViewClient());
                    this.wv_login.getSettings().setJavaScriptEnabled(true);
                    EliteSession.eLog.i(MODULE, "Opening Redirction  URL in Webview " + redirectionURL);
                    this.wv_login.loadUrl(redirectionURL);
                    return;
                }
                // Any other or missing result code skips the portal and checks Wi-Fi directly.
                GTPLUtility.showCustomProgressDialog(this, pd, getResources().getString(R.string.connecting), getResources().getString(R.string.pleasewait), false);
                checkWiFiInternetConnectivity();
            }
        } catch (Exception e) {
            EliteSession.eLog.e(MODULE, "Error while opening the redirection " + e.getMessage());
            GTPLUtility.dismissCustomProgressDialog(pd);
        }
    }

    /**
     * Opens the database only for one query on the profile named by the "ACTIVEPROFILE"
     * preference. Only the first returned connection is used; a null or empty list falls back to
     * the default SSID and security.
     */
    private void setUPWIFI() {
        DBOperation.getDBHelperOperation().open();
        EliteSession.eLog.d(MODULE, "Free session active18");
        List<PojoConnection> pojoConnection = DBOperation.getDBHelperOperation().getConnections(this.spTask.getString("ACTIVEPROFILE"));
        DBOperation.getDBHelperOperation().close();
        EliteSession.eLog.d(MODULE, "Free session active19");
        if (pojoConnection == null || pojoConnection.size() <= 0) {
            EliteSession.eLog.d(MODULE, " Create local connection profile");
            this.activateConnection = new PojoConnection();
            this.activateConnection.setSsid(GTPLConstants.WIFI_GTPL_SSID);
            this.activateConnection.setSecurity(GTPLConstants.WIFI_GTPL_SECUIRTY);
            return;
        }
        EliteSession.eLog.d(MODULE, " Active connection available from server");
        this.activateConnection = pojoConnection.get(0);
        // Guards only the log line against a null first element in the list.
        if (this.activateConnection != null) {
            EliteSession.eLog.i(MODULE, ElitelibUtility.pozotoJSONObject(this.activateConnection).toString());
        }
    }

    public void getResponseData(String responseData) {
    }

    /**
     * Acts only on request 21 with a non-null result; with a null result, pd stays showing.
     * "success" keeps the user on this screen. Any other result reopens LoginActivity and closes
     * this one.
     */
    public void isInterNetAvailable(int requestId, String result, String json) {
        EliteSession.eLog.i(MODULE, "Service Invoked From ");
        if (result != null) {
            EliteSession.eLog.i(MODULE, "Final Result " + result);
        }
        if (result != null && requestId == 21) {
            GTPLUtility.dismissCustomProgressDialog(pd);
            if (result.compareTo("success") == 0) {
                EliteSession.eLog.d(MODULE, "internet available >>");
                return;
            }
            EliteSession.eLog.d(MODULE, "internet not available >>");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * When in range it connects with the profile, rebuilding the default if it is still null, and
     * the outcome arrives in onWiFiTaskComplete. When out of range it closes the dialog and asks
     * the user to connect by hand.
     */
    public void isWiFiInRange(boolean status) {
        EliteSession.eLog.i(MODULE, " WiFI range status is= " + status);
        if (status) {
            try {
                if (this.activateConnection == null) {
                    this.activateConnection = new PojoConnection();
                    this.activateConnection.setSsid(GTPLConstants.WIFI_GTPL_SSID);
                    this.activateConnection.setSecurity(GTPLConstants.WIFI_GTPL_SECUIRTY);
                }
                this.wifiApi.connectToWiFi(this, this.activateConnection, this, true, false);
                return;
            } catch (Exception e) {
                GTPLUtility.dismissCustomProgressDialog(pd);
                EliteSession.eLog.e(MODULE, "Error while cheking wifi range " + e.getMessage());
                return;
            }
        }
        GTPLUtility.dismissCustomProgressDialog(pd);
        EliteSession.eLog.i(MODULE, getResources().getString(R.string.manualy_connection_ssid));
        GTPLUtility.alertDialog(getResources().getString(R.string.manualy_connection_ssid));
    }

    public void onWiFiScanComplete(List<String> list_wifi) {
    }

    /**
     * Only "CONNECTED" and "ALREADYCONNECTED" count as success. Null or any other code closes the
     * dialog and reports the failure. On success the dialog stays up until the internet probe
     * answers.
     */
    public void onWiFiTaskComplete(String code) {
        EliteSession.eLog.i(MODULE, " FInal Connection  status " + code);
        if (code == null || (code.compareTo("CONNECTED") != 0 && code.compareTo("ALREADYCONNECTED") != 0)) {
            GTPLUtility.dismissCustomProgressDialog(pd);
            try {
                runOnUiThread(new NotConnectedRunnable());
            } catch (Exception e) {
                GTPLUtility.dismissCustomProgressDialog(pd);
                EliteSession.eLog.e(MODULE, e.getMessage());
            }
        } else {
            runOnUiThread(new ConnectedRunnable());
        }
    }

    /**
     * Each of the four images opens its constant URL in an external viewer; clicks from any other
     * view are ignored.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_gujarat_health:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GTPLConstants.GujaratHealthURL));
                startActivity(intent);
                return;
            case R.id.img_gujarat_info:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GTPLConstants.GujaratInfoURL));
                startActivity(intent);
                return;
            case R.id.img_gujarat_state:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GTPLConstants.GujaratStateURL));
                startActivity(intent);
                return;
            case R.id.img_gujarat_tourism:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GTPLConstants.GujaratTourismURL));
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but still before setContentView, which is the point
        // Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logout);
        initUI();
    }
}
