/*
 * Creates the search.db SQLite database at version 1 with one records table holding an
 * auto-incrementing id and a name of up to 200 characters; onUpgrade changes nothing.
 */
package com.gallazo.bbtzhuangyuanmao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchSQLiteOpenHelper extends SQLiteOpenHelper {

    private static Integer version = 1;
    private static String name = "search.db";

    public SearchSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table records(id integer primary key autoincrement,name varchar(200))";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
