package com.evbera.gtplwifi.Utility;

import com.elitecore.elitesmp.listener.IBaseEliteListner;

public interface DBScanCompleteTaskListner extends IBaseEliteListner
{

   void getUserNameFormMacAddress(String userName);

   void getMACDetailFormUSsername(String res);

   /**
    * Receives the request id of the MAC update or delete and whether it succeeded.
    */
   void updateDeleteMACForUserDevice(int requestId, boolean success);

   void errorMessageTaskNotComplete(int webserviceflag, String errorMessage);

   void getSubscriberIdFromMobileNo(String mobileNo);
}
