/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.wifi.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.elitecorelib.core.LibraryApplication;

import java.util.Locale;

public class CommonWiFiUtility {
    /** The device's Wi-Fi MAC, lower case, without separators; "" when unknown. */
    public static String getDeviceMacAddressOnlyText() {
        Context context = LibraryApplication.getLibraryApplication().getLibraryContext();
        WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress().replace(":", "").toLowerCase(Locale.ENGLISH);
    }
}
