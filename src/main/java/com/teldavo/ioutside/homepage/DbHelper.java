/*
 * Creates the app's SQLite database at version 1, holding a single table for the subject tabs. Its
 * column names come from DbModel, so that class and the queries that use it must agree on them.
 */
package com.teldavo.ioutside.homepage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldavo.ioutside.homepage.model.DbModel;

/** The app's database: the subject tabs table that DBUtils reads and writes. */
public class DbHelper extends SQLiteOpenHelper {
    private static final String NAME = "ioutside.db";
    private static final int VERSION = 1;

    public DbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The subject id is a TEXT primary key, so inserting a second row with the same id fails
        // instead of adding a duplicate.
        db.execSQL("CREATE TABLE " + DbModel.SubjectTable + " ("
                + DbModel.SubjectId + " TEXT PRIMARY KEY, "
                + DbModel.SubjectName + " TEXT, "
                + DbModel.SubjectSelect + " INTEGER, "
                + DbModel.SubjectFixed + " INTEGER, "
                + DbModel.SubjectIndex + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
