package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for LitePal's model base (not served): {@link #save()} writes the model's fields as a
 * row of the table named after its class, creating the table when needed.
 */
public abstract class LitePalSupport {

    /** Inserts the model; returns whether the row was written. */
    public boolean save() {
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                Object value = field.get(this);
                String column = field.getName();
                if (type == String.class) {
                    columns.append(", ").append(column).append(" TEXT");
                    values.put(column, (String) value);
                } else if (type == float.class || type == double.class) {
                    columns.append(", ").append(column).append(" REAL");
                    values.put(column, ((Number) value).doubleValue());
                } else if (type == boolean.class) {
                    columns.append(", ").append(column).append(" INTEGER");
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (type.isPrimitive()) {
                    columns.append(", ").append(column).append(" INTEGER");
                    values.put(column, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            String table = getClass().getSimpleName().toLowerCase();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
            // This stub never sets the saved model's id, which LitePal does after inserting.
            return db.insert(table, null, values) != -1;
        } finally {
            db.close();
        }
    }
}
