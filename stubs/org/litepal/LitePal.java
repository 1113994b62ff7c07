package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for LitePal (not served): the app's SQLite database of saved models. */
public final class LitePal {
    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static SQLiteDatabase getDatabase() {
        // The file name is fixed here; LitePal reads it from litepal.xml.
        return SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("litepal.db"), null);
    }
}
