/*
 * Adds a chat input-panel button that sends an "earn commission" offer card to the peer in a
 * one-to-one chat. Unverified users get a prompt that leads to RealAuthActivity instead of the
 * offer list. For verified users, choosing an offer first checks the peer's coin balance. That
 * balance comes from UserManager's cached chat info if it belongs to this peer, or otherwise from
 * the local ObjectBox store. If the peer has more than 1500 coins the send is refused; if not, the
 * chosen RechargeBean is copied into an EarnAttachment, given push content and sent.
 */
package com.netease.nim.demo.session.action;

import android.content.Intent;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.UserChatInfo;
import com.normelor.bingo.database.UserChatInfo_;
import com.normelor.bingo.ui.message.EarnAttachment;
import com.normelor.bingo.ui.pay.bean.RechargeBean;
import com.normelor.bingo.ui.user.view.info.RealAuthActivity;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * 发送赚佣金
 */
public class EarnAction extends BaseAction {

    public EarnAction() {
        super(R.drawable.message_plus_earn_selector, R.string.input_panel_earn);
    }

    @Override
    public void onClick() {
        // Only an auth flag of exactly "1" opens the offer list; any other value shows the
        // verification prompt.
        if(UserManager.getInstance().getUserDetail().isauth.equals("1")) {
            DialogHelper.showEarnListDialog(getActivity(), new DialogHelper.EarnItemClickListener() {
                @Override
                public void click(RechargeBean bean) {
                    UserChatInfo chatInfo = UserManager.getInstance().getUserChatInfo();
                    // The cached chat info is used only when its userid matches the current
                    // session account; otherwise the peer is looked up in the store by accid.
                    if (chatInfo!=null&&chatInfo.getUserid().equals(getAccount())) {
                        float money = 0;
                        // A balance that cannot be parsed stays 0, so it never blocks sending.
                        try {
                            money = Float.parseFloat(chatInfo.getMoney());
                        }catch (NumberFormatException ignored){}

                        // A balance of "1500" passes, while "1500.5" is refused with a toast. The
                        // early return skips dismissCurrent, so the offer list stays open.
                        if (money > 1500) {
                            ToastUtils.showToast(getActivity(), "对方金币足够哟！");
                            return;
                        }
                    } else {
                        UserChatInfo userChatInfo = ((BApplication) BApplication.mContext).getBoxStore().boxFor(UserChatInfo.class).query().equal(UserChatInfo_.accid, getAccount()).build().findFirst();
                        // If the store has no record for the peer, no balance check is made and
                        // the offer is sent.
                        if (userChatInfo != null) {
                            float money = 0;
                            try {
                                money = Float.parseFloat(userChatInfo.getMoney());
                            }catch (NumberFormatException ignored){}

                            if(money>1500) {
                                ToastUtils.showToast(getActivity(), "对方金币足够哟！");
                                return;
                            }
                        }
                    }
                    // Reached when the balance is at most 1500, unparsable, or unknown.
                    sendEarnMessage(bean);
                    DialogHelper.dismissCurrent();
                }
            });
        }else {
            showAuth();
        }
    }

    public void showAuth() {
        // Confirm opens the verification screen; cancel only dismisses the dialog.
        DialogHelper.showDialogPrivilegedOrPay(getActivity(), "还没认证哦", "取消", "去认证", new DialogHelper.DialogItemClickListener() {
            @Override
            public void confirm(int index) {
                Intent intent = new Intent(getActivity(), RealAuthActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void cancel(int index) {
                DialogHelper.dismissCurrent();
            }
        });
    }

    // 通过 CustomPushContentProvider 定制推送文案和负载
    private void appendPushConfig(IMMessage message) {
        // With no provider registered, the message is sent with its push content and payload left
        // untouched.
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }

    /**
     * Copies each field of the chosen offer into the attachment one by one, so a new RechargeBean
     * field reaches the peer only if it is also copied here.
     */
    public void sendEarnMessage(RechargeBean rechargeBean) {
        EarnAttachment earnAttachment = new EarnAttachment();
        earnAttachment.setAppid(rechargeBean.getAppid());
        earnAttachment.setCash(rechargeBean.getCash());
        earnAttachment.setChooseid(rechargeBean.getChooseid());
        earnAttachment.setCountdown(rechargeBean.getCountdown());
        earnAttachment.setDesc(rechargeBean.getDesc());
        earnAttachment.setGrade(rechargeBean.getGrade());
        earnAttachment.setIco(rechargeBean.getIco());
        earnAttachment.setLabel(rechargeBean.getLabel());
        earnAttachment.setMoney(rechargeBean.getMoney());
        earnAttachment.setPaymark(rechargeBean.getPaymark());
        earnAttachment.setPaytype(rechargeBean.getPaytype());
        earnAttachment.setPorid(rechargeBean.getPorid());
        earnAttachment.setRatio(rechargeBean.getRatio());
        earnAttachment.setSmatch(rechargeBean.getSmatch());
        earnAttachment.setSubtitle(rechargeBean.getSubtitle());
        earnAttachment.setTags(rechargeBean.getTags());
        earnAttachment.setTitle(rechargeBean.getTitle());
        earnAttachment.setTmatch(rechargeBean.getTmatch());

        // Builds a P2P custom message to the session's account, with "赚佣金" as the content text and
        // the attachment holding the offer.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.P2P, "赚佣金", earnAttachment);
        appendPushConfig(message);
        // The false flag marks this as a first send rather than a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

}
