/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.elitesmp.listener;

public interface IBaseEliteListner {
    void getGenericResponse(String responseData, int requestId);
}
