// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): follows the data sync that follows an
// IM login and tells waiting observers once it has completed.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;
    private final List<Observer<Void>> observers = new ArrayList<>();

    private final Observer<LoginSyncStatus> loginSyncStatusObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            syncStatus = status;
            // This stub sets no timeout, so waiting observers run only when SYNC_COMPLETED
            // arrives; the NIM UIKit's observer also releases them once a timeout passes after the
            // sync begins.
            if (status == LoginSyncStatus.SYNC_COMPLETED) {
                List<Observer<Void>> waiting = new ArrayList<>(observers);
                observers.clear();
                for (Observer<Void> o : waiting) {
                    o.onEvent(null);
                }
            }
        }
    };

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    /** Called once at start (NimUIKit.init). */
    public void registerLoginSyncDataStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(loginSyncStatusObserver, register);
    }

    /**
     * True when no sync is running (not begun or completed); otherwise observer is called once the
     * sync completes and false is returned.
     */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (syncStatus == LoginSyncStatus.NO_BEGIN || syncStatus == LoginSyncStatus.SYNC_COMPLETED) {
            return true;
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        return false;
    }

    public void reset() {
        syncStatus = LoginSyncStatus.NO_BEGIN;
        observers.clear();
    }
}
