/*
 * Input-panel gift action. A click looks up the stored UserInfo of the session peer and opens
 * SendGiftActivity with that user's id, nickname, sex and icon.
 */
package com.netease.nim.demo.session.action;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 赠送礼物
 */

public class GiftAction extends BaseAction {


    public GiftAction() {
        super(R.drawable.message_plus_gift_selector, R.string.input_panel_gift);
    }

    @Override
    public void onClick() {
        // 查询会话对方的用户信息
        Map<String, String> map = new HashMap<>();
        // The lookup is keyed by "accid", set to the container's account.
        map.put("accid", getContainer().account);
        UserInfo userInfo = UserInfoManager.getInstance().findUserInfo(map);
        // With no local record for the peer, the click does nothing.
        if (userInfo != null) {
            // The icon goes through encryptByUnicode before being handed on, as the gift image
            // URLs are in the gift view holder.
            String imgIcon = UserManager.getInstance().encryptByUnicode(userInfo.icon);
            // 打开送礼物界面
            SendGiftActivity.startSendGiftAct(getActivity(), "2",
                    userInfo.userid, userInfo.nickname, userInfo.sex + "", imgIcon, "1", "");
        }
    }
}
