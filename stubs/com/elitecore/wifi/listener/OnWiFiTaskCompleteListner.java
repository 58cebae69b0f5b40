/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.wifi.listener;

import java.util.List;

public interface OnWiFiTaskCompleteListner {
    void isWiFiInRange(boolean inRange);

    void onWiFiScanComplete(List<String> ssids);

    /** "CONNECTED", "ALREADYCONNECTED" or a failure word. */
    void onWiFiTaskComplete(String status);
}
