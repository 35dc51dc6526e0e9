package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.util.Log;

import com.normelor.bingo.BApplication;
import com.normelor.bingo.R;
import com.normelor.bingo.b.e;
import com.normelor.bingo.b.k;
import com.normelor.bingo.b.m;
import com.normelor.bingo.database.User;
import com.normelor.bingo.database.UserChatInfo;
import com.normelor.bingo.net.b_2;
import com.normelor.bingo.net.c_2;
import com.normelor.bingo.ui.pay.view.OpenSpecialRightAct;
import com.normelor.bingo.utils.c.a_2;
import com.normelor.bingo.utils.l;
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

        if (e.a().s() != null) {
            Log.i("lzy", "onItemClick------ : " + message.getMsgType());
            a_2.a().a("Secretphoto: " + e.a().s().Secretphoto);
            // 接收的消息开启了隐私权限，并且对方不是 bingo2
            if (isReceivedMessage() && showPermision() && !"bingo2".equals(e.a().s().accid)) {

                FileAttachment attachment = (FileAttachment) message.getAttachment();
                String path = attachment.getPath();
                String thumbPath = attachment.getThumbPath();
                String pathForSave = "";
                if (!TextUtils.isEmpty(thumbPath)) {
                    pathForSave = thumbPath;
                } else if (!TextUtils.isEmpty(path)) {
                    pathForSave = path;
                }


                if (e.a().o().equals("1")) {
                    String str = context.getString(R.string.sephoto_tip);
                    if ("2".equals(e.a().c().isauth)) {
                        String authing_str = context.getResources().getString(R.string.auth_doing2);
                        l.d(context, authing_str);
                    } else {
                        showVideoAuth(str);
                    }
                } else {
                    if (e.a().s().Secretphoto.equals("0")) {
                        // 价格为0  肯定不用付费看
                        WatchMessagePictureActivity.start(context, message);
                    } else {
                        // 付费比较
                        // 根据文件路径 查看文件是属于收费还是免费  免费文件 直接看 付费文件弹窗提示
                        boolean go2Pay = k.b(pathForSave, false);
                        if (go2Pay) {
                            // 付过费  不用再付  >>> 观看图片
                            WatchMessagePictureActivity.start(context, message);

                        } else {
                            // 没观看过  继续要交钱
                            // 需要付费 观看
                            String money1 = context.getString(R.string.sevideo_tip1);
                            String money2 = context.getString(R.string.sevideo_tip2);
                            String seviddeo_dialog_tips = money1 + e.a().s().Secretphoto + money2;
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
                final User userDetail = e.a().c();
                if (e.a().s() != null) {
                    final UserChatInfo chatUserInfo = e.a().s();
                    if (userDetail.money < Float.parseFloat(chatUserInfo.Secretphoto)) {
                        l.d(context, context.getString(R.string.money_tips));
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("touserid", e.a().s().accid.replace("bingo", ""));
                            jsonObject.put("cost", e.a().s().Secretphoto);
                            jsonObject.put("sceneid", "8");
                        } catch (JSONException ez) {
                            ez.printStackTrace();
                        }
                        c_2.a().a(m.aF, jsonObject, new b_2() {
                            @Override
                            protected void onError(String errorMsg) {
                                l.d(context, errorMsg);
                            }

                            @Override
                            protected void onSuccess(String data) {
                                if (!TextUtils.isEmpty(thumbPath)) {
                                    k.a(thumbPath, true);
                                } else if (!TextUtils.isEmpty(path)) {
                                    k.a(path, true);
                                }

                                // 记录花费
                                userDetail.setMoney(userDetail.getMoney() - Float.parseFloat(chatUserInfo.Secretphoto));
                                ((BApplication) BApplication.mContext).getBoxStore().c(User.class).b(userDetail);
                                e.a().a(userDetail);

                                // 查看图片
                                WatchMessagePictureActivity.start(context, message);

                            }
                        });
                    }
                }
            }

            @Override
            public void cancel(int position) {
                // 跳转到开通隐私
                OpenSpecialRightAct.start(context, "2", "3");
            }
        });
    }
}
