/*
 * Sends blocking POST requests with the same headers as the app's asynchronous requests, and
 * parses the body into a ResponseBean whose type comes from a carrier instance. Every call must
 * run off the main thread because execute() blocks. Status 888 sends the relogin broadcast; any
 * other HTTP or I/O failure is only logged, and the caller gets null, so it must check for null.
 */
package com.normelor.bingo.net;

import android.content.Intent;
import android.os.Build;

import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.Base64Util;
import com.normelor.bingo.utils.log.Logger;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 同步请求（在子线程里调用），整个响应按 carrier 的泛型解析成 ResponseBean
 */
public class ApiClient {
    /**
     * Created lazily under the class lock in getInstance, so one OkHttpClient, and with it one
     * connection pool, serves every call.
     */
    private static ApiClient instance;
    private final OkHttpClient httpClient = new OkHttpClient();

    private ApiClient() {
        // Connecting gives up after 10 seconds; writing and reading each get 30 seconds.
        httpClient.setConnectTimeout(10L, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        httpClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <T> ResponseBean<T> request(String url, JSONObject params, ResponseBean<T> carrier, boolean iflogin) {
        return request(url, params, carrier, iflogin, null);
    }

    /**
     * Behaves exactly like the five-argument request; the name only marks the call as blocking.
     */
    public <T> ResponseBean<T> requestSync(String url, JSONObject params, ResponseBean<T> carrier, boolean iflogin, String lastModified) {
        return request(url, params, carrier, iflogin, lastModified);
    }

    /**
     * @param carrier      new ResponseBean<X>(){}，只用来带出泛型
     * @param lastModified 非空时作为 If-Modified-Since 发送
     * @return 解析出的结果；网络错误或解析失败时为 null
     */
    public <T> ResponseBean<T> request(String url, JSONObject params, ResponseBean<T> carrier, boolean iflogin, String lastModified) {
        RequestBody body;
        // With iflogin set and params present, the JSON text is sent as the body unchanged.
        // Otherwise HttpUtils.toJsonParams builds the body, and that path also handles null
        // params.
        if (iflogin && params != null) {
            body = RequestBody.create(RequestManager.MediaTypes.jsonType, params.toString());
        } else {
            body = HttpUtils.toJsonParams(params);
        }
        Request.Builder rb = new Request.Builder().url(url).post(body);
        if (!AppUtils.isEmptyString(lastModified)) {
            rb.header("If-Modified-Since", lastModified);
        }
        rb.header("User-Agent", buildUserAgent());
        // With no stored account, Authorization is built from the login name and time. Once an
        // account exists, Authorization is the Base64 of the device key, and the token and user id
        // go in their own headers.
        if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
            rb.header("Authorization", buildAuthorization());
        } else {
            rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()));
            rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
            rb.header("BINGO-USERID", UserManager.getInstance().getUid());
        }
        try {
            Logger.getInstance().debug("url:" + url);
            Response response = httpClient.newCall(rb.build()).execute();
            // 888 means the token is missing or expired. The caller gets null, and the broadcast
            // lets the app send the user back to sign in.
            if (response.code() == 888) {
                Logger.getInstance().log("ApiClient status 888 token不存在或者失效，重新登录");
                UserManager.getInstance().context.sendBroadcast(new Intent("com.normelor.bingo.relogin"));
                return null;
            }
            if (!response.isSuccessful()) {
                Logger.getInstance().log("error code:" + response.code());
                return null;
            }
            // string() reads the whole body into memory and closes it, and the text is then parsed
            // against carrier's generic type.
            return HttpUtils.fromJson(carrier, response.body().string());
        } catch (IOException e) {
            Logger.getInstance().log("error:" + e.getMessage());
            return null;
        }
    }

    // 以下请求头与 RequestManager 相同（不经过 RequestManager：它的 Handler 要在主线程创建）
    private String buildUserAgent() {
        // Spaces become underscores so the model stays one token in the header; for example,
        // "Pixel 3" is sent as "Pixel_3".
        String model = Build.MODEL.replaceAll(" ", "_");
        return UserManager.getInstance().getVersionName() + "; Language/zh-cn; Channels/" + UserManager.requestCode
                + "; Category/0; OS/" + Build.VERSION.RELEASE + "; Model/" + model + ")";
    }

    private String buildAuthorization() {
        String loginname = PrefsHelper.getString("KEY_LOGIN_NAME", "");
        String now = PrefsHelper.getString("KEY_CURRENT_TIME", "");
        // Example: login name "abc" and time "123" give the Base64 of "abc$123"; either value is
        // an empty string when it is not stored.
        return Base64Util.encode((loginname + "$" + now).getBytes());
    }

    private String buildDeviceAuthKey() {
        String openid = PrefsHelper.getString("KEY_LOGIN_OPENID", "");
        // Uses the stored openid when there is one, else the user's token, giving deviceId$openid
        // or deviceId$token.
        return AppUtils.getDeviceId() + "$" + ("".equals(openid) ? UserManager.getInstance().getToken() : openid);
    }
}
