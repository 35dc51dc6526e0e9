/*
 * Fetches one user's profile from getSetUrl and spreads the result over the app's cache and local
 * stores. getOtherPersonInfo shows a loading dialog and sends the user id through RequestManager,
 * and every callback path dismisses the dialog before reporting to IUserInfoView. On success the
 * response is cached, saved as a UserInfo row and, when the id is the signed-in user's, merged
 * into the shared UserDetail; a broadcast then announces the update and the view receives the
 * data.
 */
package com.normelor.bingo.ui.user.presenter;

import android.content.Context;
import android.content.Intent;

import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.bean.UserInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.CacheKeys;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.net.JsonCallback;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.ui.user.view.info.IUserInfoView;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

public class InfoPresenter {
    IUserInfoView mView;
    private Context mContext;
    private DataCache cache;

    public InfoPresenter(IUserInfoView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
        cache = DataCache.getInstance(mContext);
    }


    public void getOtherPersonInfo(String useId){
        try {
            // Shown before the request so that every later path, the outer catch included, can
            // dismiss it.
            mView.showLoadDialog();
            JSONObject params = new JSONObject();
            params.put("userid", useId);
            RequestManager.getInstance().requestJson(ApiUrls.getSetUrl, params, new JsonCallback<LoginInfo2>() {
                @Override
                public void onException(String code, String message) {
                    mView.dismissLoadDialog();
                    // Code "888" reaches the view as the code string itself; any other code sends
                    // the server message instead.
                    if (code.equals("888")) {
                        mView.loginError(code);
                    }else {
                        mView.loginError(message);
                    }
                }

                @Override
                public void onSuccess(LoginInfo2 loginInfo, String message) {
                    mView.dismissLoadDialog();
                    try {
                        // Stored under the same LOGIN_INFO key whichever user id was requested,
                        // replacing the previous entry.
                        cache.put(CacheKeys.LOGIN_INFO, loginInfo);
                        UserInfo2 userInfo2 = loginInfo.getUserinfo();
                        // Overwrites the user id in the response with the requested one, so the
                        // UserInfo built next carries useId.
                        userInfo2.setUserid(useId);
                        UserInfo userInfo = new UserInfo(userInfo2);
                        UserInfoManager.getInstance().save(userInfo);
                        // Only the signed-in user's own profile updates the shared UserDetail,
                        // which is saved to the database before being set on UserManager.
                        if (useId.equals(UserManager.getInstance().getUserId())) {
                            UserDetail detail = UserManager.getInstance().getUserDetail();
                            detail = detail.update(detail, userInfo2);
                            Logger.getInstance().debug("isbind ----- : " + detail.isbind);
                            UserDetailManager.getInstance().save(detail);
                            UserManager.getInstance().setUserDetail(detail);
                        }

                        Logger.getInstance().debug("save userInfo------ : " + userInfo.toString());
                        // Sent only after the saves above succeed; a failure earlier skips both
                        // this broadcast and loginSuccess.
                        Intent intent = new Intent("com.normelor.bingo.ACTION_UPDATE_IMG");
                        mContext.sendBroadcast(intent);
                        mView.loginSuccess(loginInfo);
                    }catch (Exception e){
                        mView.loginError("获取个人信息失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e) {
                    mView.dismissLoadDialog();
                    mView.loginError("获取个人信息失败");
                }
            }, true);
        }catch (Exception e){
            // Catches failures while building params or thrown by requestJson itself, before any
            // callback has run.
            mView.dismissLoadDialog();
            mView.loginError("获取个人信息失败");
            e.printStackTrace();
        }
    }
}
