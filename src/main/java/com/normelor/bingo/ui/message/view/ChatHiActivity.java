/*
 * Shows a list of greeting phrases and, when one is tapped, hands it on by broadcast and closes.
 * initData first fills two parallel lists of JSON keys and values from the copy stored in
 * PrefsHelper, then requests a fresh set from the server. Both paths refill the same two list
 * objects and post message 1 to mHandler, which shuffles the phrases and binds or refreshes the
 * adapter. A loading dialog is shown during the request and is closed either by a successful reply
 * or by a delayed message 0 five seconds later. The ModuleProxy methods send a chat message
 * through the NIM message service with push settings attached.
 */
package com.normelor.bingo.ui.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.message.adapter.CharHiAdapter2;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatHiActivity extends Activity implements XListView.XListViewListener, ModuleProxy {
    private Context context = ChatHiActivity.this;
    private ImageView btn_cancel;
    /**
     * Set from the "account" extra in onCreate, so it becomes null when the launching intent has
     * no such extra.
     */
    private String account = "";
    private CharHiAdapter2 charHiAdapter;
    /**
     * Keys and values are added in step, but message 1 shuffles only chatTextList, so after it
     * runs the two lists are no longer paired by index; tap handling reads chatTextList alone.
     */
    private List<String> chatIdList;
    private List<String> chatTextList;
    private XListView listView;
    private DataCache cache;
    private LoadingDialog loadDialog = null;

    /**
     * Launch helper; the account travels under the "account" extra that onCreate reads back.
     */
    public static void startChatHiActivity(Context context, String account) {
        Intent intent = new Intent(context, ChatHiActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_hi);
        cache = DataCache.getInstance(context);
        account = getIntent().getStringExtra("account");
        // initData runs before initView even though message 1 uses listView; this works because
        // handler messages are handled only after onCreate returns, by which time initView has
        // assigned listView.
        initData();
        initView();
    }

    public void initData() {
        loadDialog = new LoadingDialog(this);
        loadDialog.setLabel("\u6b63\u5728\u52a0\u8f7d...");
        chatIdList = new ArrayList<String>();
        chatTextList = new ArrayList<String>();
        // A null value means nothing is stored yet, so the list stays empty until the server
        // replies; stored text that fails to parse is caught here and also leaves the lists empty.
        if (PrefsHelper.getString("com.normelor.bing.chat_hi") != null) {
            try {
                JSONObject json = new JSONObject(PrefsHelper.getString("com.normelor.bing.chat_hi"));
                Iterator it = json.keys();
                // Each key/value pair becomes one row in JSONObject key order, which message 1
                // then reorders.
                while (it.hasNext()) {
                    String key = it.next().toString();
                    String value = json.optString(key);
                    chatIdList.add(key);
                    chatTextList.add(value);
                }
                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadDialog.show();
        // Fallback close: onError and onException never touch the dialog, so if no successful
        // reply dismisses it within 5000 ms, message 0 does.
        mHandler.sendEmptyMessageDelayed(0, 5000);
        getChatData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.listView);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the list header row, so row 1 maps to phrase index 0; taps on
                // the header are ignored.
                if (chatTextList != null && position >= 1) {
                    // The chosen phrase goes out as a broadcast with action
                    // com.normelor.bingo.msg_send_hi and extra "chat_hi"; this screen then closes.
                    Intent i = new Intent("com.normelor.bingo.msg_send_hi");
                    i.putExtra("chat_hi",chatTextList.get(position-1));
                    sendBroadcast(i);
                    finish();
                }
            }
        });
        // Both gestures are off, so onRefresh and onLoadMore only ever stop the list indicators.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        appendPushConfig(msg);
        UserManager.getInstance().lastTag = msg.getUuid();
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * With no custom push provider registered in NimUIKitImpl the message is left as it is;
     * otherwise its push text and payload are both set from what the provider computes for it.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);
            message.setPushContent(content);
            message.setPushPayload(payload);
        }
    }


    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    /**
     * Message 1 binds the phrases and message 0 closes the loading dialog; any other code is
     * ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The adapter is created once and later loads only notify it; that suffices
                    // because both lists are cleared and refilled in place and never reassigned,
                    // so the list passed to the adapter stays the one being shuffled.
                    Collections.shuffle(chatTextList);
                    if (charHiAdapter == null) {
                        charHiAdapter = new CharHiAdapter2(ChatHiActivity.this, chatTextList);
                        listView.setAdapter(charHiAdapter);
                    } else {
                        charHiAdapter.notifyDataSetChanged();
                    }
                    break;
                case 0:
                    // Skipped when the activity is finishing or the dialog is already gone, e.g.
                    // when a reply closed it before the 5000 ms timer fired.
                    if (!isFinishing() && loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 获取招呼语列表，缓存后刷新显示
     */
    public void getChatData() {
        try {
            RequestManager.getInstance().requestJson(ApiUrls.greetSetUrl, null,
                    new ResultListener() {
                        private JSONObject jsonObject;

                        @Override
                        public void onSuccess(String result, String code) {
                            Logger.getInstance().log("getChatData------result : " + result.toString());
                            try {
                                if (loadDialog != null && loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                                // A reply that fails to parse leaves the lists and the cache as
                                // they were.
                                jsonObject = new JSONObject(result);
                                // Clearing happens only after the reply parses; the raw reply is
                                // then stored under the same PrefsHelper key initData reads, so
                                // the next visit starts from this set.
                                chatIdList.clear();
                                chatTextList.clear();
                                PrefsHelper.putString("com.normelor.bing.chat_hi", result.toString());
                                Iterator it = jsonObject.keys();
                                while (it.hasNext()) {
                                    String key = it.next().toString();
                                    String value = jsonObject.optString(key);
                                    chatIdList.add(key);
                                    chatTextList.add(value);
                                }
                                // The rebind goes through message 1 so it runs on mHandler rather
                                // than inside this callback.
                                mHandler.sendEmptyMessage(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onException(String code, String errorMsg) {
                            // Shows the server's error text as a toast; the loading dialog is left
                            // for the delayed message 0 to close.
                            ToastUtils.getInstance().showTipToast(context, errorMsg);
                        }

                    }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
