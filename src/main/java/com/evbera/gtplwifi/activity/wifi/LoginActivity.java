/*
 * Runs the mobile-number sign-in screen for a WiFi hotspot: it asks for permissions, joins the
 * configured hotspot if it is in range, and then decides whether the user logs in directly, renews
 * first, or verifies by OTP. At startup the flow goes initUI, then the permission or location
 * callbacks, then checkWiFiInternetConnectivity, and the range, connect and internet-check
 * callbacks chain on from there. After a valid submit, a failed internet check starts a chain of
 * lookups: concurrent-login count, MAC bound to the number, number bound to the MAC, then
 * subscriber data. FLAGDBSCAN records which lookup is pending, and the shared
 * GTPLUtility.MatchDeviceMac counter records how many of them matched. Web-service replies arrive
 * in getResponseMap and are routed by the request id given to genericAPI: 108 subscriber data, 109
 * OTP sent, 114 renewal, 102 login.
 */
package com.evbera.gtplwifi.activity.wifi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.elitecore.elitesmp.api.EliteSMPAPI;
import com.elitecore.elitesmp.api.IEliteSMPAPI;
import com.elitecore.elitesmp.listener.OnEliteSMPTaskCompleteListner;
import com.elitecore.elitesmp.pojo.Plan;
import com.elitecore.elitesmp.utility.ElitePropertiesUtil;
import com.elitecore.elitesmp.utility.EliteSMPUtility;
import com.elitecore.wifi.api.CommonWiFiUtility;
import com.elitecore.wifi.api.EliteWiFiAPI;
import com.elitecore.wifi.api.IWiFiConfiguration;
import com.elitecore.wifi.listener.OnInternetCheckCompleteListner;
import com.elitecore.wifi.listener.OnWiFiTaskCompleteListner;
import com.elitecore.wifi.pojo.PojoConnection;
import com.elitecorelib.core.EliteSession;
import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.dao.DBOperation;
import com.elitecorelib.core.interfaces.OnLocationEnableListner;
import com.elitecorelib.core.interfaces.OnPermissionListner;
import com.elitecorelib.core.services.InterNetAvailabilityCheckTask;
import com.elitecorelib.core.utility.ElitelibUtility;
import com.elitecorelib.core.utility.LocationServiceCheck;
import com.elitecorelib.core.utility.PermissionClass;
import com.elitecorelib.core.utility.SharedPreferencesTask;
import com.evbera.gtplwifi.R;
import com.evbera.gtplwifi.Utility.CustomFontTextView;
import com.evbera.gtplwifi.Utility.DBScanCompleteTaskListner;
import com.evbera.gtplwifi.Utility.DBScanUtilitys;
import com.evbera.gtplwifi.Utility.GTPLConstants;
import com.evbera.gtplwifi.Utility.GTPLUtility;
import com.evbera.gtplwifi.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WiFi API, the SMP API, PermissionClass, LocationServiceCheck and DBScanUtilitys are all
 * built with this activity as context and callback target. Each step's result therefore comes back
 * into one of the methods here, and values passed between steps are kept in the fields below
 * rather than in arguments.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnEliteSMPTaskCompleteListner, OnInternetCheckCompleteListner, OnWiFiTaskCompleteListner, OnLocationEnableListner, OnPermissionListner, DBScanCompleteTaskListner {
    private static final String MODULE = "LoginScreen";
    /**
     * Used by isWiFiInRange to connect. It is built at field initialization with this activity, so
     * it exists before onCreate runs.
     */
    private final IWiFiConfiguration api = new EliteWiFiAPI(this);
    Context context;
    private PojoConnection activateConnection;
    /**
     * Set to this activity in initUI and passed to every InterNetAvailabilityCheckTask, so each
     * check result comes back to isInterNetAvailable.
     */
    private OnInternetCheckCompleteListner managerCompleteListner;
    /**
     * setUPWIFI reads the ACTIVEPROFILE key from these library preferences to choose which stored
     * connection to load.
     */
    private SharedPreferencesTask spTask = LibraryApplication.getLibraryApplication().getlibrarySharedPreferences();
    private CustomFontTextView tv_tearmsCondition, tv_submit;
    private CheckBox cb_terms_condition;
    private ProgressDialog pd;
    private EditText et_mobile, et_firstname, et_emailid;
    private PermissionClass mPermissionClass;
    private LocationServiceCheck locationServiceCheck;
    private IEliteSMPAPI mIEliteSMPAPI;
    private DBScanUtilitys utils;
    /**
     * FLAGDBSCAN tells getMACDetailFormUSsername which lookup it is answering: 1 after the
     * concurrent-login count request, 2 after the MAC-for-number request. BTNSUBMIT becomes 1 only
     * after a valid submit. While it is 0, a failed internet check just closes the progress dialog
     * instead of starting those lookups.
     */
    private int FLAGDBSCAN = 0, BTNSUBMIT = 0;
    /**
     * Filled from the subscriber-data reply (108) and sent as extras to PINVerificationActivity
     * when the OTP reply (109) arrives. expireDate and renewalPassword are set only when the
     * subscriber is found; otherwise they keep their earlier values, which are empty on a first
     * pass.
     */
    private String expireDate = "", firstName = "", emailId = "", resultCode = "", renewalPassword = "";

    // Checks internet if already on the hotspot, otherwise checks whether the hotspot is in range
    private void checkWiFiInternetConnectivity() {
        EliteSession.eLog.d(MODULE, " Checking WiFi Status");
        // This local instance shadows the api field. The activity passed as the first argument
        // receives the range result in isWiFiInRange, which then connects using the field.
        IWiFiConfiguration api = new EliteWiFiAPI(this);
        try {
            // The progress dialog opened here stays up across the whole chain of callbacks. Each
            // end point later (success, failure alert or caught exception) is what dismisses it.
            GTPLUtility.showCustomProgressDialog(LoginActivity.this, pd, getResources().getString(R.string.connecting), getResources().getString(R.string.pleasewait), false);
            if (activateConnection != null) {
                if (GTPLUtility.isAlreadyConnected(activateConnection.getSsid())) {
                    // Request id 21 is the only status that isInterNetAvailable acts on, so this
                    // id and that check must stay in step.
                    new InterNetAvailabilityCheckTask(21, managerCompleteListner, "http://connectivitycheck.android.com/generate_204").execute();
                } else {
                    api.isWiFiInRange(LoginActivity.this, activateConnection.getSsid());
                }
            } else {
                // With no connection profile, this falls back to the built-in SSID constant, the
                // same default that setUPWIFI and isWiFiInRange use.
                api.isWiFiInRange(LoginActivity.this, GTPLConstants.WIFI_GTPL_SSID);
            }
        } catch (Exception e) {
            GTPLUtility.dismissCustomProgressDialog(pd);
            EliteSession.eLog.e(MODULE, " Error while checking wifi is in range " + e.getMessage());
        }
    }

    /**
     * On Marshmallow and above, this starts the runtime-permission chain with storage;
     * isPermissionGranted then asks for phone state, and a granted phone state leads to
     * checkWiFiInternetConnectivity. Below Marshmallow, runtime permissions are skipped and the
     * location-service check reports to isLocationEnable instead. It is called from initUI and
     * again on each valid submit, so the whole connectivity check reruns on every submit.
     */
    private void devicePermissionMarshmallow() {
        if (mPermissionClass.isAboveMarshMellow()) {
            EliteSession.eLog.i(MODULE, "check permission above mashmallow devices");
            mPermissionClass.isPermissionGrant(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.storage_permission_message), getString(R.string.storage_permission_message_rational));
        } else {
            EliteSession.eLog.i(MODULE, "Call Location Service enable, Below Marshmallow Version");
            locationServiceCheck.isLocationServiceEnable();
        }
    }

    //initialize the screen
    private void initUI() {
        // Both helpers get this activity twice, as the context and as the object their results are
        // reported back to.
        mPermissionClass = new PermissionClass(LoginActivity.this, LoginActivity.this);
        locationServiceCheck = new LocationServiceCheck(LoginActivity.this, LoginActivity.this);
        pd = new ProgressDialog(LoginActivity.this);
        managerCompleteListner = this;
        utils = new DBScanUtilitys(LoginActivity.this);
        context = LoginActivity.this;
        mIEliteSMPAPI = new EliteSMPAPI(LoginActivity.this);
        // Reset so the match count for a new sign-in starts at zero. The counter lives in
        // GTPLUtility, is raised by the two lookup callbacks and is read by getResponseMap.
        GTPLUtility.MatchDeviceMac = 0;
        LibraryApplication.getLibraryApplication().setActivity(LoginActivity.this);
        tv_tearmsCondition = findViewById(R.id.tv_tearmsCondition);
        tv_submit = findViewById(R.id.tv_submit);
        cb_terms_condition = findViewById(R.id.cb_terms_condition);
        et_mobile = findViewById(R.id.et_mobile);
        et_firstname = findViewById(R.id.et_firstname);
        et_emailid = findViewById(R.id.et_emailid);
        // Runs before devicePermissionMarshmallow so activateConnection already holds the stored
        // or default profile when the connectivity check it can start reads it.
        setUPWIFI();
        // Launch-time checks run with BTNSUBMIT at 0, so an offline result only dismisses the
        // progress dialog and starts no account lookups.
        BTNSUBMIT = 0;
        devicePermissionMarshmallow();
        SpannableString ss = new SpannableString(getString(R.string.agree_terms));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the link hands off to GTPLUtility.CopyReadAssets.
                GTPLUtility.CopyReadAssets(LoginActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling from super, then forces an underline, the dark
                // blue colour and no shadow.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(context, R.color.blue_dark));
                ds.clearShadowLayer();
            }
        };
        // Characters from offset 22 (inclusive) to 42 (exclusive) of the agree_terms string become
        // the link. If that string gets shorter than 42 characters, setSpan throws, so these
        // offsets must change with the text.
        ss.setSpan(clickableSpan, 22, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tearmsCondition.setText(ss);
        // LinkMovementMethod is what delivers taps on the ClickableSpan to its onClick; without it
        // the text only looks like a link.
        tv_tearmsCondition.setMovementMethod(LinkMovementMethod.getInstance());

        //add click listener
        tv_submit.setOnClickListener(this);
    }

    /**
     * Sends the login request (id 102), whose reply is handled in the 102 branch of
     * getResponseMap. The same password goes out as a query parameter and under the password,
     * capitalised-password and OTP keys of the JSON body, and every key name comes from config
     * properties. The PARAM5 value gets the SDK level appended: a configured value V on API 28
     * becomes V_28. It is called with renewalPassword, either directly for an unexpired subscriber
     * or after a successful renewal.
     */
    private void loginApiCall(String password) {
        EliteSession.eLog.d(MODULE, "Login Api call ");
        HashMap<String, String> getParam = new HashMap<String, String>();
        // The mobile number is normalised through GTPLUtility.getMobileNumber wherever it is sent:
        // here as the user identity, and in the body as user name and phone.
        getParam.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_USERIDENTITY"), GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
        getParam.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_PASSWORD"), password);

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_USERNAME"), GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_PASSWORD"), password);
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_PASSWORD_CAP"), password);
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_FRAMEDIPADDRESS"), EliteSMPUtility.getIPAddress(context));
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_SERVICETYPE"), ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_SERVICESTYPE_FREE"));
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_TYPE"), ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_SERVICESTYPE_FREE"));
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_LOCATION"), "ALL");
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_OTP"), password);
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_PHONE"), GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
            jsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_PARAM5_TYPE"), ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_PARAM5_TYPE") + "_" + Build.VERSION.SDK_INT);

            EliteSession.eLog.d(MODULE, "Login Api call json prepared");
        } catch (JSONException e) {
            EliteSession.eLog.e(MODULE, e.getMessage());
            GTPLUtility.dismissCustomProgressDialog(pd);
        }
        try {
            EliteSession.eLog.i(MODULE, "Invoking login using Generic API");
            // The JSON body is passed through concateREDIRECTPARAMETER and sent as a string
            // together with the query map.
            mIEliteSMPAPI.genericAPI(102, "wsLogin", getParam, GTPLUtility.concateREDIRECTPARAMETER(jsonObj).toString(), null);
        } catch (Exception e) {
            EliteSession.eLog.e(MODULE, e.getMessage());
            GTPLUtility.dismissCustomProgressDialog(pd);
        }
    }

    /**
     * Requests an OTP for the entered number (id 109); the 109 branch of getResponseMap then opens
     * PINVerificationActivity with the values saved from the subscriber-data reply. This is
     * reached when the subscriber is unknown, or is found but the device did not match on both MAC
     * and number. The progress dialog stays visible until that reply arrives, and either catch
     * block closes it on failure.
     */
    private void sendOTP() {
        EliteSession.eLog.d(MODULE, "sendOTP mthod invoked");
        try {
            JSONObject sendOTP = new JSONObject();
            HashMap<String, String> getParam = new HashMap<String, String>();
            getParam.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_MOBILENUMBER"), GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
            try {
                sendOTP.put("Sub.UserName", GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
                sendOTP.put("ServiceType", ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_SERVICESTYPE_FREE"));
                sendOTP.put("Location", "ALL");
                sendOTP.put("FramedIPAddress", EliteSMPUtility.getIPAddress(LoginActivity.this));
                mIEliteSMPAPI.genericAPI(109, "wsSendOTP", getParam, GTPLUtility.concateREDIRECTPARAMETER(sendOTP).toString(), null);
            } catch (Exception e) {
                EliteSession.eLog.e(MODULE, e.getMessage());
                GTPLUtility.dismissCustomProgressDialog(pd);
            }
        } catch (Exception e) {
            GTPLUtility.dismissCustomProgressDialog(pd);
            EliteSession.eLog.e(MODULE, " send oTP error " + e.getMessage());
        }
    }


    // Create profile setup
    private void setUPWIFI() {
        // Loads the stored connection profiles for the ACTIVEPROFILE key; when there are none, it
        // builds a profile from the SSID and security constants instead. The database is opened
        // just for this read and closed straight after.
        List<PojoConnection> pojoConnection;
        DBOperation.getDBHelperOperation().open();
        EliteSession.eLog.d(MODULE, "Free session active18");
        pojoConnection = DBOperation.getDBHelperOperation().getConnections(spTask.getString("ACTIVEPROFILE"));
        DBOperation.getDBHelperOperation().close();
        EliteSession.eLog.d(MODULE, "Free session active19");
        if (pojoConnection != null && pojoConnection.size() > 0) {
            EliteSession.eLog.d(MODULE, " Active connection available from server");
            // Only the first returned connection is used, even when several are stored.
            activateConnection = pojoConnection.get(0);
            if (activateConnection != null) {
                EliteSession.eLog.i(MODULE, ElitelibUtility.pozotoJSONObject(activateConnection).toString());
            }
        } else {
            EliteSession.eLog.d(MODULE, " Create local connection profile");
            activateConnection = new PojoConnection();
            activateConnection.setSsid(GTPLConstants.WIFI_GTPL_SSID);
            activateConnection.setSecurity(GTPLConstants.WIFI_GTPL_SECUIRTY);
        }
    }

    /**
     * Fetches subscriber data (id 108) for the entered number; the 108 branch of getResponseMap
     * then chooses between direct login, renewal and OTP. It is called at the end of the MAC and
     * number lookups, while their progress dialog is still open, or from the Allow button of
     * alertMacData, which reopens the dialog first.
     */
    private void verifyUser() {
        EliteSession.eLog.d(MODULE, "verifyUser method invoked");
        try {
            JSONObject jsonObj = new JSONObject();
            HashMap<String, String> getParam = new HashMap<String, String>();
            getParam.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_USERIDENTITY"), GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
            try {
                jsonObj.put("ServiceType", ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_SERVICESTYPE_FREE"));
                jsonObj.put("Location", "ALL");
                mIEliteSMPAPI.genericAPI(108, "wsGetSubscriberData", getParam, GTPLUtility.concateREDIRECTPARAMETER(jsonObj).toString(), null);
            } catch (Exception e) {
                EliteSession.eLog.e(MODULE, e.getMessage());
                GTPLUtility.dismissCustomProgressDialog(pd);
            }
        } catch (Exception e) {
            GTPLUtility.dismissCustomProgressDialog(pd);
            EliteSession.eLog.e(MODULE, "Username error. " + e.getMessage());
        }
    }

    /**
     * Asks the user whether to go on when the number or the device is already bound elsewhere.
     * Allow sets FlagUpdateMac and restarts at verifyUser. MatchDeviceMac is not raised on this
     * path, so it stays below 2 and a found subscriber is sent to OTP rather than direct login.
     * Cancel only closes the dialog; the progress dialog was already dismissed before this prompt
     * was shown.
     */
    public void alertMacData(String str) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(str)

                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EliteSession.eLog.d(MODULE, "User click with allow process");
                        GTPLUtility.FlagUpdateMac = true;
                        GTPLUtility.showCustomProgressDialog(context, pd, getResources().getString(R.string.processing), getResources().getString(R.string.pleasewait), false);
                        verifyUser();
                    }
                })

                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EliteSession.eLog.d(MODULE, "User click with dismiss process");
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void errorMessageTaskNotComplete(int serviceID, String errorMSG) {
        EliteSession.eLog.d(MODULE, "esponse null");
        GTPLUtility.dismissCustomProgressDialog(pd);
    }

    /**
     * Left empty; the generic replies this screen uses are handled as maps in getResponseMap.
     */
    @Override
    public void getGenericResponse(String responseData, int requestID) {
    }

    /**
     * Receives both DBScanUtilitys replies, and FLAGDBSCAN says which one this is. With 1, the
     * reply carries the concurrent-login count after an "@@:" separator: "x@@:2" splits to
     * ["x","2"], and 2 is compared with the max-login hidden parameter, which falls back to its
     * constant. If that limit were 3, a count of 2 moves on to the MAC lookup with FLAGDBSCAN set
     * to 2, while 3 or more stops with the concurrent-login alert. With 2, the reply is the MAC
     * bound to the number.
     */
    @Override
    public void getMACDetailFormUSsername(String mac_details) {
        EliteSession.eLog.d(MODULE, "getMACDetailFormUSsername method invoked");
        if (mac_details != null) {
            EliteSession.eLog.i(MODULE, "Result is : " + mac_details);
            if (FLAGDBSCAN == 1) {
                List<String> myLists = new ArrayList<>(Arrays.asList(mac_details.split("@@:")));
                EliteSession.eLog.i(MODULE, " DBSCAN Concurrency Check Response data is : " + myLists.get(1));
                if (Integer.parseInt(myLists.get(1)) < Integer.parseInt(GTPLUtility.getHiddenParamValues(GTPLConstants.Key_max_login_count, GTPLConstants.value_max_login_count))) {
                    try {
                        EliteSession.eLog.d(MODULE, "User come to check mac service invoked");
                        FLAGDBSCAN = 2;
                        utils.checkMACFromUseridenity(GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
                    } catch (Exception e) {
                        EliteSession.eLog.e(MODULE, e.getMessage());
                    }
                } else if (Integer.parseInt(myLists.get(1)) >= Integer.parseInt(GTPLUtility.getHiddenParamValues(GTPLConstants.Key_max_login_count, GTPLConstants.value_max_login_count))) {
                    GTPLUtility.dismissCustomProgressDialog(pd);
                    EliteSession.eLog.i(MODULE, " User already login with another device, User Login limit reach");
                    GTPLUtility.alertDialog(getString(R.string.Concurrent_Login));
                }
            } else if (FLAGDBSCAN == 2) {
                // The device MAC comes from a hidden parameter, falling back to the MAC the WiFi
                // utility reads from the device.
                String device_mac = GTPLUtility.getHiddenParamValues(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_MAC"), CommonWiFiUtility.getDeviceMacAddressOnlyText());
                EliteSession.eLog.i(MODULE, "Device mac:: " + device_mac);
                EliteSession.eLog.i(MODULE, "Response mac:: " + mac_details);
                // There are three cases. A different bound MAC stops with the Allow/Cancel prompt
                // and sets UpdateMac to 1. No bound MAC goes on to the reverse lookup without
                // counting a match. An equal MAC, compared case-insensitively, raises
                // MatchDeviceMac by one before the same lookup.
                if (mac_details.compareTo("") != 0 && !mac_details.equalsIgnoreCase(device_mac)) {
                    EliteSession.eLog.i(MODULE, "response mac not to be match with device mac");
                    GTPLUtility.UpdateMac = 1;
                    GTPLUtility.dismissCustomProgressDialog(pd);
                    alertMacData(getString(R.string.MobileNo_Already_Register));
                } else if (mac_details.equals("")) {
                    EliteSession.eLog.i(MODULE, "device mac blank");
                    GTPLUtility.FlagUpdateMac = false;
                    utils.getUserNameFormMacAddress(device_mac);
                } else {
                    EliteSession.eLog.i(MODULE, "device mac match");
                    GTPLUtility.FlagUpdateMac = false;
                    GTPLUtility.MatchDeviceMac = GTPLUtility.MatchDeviceMac + 1;
                    utils.getUserNameFormMacAddress(device_mac);
                }
            }
        } else {
            EliteSession.eLog.d(MODULE, "getMACDetailFormUSsername response null");
            GTPLUtility.dismissCustomProgressDialog(pd);
        }
    }

    @Override
    public void getPackageList(List<Plan> planList, int serviceID) {

    }

    @Override
    public void getResponseData(String responseData) {
    }

    /**
     * Handles every genericAPI reply, dispatched on the request id passed when the call was made.
     * A null map shows the network-error alert. Any exception thrown while reading a reply is
     * logged and only closes the progress dialog.
     */
    @Override
    public void getResponseMap(Map<String, String> responseMap, int serviceID) {
        try {
            if (responseMap != null) {
                if (serviceID == 108) {
                    EliteSession.eLog.i(MODULE, "Getsubscriber response code is: " + responseMap.get("ResultCode"));
                    {
                        // Saved before branching so they are ready for the OTP screen whichever
                        // path follows. The name and email are read from the form at this moment,
                        // not at submit time.
                        resultCode = responseMap.get("ResultCode");
                        firstName = et_firstname.getText().toString();
                        emailId = et_emailid.getText().toString();
                        if (responseMap.get("ResultCode").compareTo(GTPLConstants.SUBSCRIBER_RESULT_CODE) == 0) {
                            expireDate = responseMap.get(ElitePropertiesUtil.getInstance().getConfigProperty("WEBSERVICES_SUBSCRIBER_EXPIRYDATE"));
                            renewalPassword = responseMap.get(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_SUB_PASSWORD"));
                            // MatchDeviceMac reaches 2 only when both the MAC lookup and the
                            // reverse number lookup matched in this sign-in, each adding one to
                            // the reset value of 0. So only then is OTP skipped. For example, MAC
                            // matches (1) and number matches (2) leads to login or renewal; MAC
                            // blank (0) and number matches (1) leads to sendOTP.
                            if (GTPLUtility.MatchDeviceMac == 2) {
                                long expiryDate = GTPLUtility.convertDateMilliSeconds(expireDate);
                                long currentDate = Long.parseLong(GTPLUtility.currentDateMilliSeconds());
                                // Both dates are in milliseconds, and an expiry equal to the
                                // current time still counts as not expired.
                                if (expiryDate >= currentDate) {
                                    EliteSession.eLog.i(MODULE, "User not expired");
                                    loginApiCall(renewalPassword);
                                } else {
                                    EliteSession.eLog.i(MODULE, "User expired need to renewal account");
                                    // Renewal sends an empty query map and puts everything in the
                                    // body, including the package id from a hidden parameter and
                                    // the stored password. The MSISDN entry is added only when
                                    // that config key exists.
                                    HashMap<String, String> getParam = new HashMap<String, String>();
                                    JSONObject renewaljsonObj = new JSONObject();
                                    try {
                                        renewaljsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_FRAMEDIPADDRESS"), EliteSMPUtility.getIPAddress(context));
                                        renewaljsonObj.put("ServiceType", ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_SERVICESTYPE_FREE"));
                                        renewaljsonObj.put("Package.ID", GTPLUtility.getHiddenParamValues(GTPLConstants.Key_Package_Id, GTPLConstants.value_packid));
                                        renewaljsonObj.put("PackageBase", "true");
                                        renewaljsonObj.put("FirstName", firstName);
                                        renewaljsonObj.put("Sub.UserName", GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
                                        renewaljsonObj.put("Password", renewalPassword);
                                        renewaljsonObj.put("Email", emailId);
                                        renewaljsonObj.put("Phone", GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
                                        if (ElitePropertiesUtil.getInstance().getConfigProperty("KEY_MSISDN") != null) {
                                            renewaljsonObj.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_MSISDN"), GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
                                        }
                                        renewaljsonObj.put("Location", "ALL");

                                    } catch (JSONException e) {
                                        EliteSession.eLog.e(MODULE, e.getMessage());
                                        GTPLUtility.dismissCustomProgressDialog(pd);
                                    }
                                    EliteSession.eLog.i(MODULE, "Invoking login using Generic API");
                                    // Id 114 routes the renewal reply, and a successful renewal
                                    // leads to loginApiCall with the same renewalPassword.
                                    mIEliteSMPAPI.genericAPI(114, "wsRenewAccount", getParam, GTPLUtility.concateREDIRECTPARAMETER(renewaljsonObj).toString(), null);
                                }
                            } else {
                                sendOTP();
                            }

                        } else if (responseMap.get("ResultCode").compareTo(GTPLConstants.SUBSCRIBER_NOT_FOUND_RESULTCODE) == 0) {
                            // An unknown subscriber also goes to sendOTP, the same as a found one
                            // that did not match twice. Any other result code shows the server's
                            // ReplyMessage.
                            sendOTP();
                        } else {
                            GTPLUtility.dismissCustomProgressDialog(pd);
                            GTPLUtility.alertDialog(responseMap.get("ReplyMessage"));
                        }
                    }
                } else if (serviceID == 109) {
                    // Once the OTP is sent, the PIN screen receives the number exactly as typed,
                    // not the normalised one, plus the values saved from the 108 reply. This
                    // activity is not finished, so it stays on the back stack.
                    GTPLUtility.dismissCustomProgressDialog(pd);
                    Intent intent = new Intent(context, PINVerificationActivity.class);
                    intent.putExtra("user_mobileno", et_mobile.getText().toString());
                    intent.putExtra("expire_date", expireDate);
                    intent.putExtra("result_code", resultCode);
                    intent.putExtra("first_name", firstName);
                    intent.putExtra("email_id", emailId);
                    intent.putExtra("renewal_password", renewalPassword);
                    startActivity(intent);

                } else if (serviceID == 102) {
                    EliteSession.eLog.d(MODULE, "Login Api call successfully");
                    GTPLUtility.dismissCustomProgressDialog(pd);
                    // The redirect outcome needs both the redirect result code and its reply text,
                    // while the plain success code needs only the code. Both open LogoutActivity
                    // with the redirection URL and result code and finish this screen.
                    if (responseMap.get("ResultCode").compareTo(GTPLConstants.LOGIN_SUCCESS_CODE_REDIRECT) == 0 && responseMap.get("ReplyMessage").compareTo(GTPLConstants.LOGIN_REPLY_REDIRECT) == 0) {
                        EliteSession.eLog.i(MODULE, "Login Api call successfully with 307 resultcode");
                        Intent i = new Intent(context, LogoutActivity.class);
                        i.putExtra("RedirectionURL", responseMap.get("RedirectionURL"));
                        i.putExtra("ResultCode", responseMap.get("ResultCode"));
                        startActivity(i);
                        finish();
                    } else if (responseMap.get("ResultCode").compareTo(GTPLConstants.LOGIN_SUCCESS_CODE_ACTUAL) == 0) {
                        EliteSession.eLog.i(MODULE, "Login Api call successfully with 200 resultcode");
                        Intent i = new Intent(context, LogoutActivity.class);
                        i.putExtra("RedirectionURL", responseMap.get("RedirectionURL"));
                        i.putExtra("ResultCode", responseMap.get("ResultCode"));
                        startActivity(i);
                        finish();

                    } else if (responseMap.get("ResultCode").compareTo(GTPLConstants.LOGIN_401) == 0) {
                        // For 401 and 404, an alert appears only for the reply messages checked
                        // here. Any other reply text leaves only the dismissed progress dialog.
                        EliteSession.eLog.d(MODULE, "Login success 401 check");
                        if (responseMap.get("ReplyMessage").compareTo(GTPLConstants.LOGIN_REPLY_BLACKLISTED) == 0) {
                            EliteSession.eLog.i(MODULE, "Login success 401 check Blacklisted");
                            GTPLUtility.alertDialog(getString(R.string.account_blacklisted));
                        } else if (responseMap.get("ReplyMessage").compareTo(GTPLConstants.LOGIN_REPLY_LOGIN_FAILED) == 0) {
                            EliteSession.eLog.i(MODULE, "Login success 401 check Login failed");
                            GTPLUtility.alertDialog(getString(R.string.login_failed));
                        }
                    } else if (responseMap.get("ResultCode").compareTo(GTPLConstants.LOGIN_404) == 0) {
                        EliteSession.eLog.d(MODULE, "Login subscriber not found 404 check");
                        if (responseMap.get("ReplyMessage").compareTo(GTPLConstants.LOGIN_REPLY_NOT_FOUND) == 0) {
                            EliteSession.eLog.d(MODULE, "Login subscriber not found 404 check not found");
                            GTPLUtility.alertDialog(getString(R.string.login_not_found));
                        }
                    } else if (responseMap.get("ResultCode").compareTo(GTPLConstants.LOGIN_FREE_MONTHLY_QUOTA) == 0) {
                        EliteSession.eLog.d(MODULE, "Login monthly quota 468 check");
                        GTPLUtility.alertDialog(getString(R.string.Free_MonthlyQuota_Over));
                    } else if (responseMap.get("ResultCode").compareTo(GTPLConstants.LOGIN_FREE_DAILY_MONTHLY_QUOTA) == 0) {
                        EliteSession.eLog.d(MODULE, "Login Daily monthly quota 402 check");
                        GTPLUtility.alertDialog(getString(R.string.Free_DailyQuota_Over));
                    } else {
                        // Result codes not listed above show the server's ReplyMessage verbatim.
                        EliteSession.eLog.i(MODULE, "Login else part");
                        GTPLUtility.alertDialog(responseMap.get("ReplyMessage"));
                    }
                } else if (serviceID == 114) {
                    EliteSession.eLog.i("Renewal user account successfully " + responseMap.toString());
                    // Renewal success is judged by ReplyMessage matching the configured success
                    // text, not by result code. On success the progress dialog stays open through
                    // the login call that follows.
                    if (responseMap.get("ReplyMessage").compareTo(ElitePropertiesUtil.getInstance().getConfigProperty("WEBSERVICES_RESPONSE_SUCCESS")) == 0) {
                        EliteSession.eLog.d(MODULE, "Renewal success, invoke login with renewal OTP");
                        loginApiCall(renewalPassword);
                    } else {
                        GTPLUtility.dismissCustomProgressDialog(pd);
                        GTPLUtility.alertDialog(responseMap.get("ReplyMessage"));
                    }
                }
            } else {
                GTPLUtility.dismissCustomProgressDialog(pd);
                GTPLUtility.alertDialog(getString(R.string.networkerror));
            }

        } catch (Exception e) {
            EliteSession.eLog.e(MODULE, "getResponseMap Error " + e.getMessage());
            GTPLUtility.dismissCustomProgressDialog(pd);
        }
    }

    @Override
    public void getSubscriberIdFromMobileNo(String rsData) {

    }

    /**
     * Reply to the reverse lookup: the number bound to this device's MAC. It mirrors the MAC step.
     * A different number prompts through alertMacData and sets UpdateMac to 2; no number goes on
     * to verifyUser; the same number, compared case-insensitively with the normalised entry,
     * raises MatchDeviceMac before verifyUser. A null reply only closes the progress dialog.
     */
    @Override
    public void getUserNameFormMacAddress(String mobile_details) {
        EliteSession.eLog.d(MODULE, "getUserNameFormMacAddress method invoked");
        if (mobile_details != null) {
            EliteSession.eLog.i(MODULE, "getMACDetailFormUSsername " + mobile_details);
            EliteSession.eLog.d(MODULE, "Device mobile number:: " + GTPLUtility.getMobileNumber(et_mobile.getText().toString()));
            EliteSession.eLog.d(MODULE, "Response mobile number:: " + mobile_details);
            if (mobile_details.compareTo("") != 0 && !mobile_details.equalsIgnoreCase(GTPLUtility.getMobileNumber(et_mobile.getText().toString()))) {
                GTPLUtility.dismissCustomProgressDialog(pd);
                EliteSession.eLog.i(MODULE, "device mobile number not match with response mobile number");
                GTPLUtility.UpdateMac = 2;
                alertMacData(getString(R.string.Device_Already_Register));
            } else if (mobile_details.equals("")) {
                EliteSession.eLog.d(MODULE, "device mobile number blank");
                GTPLUtility.FlagUpdateMac = false;
                verifyUser();
            } else {
                EliteSession.eLog.i(MODULE, "device mobile number match");
                GTPLUtility.FlagUpdateMac = false;
                GTPLUtility.MatchDeviceMac = GTPLUtility.MatchDeviceMac + 1;
                verifyUser();
            }
        } else {
            EliteSession.eLog.d(MODULE, "getUserNameFormMacAddress response null");
            GTPLUtility.dismissCustomProgressDialog(pd);
        }
    }

    //When internet connection checked this method called
    @Override
    public void isInterNetAvailable(int status, String result, String json) {
        // Acts only on status 21 with a non-null result. "success" sends the user straight to
        // LogoutActivity and finishes this screen. Any other result after a valid submit starts
        // the concurrent-login lookup with FLAGDBSCAN set to 1 and keeps the progress dialog open;
        // at launch, with BTNSUBMIT at 0, it only closes the dialog.
        EliteSession.eLog.i(MODULE, "Service Invoked From ");
        if (result != null) {
            EliteSession.eLog.i(MODULE, "Final Result " + result);
        }
        if (result != null && status == 21) {
            if (result.compareTo("success") == 0) {
                EliteSession.eLog.i(MODULE, "Internet available");
                GTPLUtility.dismissCustomProgressDialog(pd);
                Intent intent = new Intent(context, LogoutActivity.class);
                startActivity(intent);
                finish();
            } else {
                EliteSession.eLog.i(MODULE, "Internet not available");
                if (BTNSUBMIT == 1) {
                    FLAGDBSCAN = 1;
                    utils.dbScanConcurrencyCheckFromUseridenity(GTPLUtility.getMobileNumber(et_mobile.getText().toString()), ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_SERVICESTYPE_FREE"));
                } else {
                    GTPLUtility.dismissCustomProgressDialog(pd);
                }
            }
        }
    }

    @Override
    public void isLocationEnable(boolean locationStatus) {
        //location status is ture then location service has been enabled otherwise disabled.
        if (locationStatus) {
            checkWiFiInternetConnectivity();
        } else {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.manualy_connection_ssid), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void isPermissionGranted(boolean is_granted, String permission_name) {
        // Moves through the permissions one at a time. The storage result, granted or not, leads
        // to the phone-state request. A granted phone state leads to the WiFi check, and a granted
        // coarse location starts the location-service check. Denying phone state or location stops
        // the chain before any progress dialog is opened.
        if (permission_name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EliteSession.eLog.i(MODULE, "Storage permission Grant Status - " + is_granted);
            if (mPermissionClass.isAboveMarshMellow()) {
                mPermissionClass.isPermissionGrant(Manifest.permission.READ_PHONE_STATE, getString(R.string.phonestate_permission_message), getString(R.string.phonestate_permission_message_rational));
            }
        } else if (permission_name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EliteSession.eLog.i(MODULE, "Location permission Grant Status - " + is_granted);
            if (is_granted) {
                EliteSession.eLog.d(MODULE, "Location Permission Granted");
                locationServiceCheck.isLocationServiceEnable();
            } else {
                //denied
                EliteSession.eLog.d(MODULE, "Location Permission not Granted, Location Service not Call");
            }
        } else if (permission_name.equals(Manifest.permission.READ_PHONE_STATE)) {
            EliteSession.eLog.i(MODULE, "Phone state permission Grant Status - " + is_granted);
            if (is_granted) {
                EliteSession.eLog.d(MODULE, "Phone state Permission granted");
                checkWiFiInternetConnectivity();
            } else {
                //denied
                EliteSession.eLog.d(MODULE, "Phone State permission not granted ");
            }
        }
    }

    //Callback from library
    @Override
    public void isWiFiInRange(boolean status) {
        EliteSession.eLog.i(MODULE, " WiFI range status is= " + status);
        // When the hotspot is in range, this connects with the stored or default profile,
        // recreating the default if the field is null; the outcome arrives in onWiFiTaskComplete.
        // When it is out of range, it closes the progress dialog and shows the out-of-range
        // message.
        if (status) {
            //call connectToWiFi method to connect with wifi
            try {
                if (activateConnection == null) {
                    activateConnection = new PojoConnection();
                    activateConnection.setSsid(GTPLConstants.WIFI_GTPL_SSID);
                    activateConnection.setSecurity(GTPLConstants.WIFI_GTPL_SECUIRTY);
                }
                api.connectToWiFi(LoginActivity.this, activateConnection, LoginActivity.this, true, false);
            } catch (Exception e) {
                GTPLUtility.dismissCustomProgressDialog(pd);
                EliteSession.eLog.e(MODULE, "Error while cheking wifi range " + e.getMessage());
            }
        } else {
            GTPLUtility.dismissCustomProgressDialog(pd);
            EliteSession.eLog.i(MODULE, getResources().getString(R.string.range_manualy_connection_ssid));
            GTPLUtility.alertDialog(getResources().getString(R.string.range_manualy_connection_ssid));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to LocationServiceCheck before the default handling.
        locationServiceCheck.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Checks in order: empty number, fewer than 10 characters ("98765" has 5), then unticked
        // terms; the first failure shows its alert and stops. Only a passing submit sets BTNSUBMIT
        // and resets the match counter, then reruns the permission and connectivity chain, which
        // this time goes on into the account lookups.
        switch (v.getId()) {
            case R.id.tv_submit:
                EliteSession.eLog.i(MODULE, "User click on submit button");
                if (et_mobile.getText().toString().equals("")) {
                    // mobile no is blank
                    GTPLUtility.alertDialog(getString(R.string.mobileno_required));
                } else if (et_mobile.getText().toString().length() < 10) {
                    // mobile no is length less than 10 digit
                    GTPLUtility.alertDialog(getString(R.string.mobileno_required_10digit));
                } else if (!cb_terms_condition.isChecked()) {
                    // Tearms and condition is not checked by the user
                    GTPLUtility.alertDialog(getString(R.string.termsvalidation));
                } else {
                    BTNSUBMIT = 1;
                    GTPLUtility.MatchDeviceMac = 0;
                    devicePermissionMarshmallow();
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content is added. The layout is set before initUI so its findViewById
        // calls find the views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results are handed to PermissionClass, which was built with this activity as
        // its callback target in initUI.
        mPermissionClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWiFiScanComplete(List<String> connections) {

    }

    @Override
    public void onWiFiTaskComplete(final String status) {
        //Called when connection is complete with WiFi hotspot.
        EliteSession.eLog.i(MODULE, " FInal Connection  status " + status);
        // CONNECTED and ALREADYCONNECTED both count as joined. The toast and the follow-up
        // internet check (request 21) are posted to the UI thread.
        if (status != null && (status.compareTo("CONNECTED") == 0 || status.compareTo("ALREADYCONNECTED") == 0)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, String.format(getString(R.string.connectedwith), activateConnection.getSsid()), Toast.LENGTH_LONG).show();
                    ElitelibUtility.setNetWorkPriorityToWiFi(context);
                    new InterNetAvailabilityCheckTask(21, managerCompleteListner, "http://connectivitycheck.android.com/generate_204").execute();
                }
            });
        } else {
            // Any other status, including null, closes the progress dialog and shows the
            // cannot-connect alert naming the SSID.
            GTPLUtility.dismissCustomProgressDialog(pd);
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GTPLUtility.alertDialog(String.format(getString(R.string.notabletoconnect), activateConnection.getSsid()));

                    }

                });
            } catch (Exception e) {
                GTPLUtility.dismissCustomProgressDialog(pd);
                EliteSession.eLog.e(MODULE, e.getMessage());
            }
        }
    }

    /**
     * Empty like the other unused listener callbacks here; nothing on this screen depends on it.
     */
    @Override
    public void updateDeleteMACForUserDevice(int serviceID, boolean isSuccess) {

    }
}
