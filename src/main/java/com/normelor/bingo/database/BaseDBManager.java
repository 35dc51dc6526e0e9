/*
 * Gives each subclass a BeanDao for its own bean class; every DAO shares one writable database,
 * opened on first use through a single DatabaseHelper named "lzydb".
 */
package com.normelor.bingo.database;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.dao.BeanDao;

/**
 * SQLite 表管理的基类：每个子类一张表，mBeanDao 负责读写
 */
public abstract class BaseDBManager<T> {
    private static final String DATABASE_NAME = "lzydb";
    private static DatabaseHelper helper;

    protected BeanDao<T> mBeanDao;

    protected BaseDBManager(Class<T> beanClass) {
        mBeanDao = new BeanDao<T>(beanClass, getHelper().getWritableDatabase());
    }

    /**
     * Synchronized so that managers built on different threads still create only one helper, and
     * BApplication.appContext must already be set when the first manager is built.
     */
    private static synchronized DatabaseHelper getHelper() {
        if (helper == null) {
            helper = new DatabaseHelper(BApplication.appContext, DATABASE_NAME);
        }
        return helper;
    }
}
