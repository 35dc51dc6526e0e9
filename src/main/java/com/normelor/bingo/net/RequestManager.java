/*
 * Builds and sends HTTP POST requests through one shared OkHttp client, then reports each outcome
 * to a ResultListener on the thread behind a static Handler. Public entry points either encode
 * JSON or map parameters through HttpUtils, or build multipart forms with files. They then pass
 * the request to enqueue or straight to execute, and each request that is sent carries User-Agent
 * and Authorization headers built from UserManager, PrefsHelper and device data. execute parses a
 * JSON envelope of Status, Message and Values and routes it to onSuccess, onException or onError.
 * getInstance creates and configures the static client, so it has to run before any request.
 */
package com.normelor.bingo.net;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.Base64Util;
import com.normelor.bingo.utils.DateUtils;
import com.normelor.bingo.utils.SignUtil;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Singleton whose private constructor leaves getInstance as the only way to obtain an instance.
 */
public class RequestManager {
    /**
     * Handler() with no looper argument binds to the looper of the thread that loads this class,
     * so listener callbacks land on the main thread only if the class is first touched there.
     */
    private static final Handler mainHandler = new Handler();
    /**
     * Created and configured inside getInstance rather than at class load, so it stays null until
     * the first getInstance call.
     */
    private static OkHttpClient httpClient;
    private static RequestManager instance;
    /**
     * Sent as If-Modified-Since by enqueue when non-empty; requestJson resets it to "" before each
     * send, so those calls go out without the header.
     */
    private String lastModified;

    private RequestManager() {
    }

    /**
     * An unreachable host fails after 10 s, while a connected transfer may stall up to 30 s on a
     * single write or read before it fails.
     */
    private static void configureClient() {
        // 超时设置
        httpClient.setConnectTimeout(10L, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        httpClient.setReadTimeout(30, TimeUnit.SECONDS);
        // The pool size depends on AppManager's capacity figure: above 120 the pool keeps up to 10
        // idle connections, otherwise 5. Both keep idle sockets alive for 9999 ms, about ten
        // seconds.
        int num = AppManager.getDeviceCapacity(BApplication.appContext);
        ConnectionPool connectionPool;
        if (num > 120)
            connectionPool = new ConnectionPool(10, 9999);
        else
            connectionPool = new ConnectionPool(5, 9999);
        httpClient.setConnectionPool(connectionPool);
    }

    /**
     * Creates the instance together with the client on the first call. Later calls return the same
     * object and reuse the configured client and its pool.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
            httpClient = new OkHttpClient();
            configureClient();
        }

        return instance;
    }

    /**
     * With iflogin true and a non-null JSON object, posts the object's raw toString text as
     * application/json through enqueue with no tag. Otherwise hands off to requestWithJson, which
     * converts through HttpUtils.toJsonParams and also ends in enqueue without a tag.
     */
    public void requestJson(String url, JSONObject paramsJson, ResultListener listener, boolean iflogin) {
        // Cleared here so that enqueue leaves out the If-Modified-Since header for this call.
        lastModified = "";
        if (iflogin && null != paramsJson) {
            String content = paramsJson.toString();
            RequestBody params = RequestBody.create(MediaTypes.jsonType, content);
            enqueue(url, params, null, listener);
        } else {
            requestWithJson(url, paramsJson, listener);
        }
    }

    /**
     * Passes true for iflogin whatever the caller gave, and no tag, so the request is sent
     * whenever paramsJson is non-null.
     */
    public void requestJsonWithToken(String url, JSONObject paramsJson, ResultListener listener, boolean iflogin) {
        requestJsonWithTag(url, paramsJson, null, listener, true);
    }

    /**
     * Unlike enqueue, this path goes straight to execute and sets only User-Agent and
     * Authorization, without BINGO-TOKEN, BINGO-USERID or If-Modified-Since. When iflogin is false
     * or paramsJson is null, nothing is sent and the listener is never called.
     */
    public void requestJsonWithTag(String url, JSONObject paramsJson, String tag, ResultListener listener, boolean iflogin) {
        String content;
        RequestBody params;
        if (iflogin && null != paramsJson) {
            content = paramsJson.toString();
            params = RequestBody.create(MediaTypes.jsonType, content);
            if (url == null || listener == null) {
                listener.onError(new Exception("请求的参数不能为null"));
            } else {
                // Cancelling by tag first means a newer call with the same tag replaces any
                // earlier one that is still running.
                if (tag != null) {
                    httpClient.cancel(tag);
                }
                if (params == null) {
                    params = RequestBody.create(MediaTypes.jsonType, "");
                }
                Request.Builder rb = new Request.Builder().url(url).post(params).tag(tag);
                rb.header("User-Agent", buildUserAgent());
                // An empty account selects the Authorization built from the stored login name and
                // time. Otherwise the header carries the Base64 of the device key from
                // buildDeviceAuthKey.
                if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                    rb.header("Authorization", buildAuthorization());
                } else {
                    rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                }
                Request req = rb.build();
                execute(req, listener);
            }
        }
    }

    /**
     * 上传图像
     */
    public void uploadPicture(String tag, String url, Map<String, String> params, ResultListener listener) {
        // Sends the one file whose path is stored under "pic" as a single multipart part named
        // "pic", using the file's own name as filename. The "pic" entry must be present, because
        // its value goes straight into new File.
        if (url == null || listener == null) {
            listener.onError(new Exception("请求的参数不能为null"));
        } else {
            if (tag != null) {
                httpClient.cancel(tag);
            }
            DateUtils.refreshTime();
            Request.Builder rb = new Request.Builder().url(url).tag(tag);
            rb.header("User-Agent", buildUserAgent());
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                rb.header("Authorization", buildAuthorization());
            } else {
                rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                // With an account, the upload methods and enqueue add the account as BINGO-TOKEN
                // and the uid as BINGO-USERID next to the device Authorization.
                rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
                rb.header("BINGO-USERID", UserManager.getInstance().getUid());
            }
            String[] paramsKeys = new String[]{"pic"};
            File file = new File(params.get(paramsKeys[0]));
            MultipartBuilder mbody = new MultipartBuilder().type(MultipartBuilder.FORM);
            // The file part is typed multipart/form-data and its Content-Disposition is written by
            // hand. For example, a path ending in "a.jpg" yields form-data;
            // name="pic";filename="a.jpg".
            RequestBody fr = RequestBody.create(MediaTypes.multipartType, file);
            mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"pic\";filename=\"" + file.getName() + "\""), fr);
            RequestBody exp2 = mbody.build();
            Logger.getInstance().log("234-- " + url);
            Request req = rb.post(exp2).build();
            execute(req, listener);
        }
    }


    /**
     * 上传多张图片
     */
    public void uploadFiles(String tag, String url, Map<String, String> params, ResultListener listener) {
        // Walks every key in params: the "upfile" key becomes a file part named "upfile[]" with
        // the file's name, and every other key becomes a plain text field. Map keys are unique, so
        // at most one file is attached this way; uploadPost handles several paths held in one
        // value.
        if (url == null || listener == null) {
            listener.onError(new Exception("请求的参数不能为null"));
        } else {
            if (tag != null) {
                httpClient.cancel(tag);
            }
            DateUtils.refreshTime();
            Request.Builder rb = new Request.Builder().url(url).tag(tag);
            rb.header("User-Agent", buildUserAgent());
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                rb.header("Authorization", buildAuthorization());
            } else {
                rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
                rb.header("BINGO-USERID", UserManager.getInstance().getUid());
            }
            Logger.getInstance().log("268-- " + url);
            String phpath;
            MultipartBuilder mbody = new MultipartBuilder().type(MultipartBuilder.FORM);

            // Field order in the body follows the map's own iteration order.
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if ("upfile".equals(key)) {
                    phpath = params.get(key);
                    File file = new File(phpath);
                    RequestBody fr = RequestBody.create(MediaTypes.multipartType, file);
                    mbody.addFormDataPart("upfile[]", file.getName(), fr);
                } else {
                    // A null content type makes the part a bare text field with no Content-Type
                    // header of its own.
                    mbody.addFormDataPart(key, null, RequestBody.create(null, params.get(key)));
                }
            }


            RequestBody exp2 = mbody.build();
            Request req = rb.post(exp2).build();
            execute(req, listener);
        }
    }

    /**
     * 上传帖子带多张图片
     */
    public void uploadPost(String tag, String url, Map<String, String> params, ResultListener listener) {
        // Expects "upfile" to hold one or more file paths joined by commas, and each path becomes
        // its own "upfile[]" part. For "a.jpg,b.jpg", two parts are added with filenames a.jpg and
        // b.jpg. title, lnglat and location are always sent; topicid is sent only when present.
        if (url == null || listener == null) {
            listener.onError(new Exception("请求的参数不能为null"));
        } else {
            if (tag != null) {
                httpClient.cancel(tag);
            }
            DateUtils.refreshTime();
            Request.Builder rb = new Request.Builder().url(url).tag(tag);
            rb.header("User-Agent", buildUserAgent());
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                rb.header("Authorization", buildAuthorization());
            } else {
                rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
                rb.header("BINGO-USERID", UserManager.getInstance().getUid());
            }
            Logger.getInstance().log("316-- " + url);
            String filePath = params.get("upfile");
            // With no comma, split returns the whole string as a single element, so a single path
            // still yields exactly one part.
            List list = Arrays.asList(filePath.split(","));
            File file;
            MultipartBuilder mbody = new MultipartBuilder().type(MultipartBuilder.FORM);
            mbody.addFormDataPart("title", null, RequestBody.create(null, params.get("title")));
            mbody.addFormDataPart("lnglat", null, RequestBody.create(null, params.get("lnglat")));
            mbody.addFormDataPart("location", null, RequestBody.create(null, params.get("location")));
            if (params.get("topicid") != null) {
                mbody.addFormDataPart("topicid", null, RequestBody.create(null, params.get("topicid")));
            }
            for (Object aList : list) {
                String phpath = (String) aList;
                file = new File(phpath);
                RequestBody fr = RequestBody.create(MediaTypes.multipartType, file);
                mbody.addFormDataPart("upfile[]", file.getName(), fr);
            }
            RequestBody exp2 = mbody.build();
            Request req = rb.post(exp2).build();
            execute(req, listener);
        }
    }

    /**
     * 上传认证图片
     */
    public void uploadAuthPhoto(String tag, String url, Map<String, String> params, ResultListener listener) {
        // Same single-file form as uploadPicture, except the path is read from "auth" and the part
        // is named "auth".
        if (url == null || listener == null) {
            listener.onError(new Exception("请求的参数不能为null"));
        } else {
            if (tag != null) {
                httpClient.cancel(tag);
            }
            DateUtils.refreshTime();
            Request.Builder rb = new Request.Builder().url(url).tag(tag);
            rb.header("User-Agent", buildUserAgent());
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                rb.header("Authorization", buildAuthorization());
            } else {
                rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
                rb.header("BINGO-USERID", UserManager.getInstance().getUid());
            }
            String[] paramsKeys = new String[]{"auth"};
            File file = new File(params.get(paramsKeys[0]));
            MultipartBuilder mbody = new MultipartBuilder().type(MultipartBuilder.FORM);
            RequestBody fr = RequestBody.create(MediaTypes.multipartType, file);
            mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"auth\";filename=\"" + file.getName() + "\""), fr);
            RequestBody exp2 = mbody.build();
            Logger.getInstance().log("381-- " + url);
            Request req = rb.post(exp2).build();
            execute(req, listener);
        }
    }

    /**
     * Same single-file form again, with the path read from "voice" and the part named "voice".
     */
    public void uploadVoice(String tag, String url, Map<String, String> params, ResultListener listener) {
        if (url == null || listener == null) {
            listener.onError(new Exception("请求的参数不能为null"));
        } else {
            if (tag != null) {
                httpClient.cancel(tag);
            }
            DateUtils.refreshTime();
            Request.Builder rb = new Request.Builder().url(url).tag(tag);
            rb.header("User-Agent", buildUserAgent());
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                rb.header("Authorization", buildAuthorization());
            } else {
                rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
                rb.header("BINGO-USERID", UserManager.getInstance().getUid());
            }
            String[] paramsKeys = new String[]{"voice"};
            File file = new File(params.get(paramsKeys[0]));
            MultipartBuilder mbody = new MultipartBuilder().type(MultipartBuilder.FORM);
            RequestBody fr = RequestBody.create(MediaTypes.multipartType, file);
            mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"voice\";filename=\"" + file.getName() + "\""), fr);
            RequestBody exp2 = mbody.build();
            Logger.getInstance().log("234-- " + url);
            Request req = rb.post(exp2).build();
            execute(req, listener);
        }
    }

    /**
     * 上传个人产品
     */
    public void uploadProduct(String tag, String url, Map<String, String> params, ResultListener listener) {
        // Sends four text fields mapped from params (name to proname, model to promode, color to
        // procolor, lian to prolink), plus the file at "path" as the "pic" part.
        if (url == null || listener == null) {
            listener.onError(new Exception("请求的参数不能为null"));
        } else {
            if (tag != null) {
                httpClient.cancel(tag);
            }
            DateUtils.refreshTime();
            Request.Builder rb = new Request.Builder().url(url).tag(tag);
            rb.header("User-Agent", buildUserAgent());
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                rb.header("Authorization", buildAuthorization());
            } else {
                rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
                rb.header("BINGO-USERID", UserManager.getInstance().getUid());
            }
            String phone = params.get("phone");
            String time = PrefsHelper.getString("KEY_CURRENT_TIME", "");
            String s = phone + "" + time;

            File file = new File(params.get("path"));
            MultipartBuilder mbody = new MultipartBuilder().type(MultipartBuilder.FORM);
            RequestBody exp2 = mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"proname\""), RequestBody.create(null, params.get("name")))
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"promode\""), RequestBody.create(null, params.get("model")))
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"procolor\""), RequestBody.create(null, params.get("color")))
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"prolink\""), RequestBody.create(null, params.get("lian")))
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"pic\";filename=\"" + file.getName() + "\""), RequestBody.create(MediaTypes.multipartType, file)).build();
            Request req = rb.post(exp2).build();
            Logger.getInstance().log("435-- " + url);
            execute(req, listener);
        }
    }

    /**
     * When both phone and code are present, builds a registration form. The phone goes out as
     * "user", the password as Base64 in "upwd", and "sig" as SignUtil's signature over the phone
     * followed by the stored KEY_CURRENT_TIME. For phone p and time t the signed text is p then t;
     * with no stored time it is the phone alone.
     */
    public void uploadUserInfo(String tag, String url, Map<String, String> params, ResultListener listener) {
        if (url == null || listener == null) {
            listener.onError(new Exception("请求的参数不能为null"));
        } else {
            if (tag != null) {
                httpClient.cancel(tag);
            }
            DateUtils.refreshTime();
            Request.Builder rb = new Request.Builder().url(url).tag(tag);
            rb.header("User-Agent", buildUserAgent());
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                rb.header("Authorization", buildAuthorization());
            } else {
                rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
                rb.header("BINGO-USERID", UserManager.getInstance().getUid());
            }
            String phone = params.get("phone");
            String time = PrefsHelper.getString("KEY_CURRENT_TIME", "");
            String s = phone + "" + time;

            MultipartBuilder mbody = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params.get("phone") != null && params.get("code") != null) {
                mbody = mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"user\""), RequestBody.create(null, params.get("phone")))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"code\""), RequestBody.create(null, params.get("code")))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"upwd\""), RequestBody.create(null, Base64Util.encode(params.get("passWord").getBytes()).toString()))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"location\""), RequestBody.create(null, params.get("location")))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"lnglat\""), RequestBody.create(null, params.get("lnglat")))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"sig\""), RequestBody.create(null, SignUtil.sign(s)))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"udid\""), RequestBody.create(null, AppUtils.getDeviceId()));
                // 分步注册带来的资料（RegiterSecondActivity）
                for (String key : new String[]{"sex", "nickname", "birthday", "invite"}) {
                    // Each optional field is added only when its value is non-null, so a caller
                    // may supply any subset of sex, nickname, birthday and invite.
                    if (params.get(key) != null) {
                        mbody = mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""), RequestBody.create(null, params.get(key)));
                    }
                }
                // The avatar is attached as a "pic" file part only when a path is given.
                if (params.get("pic") != null) {
                    File pic = new File(params.get("pic"));
                    mbody = mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"pic\";filename=\"" + pic.getName() + "\""), RequestBody.create(MediaTypes.multipartType, pic));
                }
            } else {
                String[] paramsKeys = new String[]{""};
                File file = new File(params.get(paramsKeys[0]));
                mbody = mbody.addPart(Headers.of("Content-Disposition", "form-data; name=\"sex\""), RequestBody.create(null, params.get("")))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"nickname\""), RequestBody.create(null, params.get("nickname")))
                        .addPart(Headers.of("Content-Disposition", "form-data; name=\"pic\";filename=\"" + file.getName() + "\""), RequestBody.create(MediaTypes.multipartType, file));
            }

            RequestBody exp2 = mbody.build();
            Request req = rb.post(exp2).build();
            Logger.getInstance().log("497-- " + url);
            execute(req, listener);
        }
    }

    /**
     * Sends without a tag, so it never cancels earlier calls.
     */
    public void requestWithJson(String url, JSONObject paramsJson, ResultListener listener) {
        requestJsonTagged(url, paramsJson, null, listener);
    }

    /**
     * Map counterpart of requestWithJson, also untagged.
     */
    public void requestWithMap(String url, Map<String, String> params, ResultListener listener) {
        requestMapTagged(url, params, null, listener);
    }

    /**
     * HttpUtils.toJsonParams turns the JSON into the body; if that yields null, enqueue
     * substitutes an empty JSON-typed body.
     */
    public void requestJsonTagged(String url, JSONObject paramsJson, String tag, ResultListener listener) {
        RequestBody paramsBodys = HttpUtils.toJsonParams(paramsJson);
        enqueue(url, paramsBodys, tag, listener);
    }

    public void requestMapTagged(String url, Map<String, String> params, String tag, ResultListener listener) {
        // A null map is swapped for an empty one before conversion, so HttpUtils.toParams always
        // receives a map.
        params = (null == params ? new HashMap<String, String>() : params);
        RequestBody paramsBodys = HttpUtils.toParams(params);
        enqueue(url, paramsBodys, tag, listener);
    }

    /**
     * Common send path for the JSON and map requests. It cancels calls with the same tag,
     * guarantees a body, adds the conditional, agent and auth headers, then hands the built
     * request to execute.
     */
    private void enqueue(String url, RequestBody params, String tag, ResultListener listener) {
        if (url == null || listener == null) {
            listener.onError(new Exception("请求的参数不能为null"));
        } else {
            if (tag != null) {
                httpClient.cancel(tag);
            }
            // OkHttp rejects a POST without a body, so a missing body becomes an empty
            // application/json one.
            if (params == null) {
                params = RequestBody.create(MediaTypes.jsonType, "");
            }
            Request.Builder rb = new Request.Builder().url(url).post(params).tag(tag);

            if (!AppUtils.isEmptyString(lastModified)) {
                rb.header("If-Modified-Since", lastModified);
                Logger.getInstance().info("ht_Lastmodified : " + lastModified);
            }
            rb.header("User-Agent", buildUserAgent());
            if (AppUtils.isEmptyString(UserManager.getInstance().getAccount())) {
                // 无账号时用登录名和时间认证
                rb.header("Authorization", buildAuthorization());
            } else {
                // 有账号时用设备认证，并附带令牌和用户ID
                rb.header("Authorization", Base64Util.encode(buildDeviceAuthKey().getBytes()).toString());
                rb.header("BINGO-TOKEN", UserManager.getInstance().getAccount());
                rb.header("BINGO-USERID", UserManager.getInstance().getUid());
            }
            Request req = rb.build();
            execute(req, listener);
        }
    }

    /**
     * Enqueues the call on OkHttp's dispatcher, so onFailure and onResponse run off the calling
     * thread. Each outcome is reposted to mainHandler through the notify helpers before it reaches
     * the listener.
     */
    private void execute(final Request request, final ResultListener listener) {
        if (null != request)
            Logger.getInstance().debug("url:" + request.urlString());
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException arg1) {
                // Transport failures such as timeouts or refused connections reach the listener as
                // onError carrying the IOException.
                notifyError(listener, arg1);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    String responseContent = null;
                    Logger.getInstance().log("" + request.urlString());
                    // A non-2xx status or a missing body sets responseContent to "". That skips
                    // reading and parsing below and ends in notifyErrorMessage with an empty
                    // message.
                    if (response == null || response.body() == null || !response.isSuccessful()) {
                        if (response != null) {
                            Logger.getInstance().log("error code:" + response.code());
                        } else {
                            Logger.getInstance().log("error response null");
                        }
                        responseContent = "";
                    }
                    // A 304 reply is only logged. It is outside 200–299, so it has already taken
                    // the empty-content path above and ends in onError.
                    if ("304".equals(String.valueOf(response.code()))) {
                        Logger.getInstance().log("数据体已加载完！");
                    }
                    // HTTP code 888 sends the relogin broadcast through UserManager's context and
                    // reports onException with status "888". The return stops the body from being
                    // read. Because 888 is outside 200–299, responseContent is "" here, and that
                    // becomes the message.
                    if ("888".equals(String.valueOf(response.code()))) {
                        Logger.getInstance().log("httpHandler executeStatus is 888 token不存在或者失效，重新登录");
                        Intent intent = new Intent("com.normelor.bingo.relogin");
                        UserManager.getInstance().context.sendBroadcast(intent);
                        notifyException(listener, "888", responseContent);
                        return;
                    }
                    String responsebody = null;
                    if (responseContent == null) {
                        try {
                            // string() reads and consumes the body, so each response body can be
                            // read only once.
                            responsebody = response.body().string();
                            // While UserManager.paused is set, the body is logged in
                            // 2000-character slices, with everything past 10000 in one final
                            // slice. A 4500-character body takes the above-4000 branch and logs
                            // 0–2000, 2000–4000 and 4000–4500.
                            if (UserManager.paused) {
                                if (responsebody.length() > 10000) {
                                    Logger.getInstance().log("" + responsebody.substring(0, 2000));
                                    Logger.getInstance().log("" + responsebody.substring(2000, 4000));
                                    Logger.getInstance().log("" + responsebody.substring(4000, 6000));
                                    Logger.getInstance().log("" + responsebody.substring(6000, 8000));
                                    Logger.getInstance().log("" + responsebody.substring(8000, 10000));
                                    Logger.getInstance().log("" + responsebody.substring(10000, responsebody.length()));
                                } else if (responsebody.length() > 8000) {
                                    Logger.getInstance().log("" + responsebody.substring(0, 2000));
                                    Logger.getInstance().log("" + responsebody.substring(2000, 4000));
                                    Logger.getInstance().log("" + responsebody.substring(4000, 6000));
                                    Logger.getInstance().log("" + responsebody.substring(6000, 8000));
                                    Logger.getInstance().log("" + responsebody.substring(8000, responsebody.length()));
                                } else if (responsebody.length() > 6000) {
                                    Logger.getInstance().log("" + responsebody.substring(0, 2000));
                                    Logger.getInstance().log("" + responsebody.substring(2000, 4000));
                                    Logger.getInstance().log("" + responsebody.substring(4000, 6000));
                                    Logger.getInstance().log("" + responsebody.substring(6000, responsebody.length()));
                                } else if (responsebody.length() > 4000) {
                                    Logger.getInstance().log("" + responsebody.substring(0, 2000));
                                    Logger.getInstance().log("" + responsebody.substring(2000, 4000));
                                    Logger.getInstance().log("" + responsebody.substring(4000, responsebody.length()));
                                } else if (responsebody.length() > 2000) {
                                    Logger.getInstance().log("" + responsebody.substring(0, 2000));
                                    Logger.getInstance().log("" + responsebody.substring(2000, responsebody.length()));
                                } else {
                                    Logger.getInstance().log("" + responsebody);
                                }
                            }
                        } catch (IOException e) {
                            // A failed read sets the same empty marker as an unsuccessful
                            // response, so it ends in onError.
                            responseContent = "";
                        }
                    }
                    JSONObject responseDate = null;
                    if (responseContent == null) {
                        try {
                            // A body that is not a JSON object leaves responseDate null, which
                            // ends in onError with an empty message.
                            responseDate = new JSONObject(responsebody);
                        } catch (Exception e) {
                            responseDate = null;
                        }
                    }
                    if (responseDate != null) {
                        // Status is compared as text and must read exactly "200" for success.
                        // optString returns "" for a missing key, so a missing Status counts as
                        // failure.
                        String executeStatus = responseDate.optString("Status");
                        String exMsg = responseDate.optString("Message");
                        Logger.getInstance().log("responsebody:====》executeStatus: " + executeStatus + "---//////----exMsg:" + exMsg);
                        if ("200".equals(executeStatus)) {
                            String values = responseDate.optString("Values");
                            Logger.getInstance().log("responsebody:====》values: " + values);
                            // Only Values is passed on, as a string, and the listener parses it
                            // itself.
                            notifySuccess(listener, values, executeStatus);
                        } else {
                            // Any other status goes to onException with the server's Message. For
                            // example, Status "401" with Message "x" gives onException("401",
                            // "x").
                            notifyException(listener, executeStatus, exMsg);
                        }
                    } else {
                        notifyErrorMessage(listener, "");
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the response becomes onError with an
                    // empty message.
                    notifyErrorMessage(listener, "");
                }
            }
        });
    }

    /**
     * Logs the message, then delivers onError on mainHandler's thread. A null listener is skipped,
     * and exceptions thrown by the listener are caught and dropped so they do not escape the
     * posted Runnable.
     */
    private void notifyError(final ResultListener listener, final Exception e) {
        Logger.getInstance().log("error:" + e.getMessage());
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (null != listener)
                            listener.onError(e);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Wraps a text message in an Exception for notifyError; every call in this class passes an
     * empty message.
     */
    private void notifyErrorMessage(final ResultListener listener, final String exMsg) {
        notifyError(listener, new Exception(exMsg));
    }

    /**
     * Posts onException with the status and message to mainHandler's thread. It swallows listener
     * exceptions the same way notifyError does, but logs nothing.
     */
    private void notifyException(final ResultListener listener, final String executeStatus, final String exMsg) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (null != listener)
                            listener.onException(executeStatus, exMsg);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Posts onSuccess with the Values text and status to mainHandler's thread, swallowing any
     * exception the listener throws.
     */
    private void notifySuccess(final ResultListener listener, final String values, final String executeStatus) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (null != listener)
                            listener.onSuccess(values, executeStatus);
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    /**
     * Base64 of the stored login name and the stored KEY_CURRENT_TIME joined by "$". Name "u" and
     * time "t" encode the text "u$t"; with neither stored, the text is just "$".
     */
    public String buildAuthorization() {
        String loginname = PrefsHelper.getString("KEY_LOGIN_NAME", "");
        String now = PrefsHelper.getString("KEY_CURRENT_TIME", "");
        String txt_Authorization = loginname + "$" + now;
        String base64 = Base64Util.encode(txt_Authorization.getBytes()).toString();
        return base64;
    }

    /**
     * Builds a semicolon-separated agent string from the app version, the channel in
     * UserManager.requestCode, the OS release and the device model. Spaces in the model become
     * underscores, so "A B" turns into "A_B". The string is rebuilt and logged for every request.
     */
    public String buildUserAgent() {
        String model = Build.MODEL;
        model = model.replaceAll(" ", "_");
        String userAgent = "";
        userAgent += UserManager.getInstance().getVersionName() + "; Language/zh-cn; Channels/" + UserManager.requestCode + "; Category/0; OS/" + Build.VERSION.RELEASE + "; Model/" + model + ")";
        Logger.getInstance().log("net_User-Agent\t头部 =" + userAgent);
        return userAgent;
    }

    /**
     * Joins the device id and the UserManager token with "$". A non-empty stored KEY_LOGIN_OPENID
     * takes the token's place, giving device id, "$", open id. Callers Base64-encode the result
     * for the Authorization header.
     */
    private String buildDeviceAuthKey() {
        String userAgent = "";
        userAgent += AppUtils.getDeviceId() + "$" + UserManager.getInstance().getToken();
        if (!"".equals(PrefsHelper.getString("KEY_LOGIN_OPENID", ""))) {
            userAgent = AppUtils.getDeviceId() + "$" + PrefsHelper.getString("KEY_LOGIN_OPENID", "");
        }
        return userAgent;
    }

    /**
     * Shared content types for JSON bodies, raw bytes, and the type given to every file part in
     * the uploads.
     */
    public static class MediaTypes {
        public final static MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        public final static MediaType octetType = MediaType.parse("application/octet-stream");
        public final static MediaType multipartType = MediaType.parse("multipart/form-data");
    }

}
