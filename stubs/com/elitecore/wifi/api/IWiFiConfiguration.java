/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.wifi.api;

import android.content.Context;

import com.elitecore.wifi.listener.OnWiFiTaskCompleteListner;
import com.elitecore.wifi.pojo.PojoConnection;

public interface IWiFiConfiguration {
    void isWiFiInRange(OnWiFiTaskCompleteListner listner, String ssid);

    void connectToWiFi(Context context, PojoConnection connection, OnWiFiTaskCompleteListner listner, boolean disableOthers, boolean hiddenSsid);
}
