/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.elitesmp.listener;

import com.elitecore.elitesmp.pojo.Plan;

import java.util.List;
import java.util.Map;

public interface OnEliteSMPTaskCompleteListner extends IBaseEliteListner {
    /** The SMP's reply fields, or null when no answer came. */
    void getResponseMap(Map<String, String> responseMap, int requestId);

    void getPackageList(List<Plan> planList, int requestId);
}
