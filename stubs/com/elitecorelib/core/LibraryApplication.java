/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core;

import android.app.Activity;
import android.content.Context;

import com.elitecorelib.core.utility.SharedPreferencesTask;

import java.util.HashMap;

/** The SDK's one shared state: the app context, the current screen and the SDK preferences. */
public class LibraryApplication {
    private static final LibraryApplication libraryApplication = new LibraryApplication();
    private final SharedPreferencesTask sharedPreferencesTask = new SharedPreferencesTask();
    private Context context;
    private Activity currentActivity;
    private HashMap<String, String> adMappingHashMap;

    public static LibraryApplication getLibraryApplication() {
        return libraryApplication;
    }

    void setLibraryContext(Context context) {
        this.context = context;
    }

    public Context getLibraryContext() {
        return context;
    }

    public SharedPreferencesTask getlibrarySharedPreferences() {
        return sharedPreferencesTask;
    }

    public void setActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setAdMappingHashMap(HashMap<String, String> adMappingHashMap) {
        this.adMappingHashMap = adMappingHashMap;
    }
}
