/*
 * Replacement for ActiveAndroid's Delete (not served by any registry), in stubs/: starts a query
 * that deletes rows of a model's table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
