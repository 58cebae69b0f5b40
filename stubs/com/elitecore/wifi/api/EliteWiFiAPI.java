/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.wifi.api;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.elitecore.wifi.listener.OnWiFiTaskCompleteListner;
import com.elitecore.wifi.pojo.PojoConnection;

/** Range check and joining of a Wi-Fi profile through WifiManager. */
public class EliteWiFiAPI implements IWiFiConfiguration {
    private final Context context;

    /** Only keeps the reference: an activity has no context yet when its fields are set. */
    public EliteWiFiAPI(Context context) {
        this.context = context;
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Looks for the SSID in the last scan results. */
    @Override
    public void isWiFiInRange(OnWiFiTaskCompleteListner listner, String ssid) {
        boolean inRange = false;
        for (ScanResult result : wifiManager(context).getScanResults()) {
            inRange |= ssid.equals(result.SSID);
        }
        listner.isWiFiInRange(inRange);
    }

    /** Joins an OPEN profile; answers CONNECTED, ALREADYCONNECTED, UNSUPPORTED or FAILED. */
    @Override
    public void connectToWiFi(Context context, PojoConnection connection, OnWiFiTaskCompleteListner listner, boolean disableOthers, boolean hiddenSsid) {
        WifiManager manager = wifiManager(context);
        String quotedSsid = "\"" + connection.getSsid() + "\"";
        WifiInfo info = manager.getConnectionInfo();
        if (info != null && quotedSsid.equals(info.getSSID())) {
            listner.onWiFiTaskComplete("ALREADYCONNECTED");
            return;
        }
        if (!"OPEN".equalsIgnoreCase(connection.getSecurity())) {
            listner.onWiFiTaskComplete("UNSUPPORTED");
            return;
        }
        if (!manager.isWifiEnabled()) {
            manager.setWifiEnabled(true);
        }
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = quotedSsid;
        configuration.hiddenSSID = hiddenSsid;
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = manager.addNetwork(configuration);
        listner.onWiFiTaskComplete(networkId != -1 && manager.enableNetwork(networkId, disableOthers) ? "CONNECTED" : "FAILED");
    }
}
