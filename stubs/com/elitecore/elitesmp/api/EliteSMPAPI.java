/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.elitesmp.api;

import android.os.AsyncTask;

import com.elitecore.elitesmp.listener.OnEliteSMPTaskCompleteListner;
import com.elitecore.elitesmp.utility.ElitePropertiesUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts a request to SMP_URL/wsName off the main thread (parameters in the query, the JSON as the
 * body) and hands the reply's fields to the listener on the main thread; null when no answer came.
 */
public class EliteSMPAPI implements IEliteSMPAPI {
    private final OnEliteSMPTaskCompleteListner listner;

    public EliteSMPAPI(OnEliteSMPTaskCompleteListner listner) {
        this.listner = listner;
    }

    @Override
    public void genericAPI(final int requestId, final String wsName, final Map<String, String> params, final String json, final Map<String, String> headers) {
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Void... args) {
                return call(wsName, params, json, headers);
            }

            @Override
            protected void onPostExecute(Map<String, String> reply) {
                listner.getResponseMap(reply, requestId);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Map<String, String> call(String wsName, Map<String, String> params, String json, Map<String, String> headers) {
        try {
            StringBuilder url = new StringBuilder(ElitePropertiesUtil.getInstance().getConfigProperty("SMP_URL")).append('/').append(wsName);
            if (params != null) {
                char separator = '?';
                for (Map.Entry<String, String> param : params.entrySet()) {
                    url.append(separator).append(URLEncoder.encode(String.valueOf(param.getKey()), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    separator = '&';
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write((json == null ? "{}" : json).getBytes("UTF-8"));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, reply.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
