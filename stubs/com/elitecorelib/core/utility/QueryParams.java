/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of a URL query, URL-decoded. */
public class QueryParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void parse(String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            params.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
    }

    /** The decoded value, or null when the query has no such parameter. */
    public String getParameter(String name) {
        return params.get(name);
    }

    /** The parameters in Map#toString form, "{k=v, k2=v2}". */
    @Override
    public String toString() {
        return params.toString();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
