package com.evbera.gtplwifi;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.elitecore.elitesmp.utility.ElitePropertiesUtil;
import com.elitecorelib.core.EliteSession;
import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.dao.DBOperation;
import com.elitecorelib.core.pojo.PojoLocation;
import com.google.gson.Gson;

import java.util.ArrayList;

/*
The application class holds the application's shared state (context, database path)
and initializes the Elite libraries on start.
*/
public class GTPLAppClass extends MultiDexApplication
{
   private static GTPLAppClass appClass;
   private Context context;
   private String dbPath;
   private final String MODULE = "GTPLAppClass";

   public static Gson gson = new Gson();

   public static ArrayList<PojoLocation> mHotSpotLocation;

   /**
    * Returns the shared static instance, creating a plain one on first call; onCreate copies
    * context and dbPath onto it through the setters.
    */
   public static GTPLAppClass getApplication()
   {
      if(appClass == null)
      {
         appClass = new GTPLAppClass();
      }
      return appClass;
   }

   /** Installs MultiDex support when the base context is attached. */
   @Override protected void attachBaseContext(Context newBase)
   {
      super.attachBaseContext(newBase);
      // Runs after super.attachBaseContext, because MultiDex needs the attached base context
      // before secondary classes load.
      MultiDex.install(this);
   }

   public Context getContext()
   {
      return context;
   }

   public String getDbPath()
   {
      return dbPath;
   }

   /* Perform Initialization Tasks: store context and database path, save the process id
    and set up the Elite session and properties.
   */
   @Override public void onCreate()
   {
      super.onCreate();

      context = this;
      getApplication().setContext(context);
      EliteSession.setELiteConnectSession(context);
      LibraryApplication.getLibraryApplication().getlibrarySharedPreferences().saveInt("PROCESSID", android.os.Process.myPid());

      // Database path is the absolute path of the app's private files directory.
      dbPath = context.getFilesDir().getAbsolutePath();
      getApplication().setDbPath(dbPath);
      LibraryApplication.getLibraryApplication().setAdMappingHashMap(DBOperation.getDBHelperOperation().getAdMappingHashMap());
      // A failure loading the properties resource is only logged, so startup continues.
      try
      {
         ElitePropertiesUtil.createInstance(R.raw.elitesmp);
      }catch (Exception e)
      {
         EliteSession.eLog.e(MODULE,e.getMessage());
      }
   }

   public void setContext(Context context)
   {
      this.context = context;
   }

   public void setDbPath(String dbPath)
   {
      this.dbPath = dbPath;
   }

}
