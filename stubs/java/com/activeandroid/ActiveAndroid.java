/*
 * Replacement for the ActiveAndroid ORM (not served by any registry), in stubs/: it keeps one
 * SQLite database, on Android's own SQLite, and creates each model's table from its @Column fields
 * on first use.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sCreated.clear();
    }

    /**
     * The database, with the table of the given model created if it was not there yet. Used by
     * Model and the query classes.
     */
    public static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sCreated.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    public static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /**
     * The @Column fields of the class and its superclasses, made accessible.
     */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}
