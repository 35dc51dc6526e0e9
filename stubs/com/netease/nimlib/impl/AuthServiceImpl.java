// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process login state. login() succeeds for any
// non-empty account and token; kickOut() lets a test play the server's kick-out.
package com.netease.nimlib.impl;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthServiceImpl implements AuthService, AuthServiceObserver {

    private static AuthServiceImpl instance;

    private final Observers<StatusCode> onlineObservers = new Observers<StatusCode>();
    private final Observers<LoginSyncStatus> syncObservers = new Observers<LoginSyncStatus>();
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;

    public static synchronized AuthServiceImpl get() {
        if (instance == null) {
            instance = new AuthServiceImpl();
        }
        return instance;
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    private static boolean valid(LoginInfo info) {
        return info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
    }

    /** The login runs on the main looper, so an abort() right after login() cancels it. */
    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        // Unlike the real SDK, whose login checks the account and token with the IM server over
        // the network, this stub never leaves the process: any non-empty pair is accepted as is,
        // and the status goes from LOGINING straight to LOGINED inside the same posted task.
        final NimFuture<LoginInfo> future = new NimFuture<LoginInfo>();
        NimFuture.post(new Runnable() {
            @Override
            public void run() {
                if (future.isAborted()) {
                    return;
                }
                if (!valid(info)) {
                    setStatus(StatusCode.UNLOGIN, null);
                    future.complete(ResponseCode.RES_EUIDPASS, null, null);
                    return;
                }
                setStatus(StatusCode.LOGINING, info.getAccount());
                setStatus(StatusCode.LOGINED, info.getAccount());
                future.complete(ResponseCode.RES_SUCCESS, info, null);
            }
        });
        return future;
    }

    /** Auto login with saved credentials (NIMClient.init). */
    public void autoLogin(LoginInfo info) {
        if (valid(info)) {
            setStatus(StatusCode.LOGINED, info.getAccount());
        }
    }

    @Override
    public void logout() {
        setStatus(StatusCode.UNLOGIN, null);
    }

    /** The server kicks this client out: observers get KICKOUT and the client is logged out. */
    public void kickOut() {
        setStatus(StatusCode.KICKOUT, null);
    }

    private void setStatus(StatusCode code, String account) {
        synchronized (this) {
            this.status = code;
            this.account = account;
        }
        onlineObservers.notify(code);
        if (code == StatusCode.LOGINED) {
            syncObservers.notify(LoginSyncStatus.BEGIN_SYNC);
            syncObservers.notify(LoginSyncStatus.SYNC_COMPLETED);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineObservers.register(observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        syncObservers.register(observer, register);
    }
}
