// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): the base class of the app's database
// models and its static queries, over Android's SQLite. Not served by Maven Central.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A model's fields are the columns of the table named after its class (see LitePal). save() inserts
 * a new row with every field that is not null (a null field takes the column's default) or, for a
 * row already saved or loaded, writes those fields to it. update(id) and updateAll(conditions)
 * write only the fields whose value differs from that of a model made with new, so a fresh object
 * with a few setters called serves as the template of the change.
 */
public class DataSupport {

    /** The id of the row this object was saved as or loaded from; 0 while it has none. */
    long baseObjId;

    public synchronized boolean save() {
        String table = LitePal.tableOf(getClass());
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = new ContentValues();
        for (Field field : LitePal.columnsOf(getClass())) {
            Object value = get(this, field);
            if (value != null) {
                put(values, field.getName(), value);
            }
        }
        if (baseObjId > 0) {
            return values.size() == 0
                    || db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    public synchronized int update(long id) {
        ContentValues values = changedValues();
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(LitePal.tableOf(getClass()), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public synchronized int updateAll(String... conditions) {
        ContentValues values = changedValues();
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(LitePal.tableOf(getClass()), values, whereClause(conditions),
                whereArgs(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(LitePal.tableOf(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    public static synchronized Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        return LitePal.getDatabase().rawQuery(sql[0], whereArgs(sql));
    }

    /** The rows of modelClass that match conditions (a where clause, then its arguments), in row order. */
    static synchronized <T> List<T> find(Class<T> modelClass, String[] conditions) {
        List<T> models = new ArrayList<>();
        List<Field> fields = LitePal.columnsOf(modelClass);
        try (Cursor cursor = LitePal.getDatabase().query(LitePal.tableOf(modelClass), null,
                whereClause(conditions), whereArgs(conditions), null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make a " + modelClass.getName(), e);
        }
        return models;
    }

    private ContentValues changedValues() {
        Object empty;
        try {
            empty = getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make a " + getClass().getName(), e);
        }
        ContentValues values = new ContentValues();
        for (Field field : LitePal.columnsOf(getClass())) {
            Object value = get(this, field);
            Object emptyValue = get(empty, field);
            if (value != null && !value.equals(emptyValue)) {
                put(values, field.getName(), value);
            }
        }
        return values;
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static Object get(Object model, Field field) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) == 1;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        return null;
    }
}
