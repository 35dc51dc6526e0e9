/*
 * Gives one bean class a thin SQLite layer. The constructor makes sure the class's tables exist.
 * insert turns a bean into an INSERT through ObjectSqlBuilder, and query builds a SELECT through
 * SelectSqlBuilder and maps the rows back into beans with CursorMapper, all on the caller's
 * database handle.
 */
package com.normelor.bingo.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.normelor.bingo.utils.TableHelper;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.mapper.CursorMapper;
import com.normelor.bingo.utils.sql.ObjectSqlBuilder;
import com.normelor.bingo.utils.sql.SelectSqlBuilder;

import java.util.List;
import java.util.Map;

public class BeanDao<T> {
    private static String deleteSqlPrefix = "DELETE FROM ";

    private SQLiteDatabase database;
    private String databaseName = "lzydb";
    Class beanClass;

    public BeanDao(Class beanClass,SQLiteDatabase database) {
        this.database = database;
        this.beanClass=beanClass;
        // Tables are created as soon as the DAO is built, so insert and query can assume they
        // exist.
        TableHelper.createTables(database,true,beanClass);
    }

    public long insert(T bean) {
        long result = -1L;
        String sql = new ObjectSqlBuilder(bean).toSql();
        Logger.getInstance().debug("insert sql:" + sql);
        SQLiteStatement statement=null;
        try {
            statement = this.database.compileStatement(sql);
            // Gives the new row id; a SQLException leaves result at -1, which is what callers
            // receive on failure.
            result = statement.executeInsert();
        } catch (SQLException e) {
            // 插入失败时返回 -1
        } finally {
           // compileStatement can fail before statement is assigned, so it is closed only when it
           // exists.
           if (statement != null)
                statement.close();
        }
        return result;
    }


    public List<T> query(Map<String, String> params, String orderBy, String limit) {
        List list = null;
        String sql = new SelectSqlBuilder(beanClass,params, orderBy, limit).build();
        Logger.getInstance().debug("query sql:" + sql);
        // No bind arguments are passed, so every filter value travels inside the SQL text built by
        // SelectSqlBuilder.
        Cursor cursor = this.database.rawQuery(sql, null);
        list = new CursorMapper<>(beanClass,cursor).toList();
        // The cursor is closed only after CursorMapper has read every row into the list.
        cursor.close();
        return list;
    }
}
