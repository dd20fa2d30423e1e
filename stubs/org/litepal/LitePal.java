// Stand-in for LitePal 1.x (org.litepal): initialisation and the database behind DataSupport, over
// Android's SQLite. Not served by Maven Central.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the application context and opens the database that assets/litepal.xml describes
 * (dbname, version, the mapped classes). Each mapped class gets one table, named after the class,
 * with an auto-increment id column and one column per field; a class used without being mapped
 * gets its table on first use.
 */
public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> knownTables = new HashSet<>();

    public static synchronized void initialize(Context appContext) {
        Context app = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (helper != null && app != context) {
            // another application object (a new app start in the same JVM): open its own database
            helper.close();
            helper = null;
            knownTables.clear();
        }
        context = app;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            String dbName = "litepal";
            int version = 1;
            final List<String> mapping = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName())) {
                        dbName = value;
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(value.trim());
                    } else if ("mapping".equals(parser.getName())) {
                        mapping.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                // no litepal.xml: the defaults stand and tables are made on first use
            }
            if (!dbName.endsWith(".db")) {
                dbName = dbName + ".db";
            }
            helper = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (String name : mapping) {
                        try {
                            createTable(db, Class.forName(name));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException("litepal.xml maps a missing class: " + name, e);
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The table of a model class, created the first time it is used. */
    public static synchronized String tableOf(Class<?> modelClass) {
        SQLiteDatabase db = getDatabase();
        if (!knownTables.contains(modelClass.getName())) {
            createTable(db, modelClass);
        }
        return modelClass.getSimpleName();
    }

    private static synchronized void createTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<Field> fields = columnsOf(modelClass);
        for (Field field : fields) {
            sql.append(", ").append(columnDefinition(field));
        }
        db.execSQL(sql.append(")").toString());
        knownTables.add(modelClass.getName());
    }

    private static String columnDefinition(Field field) {
        StringBuilder definition = new StringBuilder(field.getName()).append(' ').append(sqlType(field.getType()));
        Column column = field.getAnnotation(Column.class);
        if (column != null && column.unique()) {
            definition.append(" UNIQUE");
        }
        // an empty defaultValue (the annotation's default) gives the column no default
        if (column != null && !column.defaultValue().isEmpty()) {
            definition.append(" DEFAULT '").append(column.defaultValue().replace("'", "''")).append('\'');
        }
        return definition.toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /** The fields that are columns: the non-static, non-transient fields of a supported type, up to DataSupport. */
    public static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !isSupported(field.getType())
                        || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isSupported(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Boolean.class || type == Float.class || type == Double.class
                || type == Character.class || type == Date.class;
    }
}
