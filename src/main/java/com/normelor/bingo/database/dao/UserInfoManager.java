/*
 * Process-wide store for cached UserInfo rows. save inserts through the inherited mBeanDao and
 * logs the result, and findUserInfo returns the first matching row.
 */
package com.normelor.bingo.database.dao;

import com.normelor.bingo.database.BaseDBManager;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.utils.log.Logger;

import java.util.List;
import java.util.Map;

public class UserInfoManager extends BaseDBManager<UserInfo> {

    static UserInfoManager instance;

    private UserInfoManager() {
        super(UserInfo.class);

    }

    /**
     * Created on the first call and shared afterwards.
     */
    public static UserInfoManager getInstance() {
        if(instance==null){
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * 保存数据
     */
    public void save(UserInfo userInfo) {
        long result = mBeanDao.insert(userInfo);
        Logger.getInstance().info("保存数据 UserInfo" + "---= " + result + "  sex : " + userInfo.sex);

    }

    /**
     * 按条件查询第一条数据
     */
    public UserInfo findUserInfo(Map<String, String> params) {
        // No ordering is passed, so with several matches the row returned is whichever the query
        // yields first; an empty or null result gives null.
        List<UserInfo> list = mBeanDao.query(params, null, null);
        UserInfo userInfo = null;
        if(list != null && list.size() > 0) {
            userInfo = list.get(0);
        }
        return userInfo;
    }

}
