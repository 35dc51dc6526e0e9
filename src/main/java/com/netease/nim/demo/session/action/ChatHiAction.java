/*
 * Input-panel action with the hi icon and label; a click opens ChatHiActivity for the current
 * session's account.
 */
package com.netease.nim.demo.session.action;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.message.view.ChatHiActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * Hi
 */

public class ChatHiAction extends BaseAction {
    public ChatHiAction() {
        super(R.drawable.message_plus_hi_selector, R.string.input_panel_hi);
    }

    @Override
    public void onClick() {
        ChatHiActivity.startChatHiActivity(getActivity(), getAccount());
    }
}
