/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.elitecorelib.core.LibraryApplication;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ElitelibUtility {
    private static final Gson gson = new Gson();

    public static JSONObject pozotoJSONObject(Object pojo) {
        try {
            return new JSONObject(gson.toJson(pojo));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Binds the process to the Wi-Fi network, where there is one. */
    public static void setNetWorkPriorityToWiFi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                manager.bindProcessToNetwork(network);
                return;
            }
        }
    }

    /** The SDK preference of that key, else the default. */
    public static String getKeyPairvalue(String key, String defaultValue) {
        String value = LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().getString(key);
        return value.length() > 0 ? value : defaultValue;
    }
}
