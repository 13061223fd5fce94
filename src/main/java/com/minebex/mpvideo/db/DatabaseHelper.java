/*
 * Abstract base that forwards its arguments to SQLiteOpenHelper; subclasses still supply onCreate
 * and onUpgrade.
 */
package com.minebex.mpvideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
