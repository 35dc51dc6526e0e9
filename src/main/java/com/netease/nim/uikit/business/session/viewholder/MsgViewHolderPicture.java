/*
 * Handles taps on image messages in a chat and puts received private photos behind a per-photo
 * payment. onItemClick chooses between opening the image, asking for verification and offering
 * payment. The "already paid" mark is a boolean preference keyed by the photo's thumbnail path, or
 * by its file path when there is no thumbnail. showOpenPrivilegeOrPay offers two choices. Paying
 * the chat partner's Secretphoto price charges through the server, records the key, lowers the
 * stored balance and opens the image. The other choice opens the privilege screen. The chat
 * partner and the current user are read from UserManager at each step.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.util.Log;

import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.UserChatInfo;
import com.normelor.bingo.net.RequestCallback;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase {

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }


    @Override
    protected void onItemClick() {

        // Without chat info for the current partner, the tap does nothing.
        if (UserManager.getInstance().getUserChatInfo() != null) {
            Log.i("lzy", "onItemClick------ : " + message.getMsgType());
            Logger.getInstance().log("Secretphoto: " + UserManager.getInstance().getUserChatInfo().Secretphoto);
            // 接收的消息开启了隐私权限，并且对方不是 bingo2
            if (isReceivedMessage() && showPermision() && !"bingo2".equals(UserManager.getInstance().getUserChatInfo().accid)) {

                // Reached only for received messages when showPermision() is true and the partner
                // is not "bingo2"; every other case opens the image directly.
                FileAttachment attachment = (FileAttachment) message.getAttachment();
                String path = attachment.getPath();
                String thumbPath = attachment.getThumbPath();
                String pathForSave = "";
                // The thumbnail path takes precedence over the file path, in the same order
                // onSuccess uses when it stores the paid mark, so reads and writes use the same
                // key.
                if (!TextUtils.isEmpty(thumbPath)) {
                    pathForSave = thumbPath;
                } else if (!TextUtils.isEmpty(path)) {
                    pathForSave = path;
                }


                // When the current user's sex is "1", the photo is never offered for payment. An
                // isauth of "2" shows an in-progress toast, and any other value asks for
                // verification.
                if (UserManager.getInstance().getSex().equals("1")) {
                    String str = context.getString(R.string.sephoto_tip);
                    if ("2".equals(UserManager.getInstance().getUserDetail().isauth)) {
                        String authing_str = context.getResources().getString(R.string.auth_doing2);
                        ToastUtils.showToast(context, authing_str);
                    } else {
                        showVideoAuth(str);
                    }
                } else {
                    // Only a price string of exactly "0" opens the image for free; any other
                    // value, including "0.0", goes on to the paid check.
                    if (UserManager.getInstance().getUserChatInfo().Secretphoto.equals("0")) {
                        // 价格为0  肯定不用付费看
                        WatchMessagePictureActivity.start(context, message);
                    } else {
                        // 付费比较
                        // 根据文件路径 查看文件是属于收费还是免费  免费文件 直接看 付费文件弹窗提示
                        boolean go2Pay = PrefsHelper.getBoolean(pathForSave, false);
                        // True only after a charge has succeeded for this key.
                        if (go2Pay) {
                            // 付过费  不用再付  >>> 观看图片
                            WatchMessagePictureActivity.start(context, message);

                        } else {
                            // 没观看过  继续要交钱
                            // 需要付费 观看
                            String money1 = context.getString(R.string.sevideo_tip1);
                            String money2 = context.getString(R.string.sevideo_tip2);
                            // Dialog text is the two tip strings joined around the raw price; for
                            // example, price "5" sits between them.
                            String seviddeo_dialog_tips = money1 + UserManager.getInstance().getUserChatInfo().Secretphoto + money2;
                            showOpenPrivilegeOrPay(seviddeo_dialog_tips, thumbPath, path);
                        }
                    }
                }
            } else {
                // 没有开启隐私 权限  或者 是系统消息 不做付费要求
                WatchMessagePictureActivity.start(context, message);
            }
        }
    }


    /**
     * Returns the source path unchanged as the thumbnail.
     */
    @Override
    protected String thumbFromSourceFile(String path) {
        return path;
    }

    /**
     * 显示弹出购买隐私/知否 观看
     */
    public void showOpenPrivilegeOrPay(String msg, final String thumbPath, final String path) {
        String str1 = context.getString(R.string.open_privilege);
        String str2 = context.getString(R.string.money_see);
        DialogHelper.showDialogPrivilegedOrPay(context, msg, str1, str2, new DialogHelper.DialogItemClickListener() {
            @Override
            public void confirm(int position) {
                // 这里是支付
                // 支付是否成功 判断
                final UserDetail userDetail = UserManager.getInstance().getUserDetail();
                // The balance check and the charge happen only if chat info is still present when
                // confirm is pressed.
                if (UserManager.getInstance().getUserChatInfo() != null) {
                    final UserChatInfo chatUserInfo = UserManager.getInstance().getUserChatInfo();
                    // A non-numeric price makes Float.parseFloat throw NumberFormatException. For
                    // example, a balance of 3 against a price of "5" shows the insufficient-funds
                    // toast and sends no request.
                    if (userDetail.money < Float.parseFloat(chatUserInfo.Secretphoto)) {
                        ToastUtils.showToast(context, context.getString(R.string.money_tips));
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The partner account with every "bingo" substring removed is sent as
                            // touserid.
                            jsonObject.put("touserid", UserManager.getInstance().getUserChatInfo().accid.replace("bingo", ""));
                            jsonObject.put("cost", UserManager.getInstance().getUserChatInfo().Secretphoto);
                            jsonObject.put("sceneid", "8");
                        } catch (JSONException ez) {
                            ez.printStackTrace();
                        }
                        // If a put above fails, the exception is printed and the request is still
                        // sent without that field.
                        RequestManager.getInstance().requestWithJson(ApiUrls.photoChargeUrl, jsonObject, new RequestCallback() {
                            @Override
                            protected void onError(String errorMsg) {
                                ToastUtils.showToast(context, errorMsg);
                            }

                            @Override
                            protected void onSuccess(String data) {
                                // Uses the same precedence as pathForSave in onItemClick, so the
                                // next tap finds the mark and opens the image without paying.
                                if (!TextUtils.isEmpty(thumbPath)) {
                                    PrefsHelper.putBoolean(thumbPath, true);
                                } else if (!TextUtils.isEmpty(path)) {
                                    PrefsHelper.putBoolean(path, true);
                                }

                                // 记录花费
                                userDetail.money = (int) (userDetail.money - Float.parseFloat(chatUserInfo.Secretphoto));
                                UserDetailManager.getInstance().save(userDetail);
                                UserManager.getInstance().setUserDetail(userDetail);

                                // 查看图片
                                WatchMessagePictureActivity.start(context, message);

                            }
                        });
                    }
                }
            }

            // The dialog's second button opens the privilege screen with the arguments "2" and "3"
            // instead of paying.
            @Override
            public void cancel(int position) {
                // 跳转到开通隐私
                OpenSpecialRightAct.start(context, "2", "3");
            }
        });
    }
}
