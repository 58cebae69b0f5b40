/*
 * Sends subscriber look-ups, session counts and MAC changes to the SMP through one generic API
 * client, and routes each reply by its request id to the single listener given at construction.
 * Each request map is keyed by the server-side names read from the config properties, and the MAC
 * and identity replies are read back under those same names. Both look-ups store the reply's
 * SubscriberId in shared preferences, overwriting any earlier value, even with an empty string
 * when the reply has none.
 */
package com.evbera.gtplwifi.Utility;

import com.elitecore.elitesmp.api.EliteSMPAPI;
import com.elitecore.elitesmp.api.IEliteSMPAPI;
import com.elitecore.elitesmp.listener.OnEliteSMPTaskCompleteListner;
import com.elitecore.elitesmp.pojo.Plan;
import com.elitecore.elitesmp.utility.ElitePropertiesUtil;
import com.elitecore.wifi.api.CommonWiFiUtility;
import com.elitecorelib.core.EliteSession;
import com.elitecorelib.core.LibraryApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the DB scan requests of the login flow on the SMP and hands each answer to the screen that
 * started it. The subscriber found by a MAC or number look-up is saved under subscriber_id, which
 * the MAC delete and update requests use.
 */
public class DBScanUtilitys implements OnEliteSMPTaskCompleteListner
{
   /**
    * Tag that marks this class's log lines.
    */
   private static final String MODULE = "DBScanUtilitys";
   private final DBScanCompleteTaskListner listner;
   private final IEliteSMPAPI mIEliteSMPAPI;

   public DBScanUtilitys(DBScanCompleteTaskListner listner)
   {
      this.listner = listner;
      // The client is built with this object as its completion listener, so every reply to a call
      // made here comes back through getResponseMap.
      this.mIEliteSMPAPI = new EliteSMPAPI(this);
   }

   private static String property(String key)
   {
      // Turns a config key into the parameter name the server expects, so the request map is keyed
      // by that name and not by the config key.
      return ElitePropertiesUtil.getInstance().getConfigProperty(key);
   }

   private static HashMap<String, String> param(String key, String value)
   {
      // A new mutable map on each call lets callers add further fields without touching another
      // request's parameters.
      HashMap<String, String> params = new HashMap<String, String>();
      params.put(property(key), value);
      return params;
   }

   /** Answers "subscriber id@@:active sessions" of the user identity. */
   public void dbScanConcurrencyCheckFromUseridenity(String userIdentity, String serviceType)
   {
      HashMap<String, String> params = param("KEY_USERIDENTITY", userIdentity);
      // ServiceType is sent under a fixed name, not one read from the config.
      params.put("ServiceType", serviceType);
      // The reply is joined into one string in getResponseMap, not here.
      mIEliteSMPAPI.genericAPI(GTPLConstants.REQID_DBSCAN_CONCURRENCYCHECK_FROMUSEIDENTITY, "wsDBScanSessions", params, null, null);
   }

   /** Answers the MAC registered for the user identity, or "". */
   public void checkMACFromUseridenity(String userIdentity)
   {
      mIEliteSMPAPI.genericAPI(GTPLConstants.REQID_DBSCANFROMUSEIDENTITY, "wsDBScanSubscriber", param("KEY_USERIDENTITY", userIdentity), null, null);
   }

   /** Answers the user identity registered for the MAC, or "". */
   public void getUserNameFormMacAddress(String mac)
   {
      mIEliteSMPAPI.genericAPI(GTPLConstants.REQID_VERIFYUSERIDENTITYFROMMAC, "wsDBScanSubscriber", param("KEY_MAC", mac), null, null);
   }

   public void dbScanDeleteMAC(String subscriberId)
   {
      // Deleting is an update that sends an empty MAC; its reply falls to the default branch of
      // getResponseMap.
      updateMAC(GTPLConstants.REQID_DBSCAN_DELETEMAC_USER, subscriberId, "");
   }

   /** Registers this device's MAC for the subscriber. */
   public void dbScanUpdateMAC(String subscriberId)
   {
      // The MAC comes from the stored hidden params when they hold one, so with
      // {MAC=12:34:56:78:9A:BC} stored, 123456789abc is registered rather than the device MAC;
      // RulesTest shows the value is empty when no hidden params are stored at all.
      updateMAC(GTPLConstants.REQID_DBSCAN_UPDATEMAC_USER, subscriberId,
              GTPLUtility.getHiddenParamValues(property("KEY_MAC"), CommonWiFiUtility.getDeviceMacAddressOnlyText()));
   }

   private void updateMAC(int requestId, String subscriberId, String mac)
   {
      // The MAC goes under its configured name, but SubscriberId under a fixed one.
      HashMap<String, String> params = param("KEY_MAC", mac);
      params.put("SubscriberId", subscriberId);
      mIEliteSMPAPI.genericAPI(requestId, "wsDBScanUpdateMAC", params, null, null);
   }

   private static String value(Map<String, String> map, String key)
   {
      // A missing key reads as "", so listeners never get null and the joined session string reads
      // "@@:0" rather than "null@@:null".
      return map.get(key) == null ? "" : map.get(key);
   }

   @Override
   public void getResponseMap(Map<String, String> map, int requestId)
   {
      // A null map means the request got no reply, for example when the server is down; the
      // request id is passed on so the listener knows which call failed.
      if (map == null)
      {
         EliteSession.eLog.e(MODULE, "DB scan " + requestId + " got no answer");
         listner.errorMessageTaskNotComplete(requestId, "No answer from the server");
         return;
      }
      EliteSession.eLog.d(MODULE, "DB scan " + requestId + " answer " + map);
      switch (requestId)
      {
         case GTPLConstants.REQID_DBSCAN_CONCURRENCYCHECK_FROMUSEIDENTITY:
            // Example: subscriber 1 with two active sessions gives "1@@:2"; an unknown identity
            // gives "@@:0", because its SubscriberId is missing and read as "".
            listner.getMACDetailFormUSsername(value(map, "SubscriberId") + "@@:" + value(map, "ActiveSessions"));
            break;
         case GTPLConstants.REQID_DBSCANFROMUSEIDENTITY:
            // An unknown identity stores "", so a subscriber id from an earlier look-up does not
            // linger.
            LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().saveString(GTPLConstants.subscriberId, value(map, "SubscriberId"));
            // Reads the MAC under the same configured name that is used to send it.
            listner.getMACDetailFormUSsername(value(map, property("KEY_MAC")));
            break;
         case GTPLConstants.REQID_VERIFYUSERIDENTITYFROMMAC:
            LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().saveString(GTPLConstants.subscriberId, value(map, "SubscriberId"));
            listner.getUserNameFormMacAddress(value(map, property("KEY_USERIDENTITY")));
            break;
         default:
            // Delete and update both land here; success means ResultCode equals SUCCESS, so a
            // missing code counts as a failure.
            listner.updateDeleteMACForUserDevice(requestId, GTPLConstants.SUCCESS.equals(map.get("ResultCode")));
            break;
      }
   }

   /**
    * Required by the listener interface; the plan lists this client can deliver are ignored.
    */
   @Override
   public void getPackageList(List<Plan> planList, int requestId)
   {
   }

   /**
    * Raw string replies are ignored too; every request here is answered through getResponseMap.
    */
   @Override
   public void getGenericResponse(String responseData, int requestId)
   {
   }
}
