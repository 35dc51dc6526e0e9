/*
 * Turns every remaining row of a cursor into a new instance of an entity class by reflection. For
 * each declared field that TableHelper.columnName maps to a column, the value is read with the
 * cursor getter matching the field's type and stored in the field. A row that fails to map is left
 * out rather than stopping the rest.
 */
package com.normelor.bingo.utils.mapper;

import android.database.Cursor;

import com.normelor.bingo.utils.TableHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 把查询结果的每一行填进一个注解实体
 */
public class CursorMapper<T> {
    private Class<T> beanClass;
    private Cursor cursor;

    public CursorMapper(Class<T> beanClass, Cursor cursor) {
        this.beanClass = beanClass;
        this.cursor = cursor;
    }

    public List<T> toList() {
        List<T> list = new ArrayList<T>();
        if (cursor == null) {
            return list;
        }
        // moveToNext starts from the cursor's current position, so rows already passed are not
        // read. The cursor is left at its end and is not closed here.
        while (cursor.moveToNext()) {
            try {
                // newInstance needs an accessible no-argument constructor. If it or any field set
                // throws, the stack trace is printed and that row is dropped.
                T bean = beanClass.newInstance();
                for (Field field : beanClass.getDeclaredFields()) {
                    String column = TableHelper.columnName(field);
                    // A null column name means the field is not mapped, so it keeps its default.
                    if (column == null) {
                        continue;
                    }
                    int index = cursor.getColumnIndex(column);
                    // Missing columns and SQL NULLs are skipped. Such fields keep their
                    // constructor values instead of becoming 0 or false.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // Only these primitive, boxed and String types are filled. Fields of any other
                    // type are left as they are.
                    if (type == int.class || type == Integer.class) {
                        field.set(bean, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(bean, cursor.getLong(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(bean, cursor.getFloat(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(bean, cursor.getDouble(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        // Booleans are read as integers: 0 gives false, and any other value, such
                        // as 1 or 2, gives true.
                        field.set(bean, cursor.getInt(index) != 0);
                    } else if (type == String.class) {
                        field.set(bean, cursor.getString(index));
                    }
                }
                list.add(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
