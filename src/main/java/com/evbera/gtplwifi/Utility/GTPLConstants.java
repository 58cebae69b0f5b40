package com.evbera.gtplwifi.Utility;

/**
 * This class is used to contain the the constant information
 */
public interface GTPLConstants {
    /**
     * Fields declared in an interface are implicitly public, static and final, so none of these
     * values can be reassigned at run time.
     */
    public static String DASHBOARD_SCREEN = "DASHBOARD";
    public static String TERMCONDITION = "SUCCESS";
    public static String LIVE = "LIVE";
    /**
     * SUCCESS, SUBSCRIBER_RESULT_CODE, SESSION_200 and LOGIN_SUCCESS_CODE_ACTUAL all hold "200".
     * Codes are kept as strings, so compare them with equals() against the string form of a
     * response code.
     */
    public static String SUCCESS = "200";
    public static String PACKAGE_NAME = "com.gtpl.wifi";
    public static String URL = "http://www.google.co.in";
    public static String LOGINSUCCESS = "loginSuccess";
    /**
     * TRUE_STRING holds the same text as TRUE.
     */
    public static String TRUE = "true";
    public static String FALSE = "false";
    public static String CHECK_FREE_QUOTA_PACKAGETYPE = "Base";
    public static String CHECK_PAID_QUOTA_PACKAGETYPE = "Base";
    /**
     * These three ints are distinct (1, 2, 3), so a wifi type can be matched with ==.
     */
    public static int TYPE_OFFLOAD_WIFI = 1;                                    /*Represent type of wifi 1*/
    public static int TYPE_BROADBAND_WIFI = 2;                                  /*Represent type of wifi 2*/
    public static int TYPE_OPEN_WIFI = 3;                                       /*Represent type of wifi 3*/
    /**
     * This is the delimiter between entries in VALUE_MNC.
     */
    public static String Seprator = "#";                                        /*Seprator*/
    /**
     * This is the same value as VOUCHER_470, so either constant matches that voucher response.
     */
    public static String VOUCHERVERIFYFAILDCODE = "470";                        /*Voucher verify faild code*/
    public static String MESSAGE_READING_TIME = "20";
    public static String SUBSCRIBER_NOT_FOUND_RESULTCODE = "404";
    public static String SUBSCRIBER_RESULT_CODE = "200";
    public static String WIFI_GTPL_SSID = "urbanwifi";
    public static String WIFI_GTPL_SECUIRTY = "OPEN";
    public static int _splashTime = 3000;                                       /*Splash Time*/
    /**
     * The leading and trailing spaces are part of the value.
     */
    public static String REGISTERWITH = " GTPL WiFi ";
    public static String VALUE_CHECK_SIM_OPERATOR = "YES";
    public static String VALUE_DEFAULTPAYMENTGATEWAY = "Test_PG_Middleware";
    public static int BANNER_SIZE = 50;
    public static int STANDARD_SIZE = 480;
    public static int drawer_width_percentage = 80;
    public static int PIN_MIN_LENGHT = 0;
    public static String VALUE_BROADBANDSERVICETYPE = "broadband";
    /**
     * The value begins with '@', so it can be appended directly after a user name.
     */
    public static String VALUE_BROADBANDDOMAIN = "@bsnl.in";
    public static String BROADBANDLOGOUTBTN = "broadbandLogoutBtn";
    public static String BROADBANDLOGOUTBTNBLOCK = "broadbandLogoutBtnBlock";
    public static String PORTALLOGINBTN = "portalLoginBtn";
    public static String VALUE_ISPAYMENTGATEWAYDISPLAY = "NO";
    public static String PLANOPERATION_ONLINE = "ONLINE";
    public static String gtpl_font_bold = "OpenSans-Regular.ttf";
    public static String gtpl_font_regular = "OpenSans-Regular.ttf";
    public static String VALIDTIMEQUOTA = "validTimeQuota";
    public static String VALIDVOLUMEQUOTA = "validVolumeQuota";
    public static String VOLUMEQUOTA = "volumeQuota";
    /**
     * This is a key name, not a stored value.
     */
    public static String Login_Success = "Login_success_number";

    public static String LOGIN_OTP_EXPIRE_CODE = "486";                         /*Login OTP Expire Code*/
    public static String LOGIN_OTP_FAILD = "480";                               /*Login OTP Faild*/
    /**
     * LOGIN_FREE_DAILY_MONTHLY_QUOTA also holds "402", so a 402 login reply matches both
     * constants.
     */
    public static String LOGIN_402 = "402";
    /* Login Response Value */
    public static String LOGIN_REPLY_NOT_FOUND = "Not found";                   /*String LOGIN_NOT_FOUND (Not found)*/
    public static String LOGIN_REPLY_REDIRECT = "Redirect";                     /*String LOGIN_REDIRECT (Redirect)*/
    public static String LOGIN_REPLY_BLACKLISTED = "blacklisted";               /*String LOGIN_BLACKLISTED (blacklisted)*/
    public static String LOGIN_REPLY_LOGIN_FAILED = "Login failed";             /*String LOGIN_FAILED (Login failed)*/
    /* Login response key name */
    public static String AAA_LOOKUP_RESPONSE_KEY = "PARAM_STR0";  /*String AAA_LOOKUP_RESPONSE_KEY (PARAM_STR0)*/

    /**
     * Both "307" here and "401" in LOGIN_SUCCESS_CODE_ACTUAL_RE are named as success codes, next
     * to "200".
     */
    public static String LOGIN_SUCCESS_CODE_REDIRECT = "307";                   /*Login SUCCESS Code Redirect*/
    /* Session/Logout Response Value */
    public static String SESSION_404 = "404";                                   /*Session 404*/
    public static String SESSION_200 = "200";                                   /*Session 200*/
    /* VOUCHER CODE */
    public static String VOUCHER_487 = "487";                                   /*Voucher Code 487*/
    public static String VOUCHER_470 = "470";                                   /*Voucher Code 470*/
    public static String VOUCHER_489 = "489";                                   /*Voucher Code 489*/
    public static String VOUCHER_488 = "488";                                   /*Voucher Code 488*/
    public static String VOUCHER_472 = "472";                                   /*Voucher Code 472*/
    public static String value_packid = "40";
    public static String VALUE_MCC = "404";
    /**
     * This is one string of entries separated by Seprator ("#"). Split it before comparing against
     * a single code. Entries have either two or three digits.
     */
    public static String VALUE_MNC = "34#51#53#54#55#59#62#64#80#71#72#73#76#751#758#757#756#755#753#759#38#77#74#754#752#81#66#58#57";
    /**
     * The number is stored as a string, so callers must parse it before doing arithmetic with it.
     */
    public static String VALUE_NOTIFICATIONTRIGGERRESET="86400000";
    public static String value_brand = "GTPL_TestEnv";
    public static String Key_brand = "Brand";
    public static String Key_Package_Id = "packId";
    public static String VALUE_REPORTA_PROBLEM = "reports@mail.example";
    public static String VALUE_REPORTPROBLEMEMAIL = "reports@mail.example";
    public static String subscriberId = "subscriber_id";
    public static String Key_LOCATION = "location";
    /****** LOGIN RESPONSE CODE *****/
    /**
     * 200 - > LOGIN SUCCESS CODE ACTUAL RESPONSE
     */
    public static String LOGIN_SUCCESS_CODE_ACTUAL = "200";
    /**
     * 401 - > LOGIN SUCCESS CODE ACTUAL REDIRECT RESPONSE
     */
    public static String LOGIN_SUCCESS_CODE_ACTUAL_RE = "401";
    /**
     * 401 - > LOGIN RESPONSE
     */
    public static String LOGIN_401 = "401";
    /**
     * 404 - > LOGIN RESPONSE
     */
    public static String LOGIN_404 = "404";
    /**
     * 405 - > LOGIN RESPONSE
     */
    public static String LOGIN_405 = "405";
    /**
     * 459 - > LOGIN RESPONSE
     */
    public static String LOGIN_459 = "459";
    public static String LOGIN_FREE_DAILY_MONTHLY_QUOTA = "402";
    public static String LOGIN_FREE_MONTHLY_QUOTA = "468";
    public static String Key_max_login_count = "MaxLoginCount";
    /**
     * The limit is a string ("3"), paired with the key in Key_max_login_count.
     */
    public static String value_max_login_count = "3";
    public static String TRUE_STRING = "true";
    /**
     * Response Code For Resend Message**
     */
    public static String RESENDPIN_400 = "400";
    public static String RESENDPIN_404 = "404";
    /**
     * Request ids are final ints used to tell responses apart. REQID_DBSCAN_USERLIST reuses 6.
     */
    public static final int REQID_VERIFYUSERIDENTITYFROMMAC = 2;
    /* Request ID To Verify User Identity from MAC Address */
    public static final int REQID_VERIFYMACFROMUSEIDENTITY = 1;
    /* Request ID To Get the MAC Address from User Identity */
    public static final int REQID_DBSCANFROMUSEIDENTITY = 3;
    /* Request Id to retrieve MAC id for given User identity from DB Scan */
    public static final int REQID_DBSCAN_CONCURRENCYCHECK_FROMUSEIDENTITY = 4;
    /* Request Id to retrieve MAC id for given User identity from DB Scan Concurrency Check */
    public static final int REQID_DBSCAN_MONTHLYQUOTA_FROMUSER_ACCOUNTNO = 5;
    /* Request Id to retrieve MAC id for given User identity from DB Scan Monthly quota (bsnl number) */
    public static final int REQID_DBSCAN_GETSUBSCIBERID_FROMUSER_MOBILENO = 6;
    /* Request Id to retrieve MAC id for given User identity from DB Scan get subscriber id form user mobile no (bsnl number) */
    public static final int REQID_DBSCAN_USERLIST = 6;
    /* Request Id to retrieve Database User list through DB Scan API */
    public static final int REQID_DBSCAN_UPDATEMAC_USER = 7;
    /* Request Id to Update MAC Address of user to Database through DB Scan API */
    public static final int REQID_DBSCAN_DELETEMAC_USER = 8;
    /* Request Id to Delete MAC Address of user to Database through DB Scan API */
    public static final String KEY_FLOWTYPE = "flowType";

    /**
     * This is a preference key name, not a message text.
     */
    public static String PREF_MESSAGE_CONCURRENCY_CHECK = "message_concurrency_check";
    public static String GujaratInfoURL = "http://gujaratinformation.net";
    public static String GujaratTourismURL = "http://www.gujarattourism.com";
    public static String GujaratHealthURL = "http://shp.guj.nic.in/Home.aspx";
    public static String GujaratStateURL = "http://www.gujaratindia.com";
}
