// Replacement for LitePal (not served by Maven Central): one table a model class in Android's SQLite,
// a column a declared field kept as text, with only the members this app calls.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        tables.clear();
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /**
     * Deletes the rows that conditions[0] matches, its ? bound to the values that follow.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), conditions[0], values(conditions));
    }

    /**
     * Unlike LitePal's save, which also stores the new row's id on the model, this leaves the
     * model untouched.
     */
    public static long insert(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return table(model.getClass()).insert(model.getClass().getSimpleName(), null, values);
    }

    /**
     * The database, once the model's table has been made there.
     */
    private static SQLiteDatabase table(Class<?> modelClass) {
        if (!tables.add(modelClass)) {
            return database;
        }
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            // Every field becomes a TEXT column here, and findFirst sets fields from strings, so
            // only String fields read back. LitePal itself types its columns by field type.
            columns.append(", ").append(field.getName()).append(" TEXT");
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (" + columns + ")");
        return database;
    }

    private static String[] values(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        /**
         * The first stored row that the conditions match, or null.
         */
        public <T> T findFirst(Class<T> modelClass) {
            try (Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, conditions[0],
                    values(conditions), null, null, "id", "1")) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    field.set(model, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
