package com.evbera.gtplwifi.Utility;

import com.elitecore.elitesmp.listener.IBaseEliteListner;

public interface DBScanCompleteTaskListner extends IBaseEliteListner
{

   void getUserNameFormMacAddress(String userName);

   void getMACDetailFormUSsername(String res);

   /**
    * Receives the position passed with the MAC update or delete request and whether it succeeded.
    */
   void updateDeleteMACForUserDevice(int position, boolean success);

   void errorMessageTaskNotComplete(int webserviceflag, String errorMessage);

   void getSubscriberIdFromMobileNo(String mobileNo);
}
