/*
 * Process-wide store for the signed-in user's UserDetail rows, built on the inherited mBeanDao.
 * save stamps and inserts a row, and both finders return rows newest first by time.
 */
package com.normelor.bingo.database.dao;

import com.normelor.bingo.database.BaseDBManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.utils.log.Logger;

import java.util.List;
import java.util.Map;

/**
 * 本人资料信息
 */
public class UserDetailManager extends BaseDBManager<UserDetail> {


    static UserDetailManager instance;

    private UserDetailManager() {
        super(UserDetail.class);
    }

    /**
     * Created on the first call through BaseDBManager with UserDetail.class and reused afterwards.
     */
    public static UserDetailManager getInstance() {
        if (instance == null) {
            instance = new UserDetailManager();
        }
        return instance;
    }

    /**
     * 保存数据
     */
    public void save(UserDetail userDetail) {
        // Refreshing time here lets the newest save come first under findUserDetail's time desc
        // order; the insert result, a row id or -1, is only logged.
        userDetail.time = System.currentTimeMillis();
        long result = mBeanDao.insert(userDetail);
        Logger.getInstance().info( "保存数据UserDetail---= " + result);

    }

    /**
     * 按条件查询最新一条数据
     */
    public UserDetail findUserDetail(Map<String, String> params) {
        List<UserDetail> list = mBeanDao.query(params, " time desc ", null);
        UserDetail userDetail = null;
        // An empty or null result gives null.
        if (list != null && list.size() > 0) {
            userDetail = list.get(0);
        }
        return userDetail;
    }

    /**
     * 按条件查询数据，按时间倒序
     */
    public List<UserDetail> queryUserDetails(Map<String, String> params) {
        List<UserDetail> list = mBeanDao.query(params, " time desc ", null);
        return list;
    }
}
