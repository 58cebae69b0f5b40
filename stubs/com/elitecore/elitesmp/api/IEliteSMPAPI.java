/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.elitesmp.api;

import java.util.Map;

public interface IEliteSMPAPI {
    /** Sends the parameters and the JSON body to the SMP's web service wsName. */
    void genericAPI(int requestId, String wsName, Map<String, String> params, String json, Map<String, String> headers);
}
