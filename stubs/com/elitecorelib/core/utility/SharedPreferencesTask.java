/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.elitecorelib.core.LibraryApplication;

/** The SDK preferences, on Android SharedPreferences of the SDK's context. */
public class SharedPreferencesTask {
    private static final String NAME = "elitelib_preferences";

    private SharedPreferences preferences() {
        return LibraryApplication.getLibraryApplication().getLibraryContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    /** The stored value, or "" when the key is missing. */
    public String getString(String key) {
        return preferences().getString(key, "");
    }
}
