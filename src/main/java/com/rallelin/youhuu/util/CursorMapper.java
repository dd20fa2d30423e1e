/*
 * Reads each remaining row of a database Cursor into a new object of a given class, using
 * reflection. Each non-static declared field of the class is filled from the column whose name is
 * the field's name in lowercase. The field's type decides which Cursor getter is used. Rows are
 * collected into an untyped list.
 */
package com.rallelin.youhuu.util;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class CursorMapper  {

    /**
     * The class needs a no-argument constructor that newInstance can call. Any exception during
     * mapping prints a stack trace and makes the method return null, even if some rows were
     * already read.
     */
    public static ArrayList cursorToList(Cursor cursor, Class<?> clazz) {
        try {
            ArrayList dataFeeds = new ArrayList();
            Field[] fields = clazz.getDeclaredFields();
            // Reading starts from the cursor's current position, so a fresh cursor at -1 begins at
            // the first row. An empty cursor gives an empty list.
            while (cursor.moveToNext()) {
                Object object = clazz.newInstance();
                for (Field field : fields) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Each non-static field's name, lowercased, must match a column. Otherwise the cursor
                    // getter throws and the whole call returns null.
                    String colName = field.getName().toLowerCase();
                    Class<?> returnType = field.getType();
                    int colIndex = cursor.getColumnIndex(colName);
                    String simpleName = returnType.getSimpleName();
                    Object value = null;
                    // Field types not listed here leave value null. A reference field such as Long
                    // is then set to null. A primitive field such as float makes field.set throw,
                    // and the call returns null.
                    switch (simpleName) {
                        case "String":
                            value = cursor.getString(colIndex);
                            break;
                        case "int":
                        case "Integer":
                            value = cursor.getInt(colIndex);
                            break;
                        case "long":
                            value = cursor.getLong(colIndex);
                            break;
                        case "boolean":
                        // Any nonzero stored integer becomes true: 0 gives false, while 1 or 2
                        // give true.
                        case "Boolean":value = cursor.getInt(colIndex) == 0 ? false : true;
                            break;
                    }
                    field.set(object, value);
                }
                dataFeeds.add(object);
            }
            return dataFeeds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
