/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.services;

import android.os.AsyncTask;

import com.elitecore.wifi.listener.OnInternetCheckCompleteListner;
import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.utility.QueryParams;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the captive check URL whether the internet is open: 204 gives "success"; a portal's
 * redirect stores its query parameters under "hiddenParams" and gives "captive"; anything else
 * gives "failure". The answer goes to the listener on the main thread.
 */
public class InterNetAvailabilityCheckTask extends AsyncTask<String, Void, String> {
    private final int requestId;
    private final OnInternetCheckCompleteListner listner;
    private final String url;
    private String detail = "";

    public InterNetAvailabilityCheckTask(int requestId, OnInternetCheckCompleteListner listner, String url) {
        this.requestId = requestId;
        this.listner = listner;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            detail = String.valueOf(code);
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return "success";
            }
            if (code >= 300 && code < 400 && location != null) {
                detail = location;
                QueryParams hiddenParams = new QueryParams();
                hiddenParams.parse(new URL(location).getQuery());
                LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().saveString("hiddenParams", hiddenParams.toString());
                return "captive";
            }
        } catch (IOException e) {
            detail = String.valueOf(e.getMessage());
        }
        return "failure";
    }

    @Override
    protected void onPostExecute(String result) {
        listner.isInterNetAvailable(requestId, result, detail);
    }
}
