/*
 * Replacement for ActiveAndroid's Model (not served by any registry), in stubs/: a row of the
 * model's table, read and written through its @Column fields, with the key in the Id column.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    /**
     * In this stub the id stays private with no getter, unlike ActiveAndroid's Model, which offers
     * getId.
     */
    private Long mId;

    public Model() {
    }

    /**
     * Inserts the row the first time, updates it by Id afterwards.
     */
    public final void save() {
        // save returns nothing in this stub, whereas ActiveAndroid's Model.save returns the row
        // id.
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                String column = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (mId == null) {
            mId = ActiveAndroid.database(getClass()).insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.database(getClass()).update(table, values, "Id = ?", new String[]{String.valueOf(mId)});
        }
    }

    /**
     * A new model of the given type filled from the cursor's current row. Used by the query
     * classes.
     */
    public static Model read(Class<? extends Model> type, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            model.load(cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : ActiveAndroid.columns(getClass())) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            Class<?> type = field.getType();
            if (cursor.isNull(index) && !type.isPrimitive()) {
                field.set(this, null);
            } else if (type == String.class) {
                field.set(this, cursor.getString(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(this, cursor.getInt(index) != 0);
            } else if (type == int.class || type == Integer.class) {
                field.set(this, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(this, cursor.getLong(index));
            } else if (type == float.class || type == Float.class) {
                field.set(this, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(this, cursor.getDouble(index));
            }
        }
    }
}
