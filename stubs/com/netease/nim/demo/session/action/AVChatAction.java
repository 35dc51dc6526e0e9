// Stand-in for the NetEase IM demo glue (com.netease.nim.demo): voice or video call with the
// conversation's peer (opens AVChatKit's call screen).
package com.netease.nim.demo.session.action;

import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AVChatAction extends BaseAction {

    private final AVChatType avChatType;

    /** No icon or title resources: the app shows its own call buttons. */
    public AVChatAction(AVChatType avChatType) {
        super(0, 0);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        AVChatActivity.outgoingCall(getActivity(), getAccount(), avChatType.getValue());
    }
}
