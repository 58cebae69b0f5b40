/*
 * Static helpers for an Android Wi-Fi app. They show progress and alert dialogs, write a bundled
 * terms PDF into internal storage and open it in a viewer, and turn a stored "hiddenParams" string
 * into key/value pairs. concateREDIRECTPARAMETER and getHiddenParamValues both read that string
 * from the library's shared preferences through spTask and parse it with getHashmapHiddenParams,
 * which normalizes MAC values. concateREDIRECTPARAMETER then merges the result with API parameters
 * through concateJSONObjS. dismissCustomProgressDialog and alertDialog work on the library's
 * current activity, so one must be current when they run.
 */
package com.evbera.gtplwifi.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;

import com.elitecorelib.core.EliteSession;
import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.utility.SharedPreferencesTask;
import com.evbera.gtplwifi.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to perform different actions like showing alert dialog
 */
public class GTPLUtility {
    private static String MODULE = "GTPLUtility";
    /**
     * This field is read while the class initializes, so LibraryApplication must already be set up
     * when GTPLUtility is first used.
     */
    private static final SharedPreferencesTask spTask = LibraryApplication.getLibraryApplication().getlibrarySharedPreferences();
    /**
     * Public, static and mutable, so any class can read or change it; this file itself never reads
     * or writes these three fields.
     */
    public static int UpdateMac = 0;
    public static boolean FlagUpdateMac = false;
    public static int MatchDeviceMac = 0;

    public GTPLUtility() {

    }
    /**
     * Writes the asset TermsCondition.pdf into the app's files directory, then asks the system to
     * open that file as a PDF.
     */
    public static void CopyReadAssets(Context mContext) {
        AssetManager assetManager = mContext.getAssets();

        File file = new File(mContext.getFilesDir(), "TermsCondition.pdf");
        // openFileOutput takes a bare name, and it resolves to the same files-directory path
        // as `file`. Both streams are closed however the copy ends.
        try (InputStream in = assetManager.open("TermsCondition.pdf");
             OutputStream out = mContext.openFileOutput(file.getName(),
                     Context.MODE_WORLD_READABLE)) {
            // copyFile moves the bytes in 1 KB chunks and leaves closing to the try-with-resources
            // block.
            copyFile(in, out);
            out.flush();
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" before logging.
            Log.e("tag", String.valueOf(e.getMessage()));
            // Any failure while opening or copying ends the method here, so the viewer is never
            // started.
            return;
        }
        // The MIME type application/pdf lets the system choose a PDF-capable app. If no installed
        // app handles it, startActivity throws ActivityNotFoundException, which this method does
        // not catch.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + mContext.getFilesDir()
                + "/TermsCondition.pdf"), "application/pdf");
        mContext.startActivity(intent);
    }

    /**
     * This is a method to show a progress dialog with a given message
     * See the use of {@link #dismissCustomProgressDialog(ProgressDialog)}
     * method to dismiss the displayed progress dialog
     *
     * @param context
     * @param pd
     * @param title
     * @param msg
     * @param isCancelable
     */
    public static void showCustomProgressDialog(final Context context, final ProgressDialog pd, final String title, final String msg,
                                                final boolean isCancelable) {
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        final Activity activity = (Activity) context;
        // runOnUiThread lets background threads call this method; on the UI thread the Runnable
        // runs at once, otherwise it is posted.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Showing a dialog on a finishing activity can raise a window token error, so the
                // dialog is skipped instead.
                if (!activity.isFinishing()) {
                    pd.setTitle(title);
                    pd.setMessage(msg);
                    pd.setCancelable(isCancelable);
                    // The caller owns pd and must later pass the same instance to
                    // dismissCustomProgressDialog.
                    pd.show();
                }
            }
        });
    }

    /**
     * This is a method to dismiss the currently displayed progress dialog.
     *
     * @param pd
     */
    public static void dismissCustomProgressDialog(final ProgressDialog pd) {
        // Dismissal runs on the library's current activity, not necessarily the one that showed
        // pd. If that activity is finishing, the dialog stays as it is.
        final Activity activity = LibraryApplication.getLibraryApplication().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!activity.isFinishing()) {
                    // A null or already hidden dialog is ignored, so repeated calls are harmless.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }
        });
    }

    /**
     * This is the method to show the alert dialog with given message in string format
     *
     * @param message
     */
    public static void alertDialog(String message) {
        // Unlike the progress helpers, this does not post to the UI thread, so the caller must
        // already be on it.
        new android.app.AlertDialog.Builder(LibraryApplication.getLibraryApplication().getCurrentActivity())
                .setTitle(LibraryApplication.getLibraryApplication().getCurrentActivity().getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                EliteSession.eLog.d(MODULE, "User click with ok button");
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * A null activity shows nothing. Any exception while building or showing the dialog is
     * swallowed, so a failure shows no dialog and no error.
     */
    public static void ShowAlertDialog(Activity activity, String msg) {

        if (activity != null) {
            try {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder
                        (new ContextThemeWrapper(activity, R.style.AlertDialog));
                alertDialog.setTitle(activity.getString(R.string.alert_msg));
                // Not cancelable, so only the OK button closes the dialog.
                alertDialog.setCancelable(false);

                alertDialog.setMessage(msg);

                alertDialog.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog dialogWindow = alertDialog.create();
                if (!dialogWindow.isShowing()) {
                    dialogWindow.show();
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * This is the method to merge all key/value pairs of the given json objects into one json object.
     * Later objects overwrite equal keys of earlier ones.
     */
    public static JSONObject concateJSONObjS(JSONObject... jsonObjects) throws JSONException {
        // For example, ({a:1,b:2}, {b:3}) yields {a:1,b:3}. No arguments yield an empty object,
        // and a null argument throws NullPointerException at keys().
        JSONObject jsoReturnObj = new JSONObject();

        for (JSONObject jsonObject : jsonObjects) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                jsoReturnObj.put(key, jsonObject.get(key));
            }
        }
        return jsoReturnObj;
    }

    /**
     * This is the method to concat hidden parameters while parsing
     *
     * @param apiParameter
     * @return
     */
    public static JSONObject concateREDIRECTPARAMETER(JSONObject apiParameter) {
        // Returns null when no hidden params are stored or parsing fails, even if apiParameter has
        // values. Otherwise it returns the hidden params merged with apiParameter.
        EliteSession.eLog.d(MODULE, "setting redirection paramters");
        JSONObject hiddenParamsObj = null;
        try {
            String strhidden_params = spTask.getString("hiddenParams");
            Map<String, String> allHiddenParamsKeyValuePair = getHashmapHiddenParams(strhidden_params);
            if (allHiddenParamsKeyValuePair != null && allHiddenParamsKeyValuePair.size() > 0) {
                EliteSession.eLog.d(MODULE, "concateREDIRECTPARAMETER Method hidden params not null or blank");
                hiddenParamsObj = new JSONObject();
                Set<String> key_set_params = allHiddenParamsKeyValuePair.keySet();
                for (String key : key_set_params) {
                    hiddenParamsObj.put(key, allHiddenParamsKeyValuePair.get(key));
                }

                EliteSession.eLog.d(MODULE, "concateREDIRECTPARAMETER Method Json string :: " + hiddenParamsObj.toString());
                // apiParameter comes second, so its values win on equal keys. If apiParameter is
                // null, the merge throws before this assignment, and the hidden-params-only object
                // is returned.
                hiddenParamsObj = concateJSONObjS(hiddenParamsObj, apiParameter);
            }

        } catch (JSONException e) {
            EliteSession.eLog.e(MODULE, "concateREDIRECTPARAMETER methods JSON exception Error while setting redirection paramters " + e.getMessage());
        } catch (Exception e) {
            EliteSession.eLog.e(MODULE, "concateREDIRECTPARAMETER methods exception Error while setting redirection paramters " + e.getMessage());
        }
        return hiddenParamsObj;
    }


    /**
     * Copies until read returns -1. It neither flushes nor closes either stream; the caller owns
     * both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }

    }

    /**
     * This is the method to get the current date time in milisecond.
     *
     * @return
     */
    public static String currentDateMilliSeconds() {
        // Epoch milliseconds of the device clock, as decimal text.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Expects a two-digit day, an English three-letter month, a four-digit year and a 24-hour
     * time, read in the device's default time zone. Null or unparseable input prints a stack trace
     * and returns 0.
     */
    public static long convertDateMilliSeconds(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        long millis = 0;
        try {
            date = sdf.parse(strDate);
            millis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Expects a string of the form "{k1=v1, k2=v2}". Returns null for null or empty input and for
     * any parse exception. For example, "{MAC=AA-BB-CC-DD-EE-FF, ssid=x}" becomes
     * {MAC=aabbccddeeff, ssid=x}.
     */
    public static Map<String, String> getHashmapHiddenParams(String strHiddenParams) {
        String[] hiddenParams_one;
        String[] split;
        try {
            EliteSession.eLog.d(MODULE, "call getHashmapHiddenParams Method ");
            if (strHiddenParams != null && strHiddenParams.length() > 0) {
                EliteSession.eLog.d(MODULE, "getHashmapHiddenParams Method HiddenParams not null or blank ");
                // Strip the enclosing brackets, then split into key=value pairs
                strHiddenParams = strHiddenParams.substring(1, strHiddenParams.length() - 1);
                // Commas inside a value also split here, and a second "=" cuts the value, because
                // only split[1] is kept. A repeated key overwrites its earlier entry in the map.
                hiddenParams_one = strHiddenParams.split(",");
                Map<String, String> allHiddenParamsKeyValuePair = new HashMap<String, String>();
                for (String hiddenParams : hiddenParams_one) {
                    split = hiddenParams.split("=");
                    // Only the exact keys MAC, mac and client_mac, after trimming, get MAC
                    // normalization; a key such as "Mac" takes the generic branch. A MAC key with
                    // no "=" throws ArrayIndexOutOfBoundsException, and the whole call then
                    // returns null.
                    if (split[0].trim().equals("MAC")) {
                        EliteSession.eLog.d(MODULE, "Hidden paramters mac available :: " + split[0].trim() + " :: " + split[1].trim());
                        // Dashes and colons are removed and the text is lowercased, so
                        // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
                        String macAddr = split[1].trim().replace("-", "").replace(":", "");
                        macAddr = macAddr.toLowerCase().trim();
                        EliteSession.eLog.d(MODULE, "MAC update ::  " + macAddr);
                        allHiddenParamsKeyValuePair.put(split[0].trim(), macAddr);
                    } else if (split[0].trim().equals("mac")) {
                        EliteSession.eLog.d(MODULE, "Hidden paramters mac available :: " + split[0].trim() + " :: " + split[1].trim());
                        String macAddr = split[1].trim().replace("-", "").replace(":", "");
                        macAddr = macAddr.toLowerCase().trim();
                        EliteSession.eLog.d(MODULE, "mac update ::  " + macAddr);
                        allHiddenParamsKeyValuePair.put(split[0].trim(), macAddr);
                    } else if (split[0].trim().equals("client_mac")) {
                        EliteSession.eLog.d(MODULE, "Hidden paramters client_mac available :: " + split[0].trim() + " :: " + split[1].trim());
                        String macAddr = split[1].trim().replace("-", "").replace(":", "");
                        macAddr = macAddr.toLowerCase().trim();
                        EliteSession.eLog.d(MODULE, "client_mac update ::  " + macAddr);
                        allHiddenParamsKeyValuePair.put(split[0].trim(), macAddr);
                    } else {
                        // Entries without "=", or with nothing after it, are skipped. "a= " is
                        // kept, with its value trimmed to an empty string.
                        if (split.length > 1) {
                            if (split[1] != null && split[1].compareTo("") != 0) {
                                allHiddenParamsKeyValuePair.put(split[0].trim(), split[1].trim());
                            }
                        }
                    }
                }
                EliteSession.eLog.d(MODULE, "getHashmapHiddenParams Method HiddenParams :: " + allHiddenParamsKeyValuePair.toString());
                return allHiddenParamsKeyValuePair;
            }
        } catch (Exception e) {
            EliteSession.eLog.e(MODULE, "Error getHashmapHiddenParams " + e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * This is the method to get the value of the given hidden parameter key.
     * Returns the given default value when the key is missing or empty,
     * and an empty string when no hidden parameters are stored.
     */
    public static String getHiddenParamValues(String mStringKeys, String mStringValues) {
        // Returns "" when no hidden params are stored. It returns the default mStringValues when
        // the key is absent or its value is empty. For example, with "{brand=X}" stored, key
        // "brand" gives "X", while key "pack" with default "D" gives "D".
        String hiddenParamValues = "";
        EliteSession.eLog.d(MODULE, "call getMac Method ");
        try {
            String strhidden_params = spTask.getString("hiddenParams");
            Map<String, String> allHiddenParamsKeyValuePair = getHashmapHiddenParams(strhidden_params);
            if (allHiddenParamsKeyValuePair != null && allHiddenParamsKeyValuePair.size() > 0) {
                EliteSession.eLog.d(MODULE, "getBrand Method hidden params not null or blank");
                JSONObject hiddenParamsObj = new JSONObject();
                Set<String> lstHiddenParamKeys = allHiddenParamsKeyValuePair.keySet();
                // Iterate the list and put it into a json object
                for (String key : lstHiddenParamKeys) {
                    hiddenParamsObj.put(key, allHiddenParamsKeyValuePair.get(key));
                }
                if (hiddenParamsObj.has(mStringKeys)) {
                    hiddenParamValues = hiddenParamsObj.getString(mStringKeys);
                    if (hiddenParamValues == null || hiddenParamValues.equals("")) {
                        hiddenParamValues = mStringValues;
                    }
                } else {
                    hiddenParamValues = mStringValues;
                }
                EliteSession.eLog.d(MODULE, "Brand is : " + hiddenParamValues);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, because getHashmapHiddenParams already handles
            // its own parse errors by returning null.
            EliteSession.eLog.e(MODULE, "Error getMac " + e.getMessage());
        }
        return hiddenParamValues;
    }

    /**
     * This is the method to prefix the given mobile number with the country code 91.
     */
    public static String getMobileNumber(String strMbNo) {
        // No validation: "9000000000" becomes "919000000000", and null becomes "91null".
        return "91" + strMbNo;
    }

    /**
     * Returns true only when Wi-Fi is enabled and the current SSID equals strSSID exactly, with
     * case counted, either bare or wrapped in double quotes.
     */
    public static boolean isAlreadyConnected(String strSSID) {
        EliteSession.eLog.d(MODULE, "isAlreadyConnected method invoked");
        Context context = LibraryApplication.getLibraryApplication().getLibraryContext();
        android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getConnectionInfo() != null && wifiManager.isWifiEnabled()) {
            EliteSession.eLog.i(MODULE, " Connected with " + wifiManager.getConnectionInfo().getSSID());
            if (wifiManager.getConnectionInfo().getSSID() != null) {
                if (wifiManager.getConnectionInfo().getSSID().compareTo(strSSID) == 0 ||
                        wifiManager.getConnectionInfo().getSSID().compareTo("\"" + strSSID + "\"") == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
