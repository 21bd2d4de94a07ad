/*
 * Replacement for ActiveAndroid's From (not served by any registry), in stubs/: the table and
 * WHERE clause of a Select or Delete, run on SQLite with the values bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.ActiveAndroid;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String[] mArgs;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            mArgs[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return this;
    }

    /**
     * The matching rows; a Delete removes them and returns an empty list.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.database(mType);
        String table = ActiveAndroid.tableName(mType);
        List<T> rows = new ArrayList<>();
        if (mDelete) {
            db.delete(table, mWhere, mArgs);
            return rows;
        }
        try (Cursor cursor = db.query(table, null, mWhere, mArgs, null, null, "Id")) {
            while (cursor.moveToNext()) {
                rows.add((T) Model.read(mType, cursor));
            }
        }
        return rows;
    }

    /**
     * The first matching row, or null.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
