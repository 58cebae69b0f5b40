/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core;

import android.content.Context;
import android.util.Log;

/** Sets the SDK up with the app's context; eLog logs through android.util.Log. */
public class EliteSession {
    public static final EliteLog eLog = new EliteLog();

    public static void setELiteConnectSession(Context context) {
        LibraryApplication.getLibraryApplication().setLibraryContext(context);
    }

    public static class EliteLog {
        private static final String TAG = "EliteSession";

        public void d(String message) {
            d(TAG, message);
        }

        public void d(String module, String message) {
            Log.d(module, String.valueOf(message));
        }

        public void i(String message) {
            i(TAG, message);
        }

        public void i(String module, String message) {
            Log.i(module, String.valueOf(message));
        }

        public void e(String module, String message) {
            Log.e(module, String.valueOf(message));
        }
    }
}
