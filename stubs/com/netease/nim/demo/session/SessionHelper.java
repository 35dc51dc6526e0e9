// Stand-in for the NetEase IM demo glue (com.netease.nim.demo): opens 1:1 chats, with the input-panel
// actions the application registered at start.
package com.netease.nim.demo.session;

import android.content.Context;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import java.util.ArrayList;

public class SessionHelper {

    private static final ArrayList<BaseAction> actions = new ArrayList<>();

    /** Adds a button to the chat input panel (in registration order). */
    public static void registerAction(BaseAction action) {
        actions.add(action);
    }

    public static void startP2PSession(Context context, String account) {
        P2PMessageActivity.start(context, account, new ArrayList<>(actions));
    }
}
