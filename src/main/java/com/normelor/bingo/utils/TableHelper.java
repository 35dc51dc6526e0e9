/*
 * Derives an SQLite schema from annotations on a class: the table name comes from @Table or the
 * simple class name, and each field carrying @PrimaryKey or @Column becomes one column typed from
 * the field's Java type. columns() feeds both createTables and AppUtils.upgradeTable, so both use
 * the same names and types.
 */
package com.normelor.bingo.utils;

import android.database.sqlite.SQLiteDatabase;

import com.normelor.bingo.annotation.Column;
import com.normelor.bingo.annotation.PrimaryKey;
import com.normelor.bingo.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据 @Table/@Column/@PrimaryKey 注解建表
 */
public class TableHelper {

    public static String getTableName(Class clazz) {
        Table table = (Table) clazz.getAnnotation(Table.class);
        // An empty @Table value falls back to the simple class name, just as a missing annotation
        // does.
        if (table != null && table.value().length() > 0) {
            return table.value();
        }
        return clazz.getSimpleName();
    }

    public static String getPrimaryKeyField(Class clazz) {
        // Only fields declared on this class are searched, not inherited ones, and the first
        // @PrimaryKey field found is used.
        for (Field field : clazz.getDeclaredFields()) {
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null) {
                return columnName(field);
            }
        }
        // null when no field carries @PrimaryKey.
        return null;
    }

    public static void createTables(SQLiteDatabase db, boolean ifNotExists, Class clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        if (ifNotExists) {
            sql.append("IF NOT EXISTS ");
        }
        sql.append(getTableName(clazz)).append(" (");
        List<String[]> columns = columns(clazz);
        for (int i = 0; i < columns.size(); i++) {
            String[] column = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // Example: an int field id with @PrimaryKey and a String field name with @Column give
            // CREATE TABLE IF NOT EXISTS T (id INTEGER PRIMARY KEY, name TEXT).
            sql.append(column[0]).append(" ").append(column[1]);
            if (column[2] != null) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    /**
     * 注解字段对应的列：{列名, 类型, 主键时非 null}
     */
    static List<String[]> columns(Class clazz) {
        List<String[]> list = new ArrayList<String[]>();
        // getDeclaredFields excludes inherited fields and has no guaranteed order, so column order
        // is whatever the runtime returns.
        for (Field field : clazz.getDeclaredFields()) {
            String name = columnName(field);
            if (name == null) {
                continue;
            }
            boolean isKey = field.getAnnotation(PrimaryKey.class) != null;
            list.add(new String[]{name, sqlType(field.getType()), isKey ? "key" : null});
        }
        return list;
    }

    /**
     * 字段的列名；没有 @Column/@PrimaryKey 的字段返回 null
     */
    public static String columnName(Field field) {
        PrimaryKey key = field.getAnnotation(PrimaryKey.class);
        if (key != null) {
            // @PrimaryKey is checked before @Column, so a field with both uses the key's name;
            // useFieldName or an empty value falls back to the Java field name.
            return key.useFieldName() || key.value().length() == 0 ? field.getName() : key.value();
        }
        Column column = field.getAnnotation(Column.class);
        if (column != null) {
            return column.value().length() == 0 ? field.getName() : column.value();
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        // Only the listed types map to INTEGER or REAL; everything else, including String and the
        // Boolean, Short and Byte wrappers, is stored as TEXT.
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }
}
