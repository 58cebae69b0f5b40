/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.elitesmp.utility;

import com.elitecorelib.core.LibraryApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The SDK settings, loaded from a raw resource of the app. */
public class ElitePropertiesUtil {
    private static ElitePropertiesUtil instance;
    private final Properties properties = new Properties();

    public static void createInstance(int rawResId) throws IOException {
        ElitePropertiesUtil util = new ElitePropertiesUtil();
        try (InputStream in = LibraryApplication.getLibraryApplication().getLibraryContext().getResources().openRawResource(rawResId)) {
            util.properties.load(in);
        }
        instance = util;
    }

    public static ElitePropertiesUtil getInstance() {
        return instance;
    }

    /** The value of the key, or null. */
    public String getConfigProperty(String key) {
        return properties.getProperty(key);
    }
}
