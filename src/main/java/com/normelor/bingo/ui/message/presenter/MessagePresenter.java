/*
 * Fetches profile data for IM contacts by accid on a new thread and spreads the result three ways.
 * The view gets the AccidBean, UserManager.stringCache gets each icon keyed by the rebuilt accid,
 * and the local UserInfo store gets a new or merged row per user. Both overloads run the same
 * steps: one joins the ids of a list of RecentContact, the other sends one id. Every exception,
 * including the one thrown for a failed response, is caught inside the thread and only printed, so
 * nothing reaches the caller.
 */
package com.normelor.bingo.ui.message.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.message.bean.AccidBean;
import com.normelor.bingo.ui.message.bean.AccidInfo;
import com.normelor.bingo.ui.message.view.IMessageView;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessagePresenter {

    private Context mContext;
    private IMessageView mView;

    public MessagePresenter(Context mContext, IMessageView view){
        this.mContext = mContext;
        this.mView = view;
    }


    /**
     * 请求最近联系人的accid用户信息，缓存头像并保存到本地
     *
     * @param recents
     */
    public void getAccidInfo(final List<RecentContact> recents) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().logInfo("正在请求accid用户信息 ----"+recents.size());
                // Grows into a comma-terminated list: contacts a and b give "a,b,", and an empty
                // list sends an empty string.
                String id = "";
                try {
                    //构造请求
                    JSONObject obj = new JSONObject();
                    for(int i=0;i!=recents.size();i++){
                        id += recents.get(i).getContactId() + ",";
                    }
                    obj.put("accid", id);
                    Logger.getInstance().logInfo("正在请求accid用户信息 obj ："+obj.toString());

                    //请求数据
                    ResponseBean<AccidBean> res = ApiClient.getInstance().request(ApiUrls.getAccidSetUrl, obj, new ResponseBean<AccidBean>() {
                            },true);

                        Logger.getInstance().logInfo("accid用户信息ok=== res: "+res);
                        if (res != null && res.isSuccess()) {
                            Logger.getInstance().logInfo("accid用户信息ok=== res: "+res.getValues());
                            if(res.getValues()!=null && res.getValues().getUserinfo()!=null && res.getValues().getUserinfo().size()>0){
                                //设置返回值
                                List<AccidInfo> accidInfos = res.getValues().getUserinfo();
                                for (int j=0;j<accidInfos.size();j++){
                                    // The accid is rebuilt as "bingo" plus Userid, e.g. Userid 42
                                    // gives bingo42. The same string keys the icon cache, so cache
                                    // lookups must use that form, not the id that was sent.
                                    accidInfos.get(j).setAccid("bingo"+accidInfos.get(j).getUserid());
                                    UserManager.stringCache.put("bingo"+accidInfos.get(j).getUserid(),accidInfos.get(j).getIcon());
                                }
                                res.getValues().setUserinfo(accidInfos);
                                // The view gets the bean before any local save. When the user list
                                // is null or empty, neither the view nor the store is touched.
                                mView.loadListData(res.getValues());

                                Logger.getInstance().logInfo("accid用户信息ok=== imIconMap: "+UserManager.stringCache.toString());
                                //添加接口内容到本地
                                Map<String, String> conditionMap = new HashMap<>();
                                for (int j=0;j<res.getValues().getUserinfo().size();j++){
                                    conditionMap.put("userid",res.getValues().getUserinfo().get(j).getUserid());
                                    UserInfo user = UserInfoManager.getInstance().findUserInfo(conditionMap);
                                    // With no stored row, a new UserInfo is built from the
                                    // response. Otherwise UserInfo.getUserInfo combines the stored
                                    // row with the new data, and the result is saved.
                                    if(user==null){
                                        user = new UserInfo(res.getValues().getUserinfo().get(j));
                                    }else{
                                        user = UserInfo.getUserInfo(user,res.getValues().getUserinfo().get(j));
                                    }
                                    UserInfoManager.getInstance().save(user);
                                    Logger.getInstance().logInfo("accid用户信息=== : "+res.getValues().getUserinfo().get(j).toString());
                                }
                            }
                        } else {
                            String code = res.getStatus();
                            String msg = res.getMessage();
                            Logger.getInstance().logInfo("正在请求accid用户信息 error 返回："+code+msg);
                            mView.netError();
                            // Thrown only to leave the try; the catch below prints it, so after
                            // netError nothing else happens.
                            throw new Exception("网络异常");
                        }
                    } catch (Exception ex) {
                       ex.printStackTrace();
                    }
            }
        }).start();
    }


    /**
     * 请求单个accid的用户信息，缓存头像并保存到本地
     *
     * @param addId
     */
    public void getAccidInfo(final String addId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.getInstance().logInfo("正在请求accid用户信息 ----");
                try {
                    //构造请求
                    JSONObject obj = new JSONObject();

                    // A trailing comma gives the single id the same form as the joined list in the
                    // other overload, e.g. 7 is sent as "7,".
                    obj.put("accid", addId+",");
                    Logger.getInstance().logInfo("正在请求accid用户信息 obj ："+obj.toString());

                    //请求数据
                    ResponseBean<AccidBean> res = ApiClient.getInstance().request(ApiUrls.getAccidSetUrl, obj, new ResponseBean<AccidBean>() {
                    },true);

                    Logger.getInstance().logInfo("accid用户信息ok=== res: "+res);
                    if (res != null && res.isSuccess()) {
                        Logger.getInstance().logInfo("accid用户信息ok=== res: "+res.getValues());
                        if(res.getValues()!=null && res.getValues().getUserinfo()!=null && res.getValues().getUserinfo().size()>0){
                            //设置返回值
                            List<AccidInfo> accidInfos = res.getValues().getUserinfo();
                            for (int j=0;j<accidInfos.size();j++){
                                // Same rewrite as the list overload: the accid becomes "bingo"
                                // plus Userid, and the icon is cached under that key.
                                accidInfos.get(j).setAccid("bingo"+accidInfos.get(j).getUserid());
                                UserManager.stringCache.put("bingo"+accidInfos.get(j).getUserid(),accidInfos.get(j).getIcon());
                            }
                            res.getValues().setUserinfo(accidInfos);
                            mView.loadListData(res.getValues());

                            Logger.getInstance().logInfo("accid用户信息ok=== imIconMap: "+UserManager.stringCache.toString());
                            //添加接口内容到本地
                            Map<String, String> conditionMap = new HashMap<>();
                            // Walks the same list just rewritten, so every saved user carries the
                            // rebuilt accid.
                            for (int j=0;j<res.getValues().getUserinfo().size();j++){
                                conditionMap.put("userid",res.getValues().getUserinfo().get(j).getUserid());
                                UserInfo user = UserInfoManager.getInstance().findUserInfo(conditionMap);
                                if(user==null){
                                    user = new UserInfo(res.getValues().getUserinfo().get(j));
                                }else{
                                    user = UserInfo.getUserInfo(user,res.getValues().getUserinfo().get(j));
                                }
                                UserInfoManager.getInstance().save(user);
                                Logger.getInstance().logInfo("accid用户信息=== : "+res.getValues().getUserinfo().get(j).toString());
                            }
                        }
                    } else {
                        String code = res.getStatus();
                        String msg = res.getMessage();
                        Logger.getInstance().logInfo("正在请求accid用户信息 error 返回："+code+msg);
                        mView.netError();
                        // The view hears netError once; the exception is then caught and printed
                        // below.
                        throw new Exception("网络异常");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

}
