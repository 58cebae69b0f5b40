/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.wifi.listener;

public interface OnInternetCheckCompleteListner {
    /** result is "success" when the internet is open, else a failure word; detail tells more. */
    void isInterNetAvailable(int requestId, String result, String detail);

    void getResponseData(String responseData);
}
