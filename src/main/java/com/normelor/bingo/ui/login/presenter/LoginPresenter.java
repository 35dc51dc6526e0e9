/*
 * Handles the network side of the login screens. It requests SMS verification codes for login,
 * password reset and third-party phone binding, and it registers, logs in by phone or open id,
 * resets passwords and then signs into the NIM instant-messaging service. Every request reports
 * back through the ILoginView in mView, which shows or dismisses a loading dialog and receives
 * loginFirst, loginSuccess or loginError. Registration and social login both finish by calling
 * goLogin. Its success handler decrypts the returned unicode, stores the user in UserManager,
 * PrefsHelper and the UserDetail table, and, when asked, continues to loginYunXinIm. The request
 * methods all call mView, so they need the constructor that takes an ILoginView.
 */
package com.normelor.bingo.ui.login.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.net.JsonCallback;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.login.view.ILoginView;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.AesUtils;
import com.normelor.bingo.utils.Base64Util;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.SignUtil;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.DemoCache;
import com.netease.nim.demo.config.preference.Preferences;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one screen; it keeps only the view, the context and the pending NIM login,
 * and all other state goes to PrefsHelper, UserManager and the database.
 */
public class LoginPresenter {

    /**
     * Receives every success, error and dialog call; it stays null when the context-only
     * constructor is used.
     */
    private ILoginView mView;

    private boolean isInterruptLog = false;

    /**
     * The NIM login in flight. loginYunXinIm aborts it before starting another, and every NIM
     * callback resets it, so at most one is outstanding.
     */
    private AbortableFuture<LoginInfo> loginRequest;

    /**
     * Used by DataCache.getInstance when the local data is wiped on an account switch, and by
     * readAppKey.
     */
    private Context mContext;
    public void setInterruptLog(boolean isInterruptLog){
        this.isInterruptLog=isInterruptLog;
    }
    public  void  loginTask(final String account, final String password, final boolean isloginyunxin) {

    }
    
    /**
     * Leaves mView null, so none of the request methods below can report through a view on an
     * instance built this way.
     */
    public LoginPresenter(Context context) {
        mContext = context;
    }

    public LoginPresenter(ILoginView loginView, Context context) {
        this.mView = loginView;
        mContext = context;
    }

    private Handler mHandler;
    /**
     * 获取短信验证码(登录时)
     * @param mobile
     */
    public void getCheckNo(final String mobile){
        // The number is stored before the request, so it stays remembered even if the request
        // fails. The signed text is the mobile, a fixed separator and the current timestamp, so
        // the sig differs on every call.
        try {
            PrefsHelper.putString("KEY_LOGIN_NAME", mobile);
            String sign=mobile+ "$#$66ff" +DateUtils.getTimestamp();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("user", mobile);
            jsonObject.put("udid", AppUtils.getDeviceId2());
            jsonObject.put("sig", SignUtil.sign(sign));

            Logger.getInstance().log("CheckNo ---- : "+jsonObject.toString() );

            // Sent without a token, unlike the reset and bind variants. Any success code moves the
            // view to loginFirst, a server-side rejection shows the server's message, and a
            // transport failure shows a fixed message.
            RequestManager.getInstance().requestJson(ApiUrls.regCodeUrl, jsonObject, new ResultListener() {
                @Override
                public void onSuccess(String code, String msg) {
                    mView.loginFirst();
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    mView.loginError(errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    mView.loginError("获取验证码失败");
                }
            },true);
        } catch (JSONException e) {
            // Reached only when building the JSON fails, so no request has been sent and no dialog
            // needs dismissing.
            mView. loginError("获取验证码失败");
            e.printStackTrace();
        }
    }


    /**
     * 获取短信验证码(忘记密码时)
     * @param mobile
     */
    public void getForgetCheckNo(final String mobile){
        // Builds the same body and signature as getCheckNo, but posts to the reset-code URL
        // through requestJsonWithToken; the view reactions are identical.
        try {
            PrefsHelper.putString("KEY_LOGIN_NAME", mobile);
            String sign=mobile+ "$#$66ff" +DateUtils.getTimestamp();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("user", mobile);
            jsonObject.put("udid", AppUtils.getDeviceId2());
            jsonObject.put("sig", SignUtil.sign(sign));

            RequestManager.getInstance().requestJsonWithToken(ApiUrls.findCodeUrl, jsonObject, new ResultListener() {
                @Override
                public void onSuccess(String code, String msg) {
                    mView.loginFirst();
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    mView.loginError(errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    mView.loginError("获取验证码失败");
                }
            },true);
        } catch (JSONException e) {
            mView. loginError("获取验证码失败");
            e.printStackTrace();
        }
    }



    /**
     * 获取短信验证码(授权第三方绑定手机号时)
     * @param mobile
     */
    public void getAuthCheckNo(final String mobile){
        // The body starts out as in getCheckNo, with the sig signed over mobile plus timestamp.
        try {
            PrefsHelper.putString("KEY_LOGIN_NAME", mobile);
            String stringSign=mobile+ "$#$66ff" +DateUtils.getTimestamp();
            JSONObject object=new JSONObject();
            object.put("user", mobile);
            object.put("udid", AppUtils.getDeviceId2());
            object.put("sig", SignUtil.sign(stringSign));

            // When goLoginSocial has stored a non-empty open id, the sig is overwritten with one
            // signed over device id, separator and open id. Without one, the mobile-based sig
            // stays.
            if(!"".equals(PrefsHelper.getString("KEY_LOGIN_OPENID",""))){
                String openId=PrefsHelper.getString("KEY_LOGIN_OPENID","");
                String sign=AppUtils.getDeviceId2()+ "$#$66ff" +openId;
                object.put("sig", SignUtil.sign(sign));
            }

            // Posts to the bind-code URL with the token; success again leads to loginFirst.
            RequestManager.getInstance().requestJsonWithToken(ApiUrls.bindCodeUrl, object, new ResultListener() {
                @Override
                public void onSuccess(String code, String msg) {
                    mView.loginFirst();
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    mView.loginError(errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    mView.loginError("获取验证码失败");
                }
            },true);
        } catch (JSONException e) {
            mView. loginError("获取验证码失败");
            e.printStackTrace();
        }
    }


    /**
     * 注册
     * @param mobile
     * @param checkNo
     * @param pwd
     * @param mLatitude
     * @param mLongitude
     * @param area
     */
    public void regiterNo(final String mobile, String checkNo, final String pwd, String path, String sex, String nickName, String birth, Double mLatitude, Double mLongitude, final String area, String invite){
        // The dialog is shown once here. Every failure path dismisses it, but success does not: it
        // hands off to goLogin, which shows the dialog again and owns it from then on.
        try {
            mView.showLoadDialog();

            PrefsHelper.putString("KEY_LOGIN_NAME", mobile);
            Map<String,String> map=new HashMap<>();
            map.put("phone",mobile);
            map.put("passWord", pwd);
            map.put("code", checkNo);
            // Longitude comes first, then latitude, joined by "$"; for example 116.4 and 39.9 give
            // "116.4$39.9". A null Double is written as the text "null" by string concatenation.
            map.put("lnglat", mLongitude+"$"+mLatitude);
            // 还没有定位结果时 area 为 null（RegiterSecondActivity），按空地址发送
            map.put("location",area == null ? "" : area);
            // 分步注册（RegiterSecondActivity）带来的资料；RegiterActivity 传 null
            if (!AppUtils.isEmptyString(path)) map.put("pic", path);
            if (!AppUtils.isEmptyString(sex)) map.put("sex", sex);
            if (!AppUtils.isEmptyString(nickName)) map.put("nickname", nickName);
            if (!AppUtils.isEmptyString(birth)) map.put("birthday", birth);
            if (!AppUtils.isEmptyString(invite)) map.put("invite", invite);

            // Goes through uploadUserInfo with a null first argument, and the reply is parsed into
            // LoginInfo2 by the typed callback.
            RequestManager.getInstance().uploadUserInfo(null,ApiUrls.registerUrl, map, new JsonCallback<LoginInfo2>() {
                @Override
                public void onSuccess(LoginInfo2 t, String rawJsonData) {
                    try {
                        String userid=t.getUserid();
                        String token=t.getToken();
                        String unicode=t.getUnicode();
                        // The second key argument is the first 16 characters of the token. A token
                        // shorter than 16 throws here, and the catch below only dismisses the
                        // dialog, without calling loginError.
                        String keyString=token.substring(0,16);
                        unicode= AesUtils.decryptAes(t.getUnicode(),token,keyString);

                        Logger.getInstance().log("result="+userid);

                        // The decrypted value goes onto this response object. goLogin then logs in
                        // again with the same mobile and password and stores that response
                        // instead, with the NIM login included.
                        t.setUnicode(unicode);

                        goLogin(mobile,pwd,true,"");
                    } catch (Exception e) {
                        mView.dismissLoadDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().log("onException  errorCode = " + errorCode + " errorMsg  " + errorMsg);
                    mView.dismissLoadDialog();
                     mView. loginError(errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    mView.dismissLoadDialog();
                    mView.loginError(e.getMessage());
                }
            });
        } catch (Exception e) {
            // Covers failures while building the request; the dialog opened above is closed with
            // no message to the view.
            mView.dismissLoadDialog();
            e.printStackTrace();
        }
    }

    /**
     * 登录
     * @param mobile
     * @param pwd
     * @param openid
     */
    public void goLogin(final String mobile, final String pwd, final boolean isloginyunxin, final String openid){

        // Both keys are overwritten on every call. A phone login stores an empty open id, and
        // goLoginSocial passes an empty mobile and password together with its open id.
        PrefsHelper.putString("KEY_LOGIN_NAME", mobile);
        PrefsHelper.putString("KEY_LOGIN_OPENID",openid);
        mView.showLoadDialog();
        try {
            JSONObject object=new JSONObject();
            object.put("user", mobile);
            object.put("openid", openid );
            // The password is sent Base64-encoded from the platform-default bytes of pwd; on
            // success the same encoding is kept as currpassword.
            object.put("upwd", Base64Util.encode(pwd.getBytes()).toString());
            // Forwards the signature held by UserManager under pdtoken.
            object.put("pdtoken", UserManager.getInstance().getSignature());

            Logger.getInstance().log("正在登录bingo ---- mobile ："+mobile);

            RequestManager.getInstance().requestJson(ApiUrls.loginUrl, object, new JsonCallback<LoginInfo2>() {
                @Override
                public void onSuccess(LoginInfo2 t, String rawJsonData) {
                    try {
                        t.setAccount(mobile);
                        t.setPassword(pwd);
                        t.setCurrpassword(Base64Util.encode(pwd.getBytes()).toString());
                        String userid=t.getUserid();
                        String token=t.getToken();
                        String unicode=t.getUnicode();
                        String keyString="";
                        // As in regiterNo, the 16-character token prefix is the second key
                        // argument; a shorter token throws and lands in the catch.
                        keyString=token.substring(0,16);

                        // All three inputs are trimmed before decryption, so surrounding
                        // whitespace in the server fields does not reach AesUtils.
                        unicode=AesUtils.decryptAes(unicode.trim(),token.trim(),keyString.trim());

                        // The decrypted value is cut to at most 49 characters; a 60-character
                        // result keeps its first 49, and shorter ones are unchanged.
                        if(unicode.length()>49){
                            unicode=unicode.substring(0,49);
                        }
                        t.setUnicode(unicode);

                        UserManager.account=token;
                        UserManager.token=mobile;
                        UserManager.uid=t.getUserid();

                        Logger.getInstance().log("登录bingo result System ="+t.getSystem().toString());
                        Logger.getInstance().log("登录bingo 返回 userid="+userid);

                            // Looks up any UserDetail already stored locally for the returned
                            // userid, so it can be compared with this login.
                            Map<String,String> map=new HashMap<>();
                            map.put("userid",t.getUserinfo().getUserid());
                            UserDetail tempDetail=UserDetailManager.getInstance().findUserDetail(map);
                            // The activity flag is reset to 0 only when a local record exists and
                            // its activity_time differs from the window time just returned. A
                            // missing record, a null activity_time or no window leaves the flag
                            // alone.
                            if(t.getWindown()!=null&&tempDetail!=null&&tempDetail.activity_time!=null&&!tempDetail.activity_time.equals(t.getWindown().getTime())){
                                PrefsHelper.putInt("com.normelor.bingo_activity",0);
                            }
                            // UserManager.token holds the mobile set just above, so this compares
                            // the login phone with the account saved for this userid. A mismatch
                            // clears PrefsHelper, including the keys written at the start of
                            // goLogin and the flag reset above, and also DataCache and
                            // UserManager. It happens before the new user data is written, so that
                            // data survives.
                            if(tempDetail!=null&&!UserManager.token.equals(tempDetail.account)) {//如果本地与登录返回账户不同，清空本地数据
                                PrefsHelper.clear();
                                DataCache.getInstance(mContext).clear();
                                UserManager.getInstance().clear();
                            }
                            // A null chat value keeps the previous limit and an empty one stores
                            // 0. Anything else is parsed as an int, and non-numeric text throws
                            // into the catch below, so loginSuccess is never reached.
                            if(t.getUserinfo().getChat()!=null){
                                if(!"".equals(t.getUserinfo().getChat())){
                                    PrefsHelper.putInt("com.normelor.bingo.message.limit",Integer.parseInt(t.getUserinfo().getChat()));
                                }else {
                                    PrefsHelper.putInt("com.normelor.bingo.message.limit",0);
                                }
                            }

                        // Placed after the possible wipe, so the new user info is what remains in
                        // UserManager.
                        UserManager.getInstance().setUserInfo(t);

                        // The open id is attached so social logins are recorded in the saved row;
                        // an empty string marks a phone login.
                        UserDetail detail=  new UserDetail(t);
                        detail.openid = openid;
                        Logger.getInstance().log("isbind ----- : "+detail.isbind );
                        UserDetailManager.getInstance().save(detail);
                        UserManager.getInstance().setUserDetail(detail);
                        UserManager.getInstance().setUserId(t.getUserinfo().getUserid());

                        //记录是否是vo与vi
                        if(t.getUserinfo().getVostatus().equals("0")){
                            // A status of "0" maps to true and anything else to false. A null
                            // status throws, and processing stops in the catch.
                            PrefsHelper.putBoolean(PrefsHelper.KEY_VO_STATUS,true);
                        }else {
                            PrefsHelper.putBoolean(PrefsHelper.KEY_VO_STATUS,false);
                        }
                        if(t.getUserinfo().getVistatus().equals("0")){
                            PrefsHelper.putBoolean(PrefsHelper.KEY_VI_STATUS,true);
                        }else {
                            PrefsHelper.putBoolean(PrefsHelper.KEY_VI_STATUS,false);
                        }

                        // With isloginyunxin, the view hears of success only from the NIM
                        // callback; otherwise it is told right away.
                        if(isloginyunxin){
                            loginYunXinIm(t.getAccid(),t.getImToken());
                        }else {
                             mView.loginSuccess();
                        }
                    } catch (Exception e) {
                        // Any failure while processing the response closes the dialog without
                        // calling loginError, so the view gets no message.
                        mView.dismissLoadDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    mView.dismissLoadDialog();
                     mView.loginError(errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    mView.dismissLoadDialog();
                    mView.loginError(e.getMessage());
                }
            },true);
        } catch (Exception e) {
            mView.dismissLoadDialog();
            e.printStackTrace();
        }
    }


    /**
     * 第三方登录
     */
    public void goLoginSocial(final String openId,final  String openType,final String gender,final String userName){

        // The open id is stored before the request so getAuthCheckNo can sign with it, and it is
        // later written again by goLogin.
        PrefsHelper.putString("KEY_LOGIN_OPENID",openId);
        mView.showLoadDialog();
        try {
            JSONObject object=new JSONObject();
            object.put("udid", AppUtils.getDeviceId2());
            object.put("openid", openId  );
            object.put("openidtype",openType);
            object.put("gender",gender);
            object.put("location", UserManager.getInstance().getRemark());
            object.put("lnglat",UserManager.getInstance().getLatitude()+UserManager.getInstance().getLongitude());
            object.put("nickname",userName);

            RequestManager.getInstance().requestJson(ApiUrls.openIdLoginUrl, object, new JsonCallback<LoginInfo2>() {
                @Override
                public void onSuccess(LoginInfo2 t, String rawJsonData) {
                    try {
                            // The body of this reply is not read. Success goes on to a second,
                            // open-id-based login through goLogin, which shows the dialog again
                            // and also logs into NIM.
                            goLogin("","",true,openId);
                    } catch (Exception e) {
                        mView.dismissLoadDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // A server-side rejection is logged with its code before the message is passed
                    // to the view.
                    Logger.getInstance().log("goLoginSocial : errorCode :"+errorCode+ " errorMsg: "+errorMsg);
                    mView.dismissLoadDialog();
                    mView. loginError(errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    mView.dismissLoadDialog();
                    mView.loginError(e.getMessage());
                }
            },true);
        } catch (Exception e) {
            mView.dismissLoadDialog();
            e.printStackTrace();
        }
    }

    /**
     *  找回密码
     * @param user
     * @param newPsw
     */
    public void findNewPsw(final String user, String checkNo, final String newPsw){
        try {
            // The reset request is signed over the user, a separator different from the SMS-code
            // one, and the current timestamp.
            String sign=user+ "*@#&QEW976*" +DateUtils.getTimestamp();
            PrefsHelper.putString("KEY_LOGIN_NAME", user);
            JSONObject object=new JSONObject();
            object.put("user", user);
            object.put("code", checkNo);
            // The new password uses the same Base64 encoding that goLogin sends, so a later login
            // matches it.
            object.put("upwd", Base64Util.encode(newPsw.getBytes()).toString());
            object.put("udid", AppUtils.getDeviceId2());
            object.put("sig", SignUtil.sign(sign));
            RequestManager.getInstance().requestJsonWithToken(ApiUrls.findUserUrl, object, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String code, String msg) {
                    try {
                        Logger.getInstance().log("找回密码 onSuccess : "+code +"  executeStatus : "+msg);
                        // A reset that works is reported through loginSuccess rather than
                        // loginFirst, and no dialog is involved in this flow.
                        mView.loginSuccess();
                    }catch (Exception e){
                        Logger.getInstance().log("找回密码 onSuccess : "+"找回密码失败");
                        mView.loginError("找回密码失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    Logger.getInstance().log("找回密码 onException : " + errorCode+"   "+errorMsg );
                    // Both branches pass errorMsg to the view; an empty or null message only adds
                    // an extra log line.
                    if(errorMsg != null && !"".equals(errorMsg.trim())){
                        mView.loginError(errorMsg);
                    }else {
                        Logger.getInstance().log("找回密码 onException : "+"找回密码失败");
                        mView.loginError(errorMsg);
                    }

                }

                @Override
                public void onError(Exception e) {
                    Logger.getInstance().log("找回密码 onError: " +"找回密码失败");
                    mView.loginError("找回密码失败");
                }
            },true);
        } catch (Exception e) {
            // Reached when building the JSON fails before any request is made.
            mView. loginError("找回密码失败");
            e.printStackTrace();
        }
    }


    /**
     * Only called from goLogin after the app login has succeeded, using the accid and IM token
     * from that response.
     */
    public  void  loginYunXinIm(final String account, final String token){
        // 取消未完成的登录请求
        if (loginRequest != null) {
            // Aborting first means a repeated call replaces the earlier attempt instead of racing
            // it.
            loginRequest.abort();
            loginRequest = null;
        }

        Logger.getInstance().log("登录yunxin -----account: "+account );
        final String loginAccount = account;
        final String loginToken = token;

        // 设置登录参数（APP账户，token）
        LoginInfo loginInfo = new LoginInfo(loginAccount, loginToken);

        // NimUIKit.login is asynchronous; the returned future is kept so a later call can abort
        // it.
        loginRequest = NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {

                // 更新登录信息
                DemoCache.setAccount(loginAccount);
                // Account and token are persisted through Preferences, and DemoCache gets the
                // account, before the view is told.
                saveLoginInfo(loginAccount, loginToken);

                // 初始化消息提醒
                initNotificationConfig();

                Logger.getInstance().log("登录yunxin ------- success" );
                 // The view learns of success only after the cache, the preferences and the
                 // notification config have been updated.
                 mView.loginSuccess();
                loginRequest = null;

            }

            @Override
            public void onFailed(int code) {
                // The future is cleared first, so a retry from the error screen doesn't abort a
                // finished request.
                loginRequest = null;

                // Codes 302 and 404 are told apart only in the log; the view gets the same message
                // for every failure code.
                if (code == 302 || code == 404) {
                    Logger.getInstance().log("登录yunxin ------- 帐号或密码错误code" );
                    mView.loginError("登录失败");
                } else {
                    Logger.getInstance().log("登录yunxin ------- 登录失败" );
                    mView.loginError("登录失败");
                }
            }

            @Override
            public void onException(Throwable exception) {
                Logger.getInstance().log("登录yunxin ------- 无效输入" );
                // An exception from the NIM call is reported to the view in the same way as a
                // failed login.
                mView.loginError("登录失败");
                loginRequest = null;
            }
        });
    }
    /**
     * Applies the saved notification toggle. When no status-bar config is saved, the DemoCache
     * default is saved and then used, so later logins reuse the same stored config.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();

        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }

        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }
    /**
     * 保存登录信息
     */
    private void saveLoginInfo(final String account, final String token) {
        // Stores the NIM account and token together, so they are always written as a pair.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }
    /**
     * Returns the MD5 of the password when the manifest app key equals either fixed key string,
     * and the password unchanged otherwise, including when no key is found.
     */
    private String tokenFromPassword(String password) {
        String appKey = readAppKey(mContext);
        boolean isDemo = "YOUR_NIM_APP_KEY_1".equals(appKey)
                || "YOUR_NIM_APP_KEY_2".equals(appKey);

        return isDemo ? MD5.getStringMD5(password) : password;
    }

    /**
     * Reads the NIM app key from the application meta-data. Any exception, such as a missing
     * meta-data bundle, is printed and turned into null.
     */
    private static String readAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context. getPackageManager().getApplicationInfo(context. getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData.getString("com.netease.nim.appKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
