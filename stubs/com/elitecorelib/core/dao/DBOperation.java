/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elitecore.wifi.pojo.PojoConnection;
import com.elitecorelib.core.LibraryApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The SQLite database that the SDK keeps: Wi-Fi profiles and the ad mapping. */
public class DBOperation extends SQLiteOpenHelper {
    private static DBOperation dbOperation;
    private final Context context;

    private DBOperation(Context context) {
        super(context, "elitelib.db", null, 1);
        this.context = context;
    }

    public static synchronized DBOperation getDBHelperOperation() {
        Context context = LibraryApplication.getLibraryApplication().getLibraryContext();
        if (dbOperation == null || dbOperation.context != context) {
            if (dbOperation != null) {
                dbOperation.close();
            }
            dbOperation = new DBOperation(context);
        }
        return dbOperation;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE connection (profile TEXT, ssid TEXT, security TEXT)");
        db.execSQL("CREATE TABLE ad_mapping (ad_key TEXT PRIMARY KEY, ad_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        getWritableDatabase();
    }

    /** The Wi-Fi profiles stored under the given profile name. */
    public List<PojoConnection> getConnections(String profile) {
        List<PojoConnection> connections = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT ssid, security FROM connection WHERE profile = ?", new String[]{profile})) {
            while (cursor.moveToNext()) {
                PojoConnection connection = new PojoConnection();
                connection.setSsid(cursor.getString(0));
                connection.setSecurity(cursor.getString(1));
                connections.add(connection);
            }
        }
        return connections;
    }

    public HashMap<String, String> getAdMappingHashMap() {
        HashMap<String, String> adMapping = new HashMap<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT ad_key, ad_value FROM ad_mapping", null)) {
            while (cursor.moveToNext()) {
                adMapping.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return adMapping;
    }
}
