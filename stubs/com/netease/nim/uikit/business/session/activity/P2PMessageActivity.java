// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the 1:1 chat screen. It lists the
// conversation's messages (each through the view holder registered for its attachment class, text
// and unregistered ones as plain text), offers the input-panel actions it is started with as
// buttons, and sends the typed text. Views are built in code. As the app's chat host it also sends
// the greeting and the gift that the app's screens broadcast (msg_send_hi, msg_send_gift_success),
// and shows a tapped gift (show.gift of the app's MsgViewHolderGift) in the app's GiftImageActivity.
// Each message it sends counts towards the app's daily message task (PrefsHelper.MESSAGE_COUNT).
package com.netease.nim.uikit.business.session.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.UserChatInfo;
import com.normelor.bingo.ui.discover.view.GiftImageActivity;
import com.normelor.bingo.ui.message.GiftAttachment;

import java.util.ArrayList;
import java.util.List;

public class P2PMessageActivity extends UI implements ModuleProxy {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_ACTIONS = "actions";
    private static final int HISTORY_LIMIT = 100;
    private static final String ACTION_SEND_HI = "com.normelor.bingo.msg_send_hi";
    private static final String ACTION_GIFT_SENT = "com.normelor.bingo.msg_send_gift_success";
    private static final String ACTION_SHOW_GIFT = "com.normelor.show.gift";

    private String account;
    private Container container;
    private MessageAdapter adapter;
    private ListView messageList;
    private EditText input;

    /**
     * This stub takes the action list directly, whereas the NIM UIKit's start takes a
     * SessionCustomization (whose actions it reads) and an anchor message.
     */
    public static void start(Context context, String account, ArrayList<BaseAction> actions) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_ACTIONS, actions);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // the app's chat info (its picture gate charges that peer) is kept only when the app set it for this peer
        UserChatInfo chatInfo = UserManager.getInstance().getUserChatInfo();
        if (chatInfo != null && !account.equals(chatInfo.accid)) {
            UserManager.getInstance().setUserChatInfo(null);
        }
        container = new Container(this, account, SessionTypeEnum.P2P, this);
        setTitle(account);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText(account);
        root.addView(title);

        adapter = new MessageAdapter();
        messageList = new ListView(this);
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        List<BaseAction> actions = (List<BaseAction>) getIntent().getSerializableExtra(EXTRA_ACTIONS);
        if (actions != null && !actions.isEmpty()) {
            LinearLayout actionBar = new LinearLayout(this);
            for (int i = 0; i < actions.size(); i++) {
                actionBar.addView(actionButton(actions.get(i), i));
            }
            HorizontalScrollView scroll = new HorizontalScrollView(this);
            scroll.addView(actionBar);
            root.addView(scroll);
        }

        LinearLayout inputBar = new LinearLayout(this);
        input = new EditText(this);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
                    input.setText("");
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        setContentView(root);

        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(incomingObserver, true);
        observe.observeMsgStatus(statusObserver, true);
        IntentFilter filter = new IntentFilter(ACTION_SEND_HI);
        filter.addAction(ACTION_GIFT_SENT);
        filter.addAction(ACTION_SHOW_GIFT);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
        loadMessages();
    }

    /**
     * ChatHiActivity's chosen phrase goes out as text, SendGiftActivity's gift as a gift message; a
     * tapped gift opens GiftImageActivity with the tap's extras.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SEND_HI.equals(intent.getAction())) {
                sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, intent.getStringExtra("chat_hi")));
            } else if (ACTION_SHOW_GIFT.equals(intent.getAction())) {
                startActivity(new Intent(P2PMessageActivity.this, GiftImageActivity.class).putExtras(intent));
                overridePendingTransition(0, 0);
            } else {
                GiftAttachment gift = new GiftAttachment();
                gift.setGiftId(intent.getStringExtra("giftId"));
                gift.setGiftTitle(intent.getStringExtra("giftTitle"));
                gift.setGiftUrl(intent.getStringExtra("giftUrl"));
                gift.setGiftNums(intent.getStringExtra("giftNums"));
                sendMessage(MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, gift.getGiftTitle(), gift));
            }
        }
    };

    private Button actionButton(final BaseAction action, int index) {
        action.setIndex(index);
        Button button = new Button(this);
        // An action without a title string (e.g. AVChatAction) is labelled with its class name.
        button.setText(action.getTitleId() != 0 ? getString(action.getTitleId()) : action.getClass().getSimpleName());
        if (action.getIconResId() != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.setContainer(container);
                action.onClick();
            }
        });
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Watching the conversation also clears its unread count.
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(incomingObserver, false);
        observe.observeMsgStatus(statusObserver, false);
        unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    private boolean inSession(IMMessage message) {
        return message.getSessionType() == SessionTypeEnum.P2P && TextUtils.equals(account, message.getSessionId());
    }

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                if (inSession(m)) {
                    loadMessages();
                    return;
                }
            }
        }
    };

    /** Messages sent by anyone (also the actions) in this conversation. */
    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (inSession(message)) {
                loadMessages();
            }
        }
    };

    /**
     * Every incoming or status event in this stub reloads the whole list (up to the 100 newest
     * messages), with no paging, whereas the NIM UIKit's list loads older messages page by page as
     * the user scrolls up.
     */
    private void loadMessages() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0);
        adapter.setNewData(NIMClient.getService(MsgService.class).queryMessageListExBlock(anchor, QueryDirectionEnum.QUERY_OLD, HISTORY_LIMIT, true));
        messageList.setSelection(adapter.getCount() - 1);
    }

    @Override
    public boolean sendMessage(IMMessage msg) {
        CustomPushContentProvider provider = NimUIKitImpl.getCustomPushContentProvider();
        if (provider != null) {
            msg.setPushContent(provider.getPushContent(msg));
            msg.setPushPayload(provider.getPushPayload(msg));
        }
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
        PrefsHelper.putInt(PrefsHelper.MESSAGE_COUNT, PrefsHelper.getInt(PrefsHelper.MESSAGE_COUNT, 0) + 1);
        return true;
    }

    /**
     * This stub leaves the body empty, so the list does not move; the NIM UIKit scrolls the
     * message list to the bottom here.
     */
    @Override
    public void onInputPanelExpand() {
    }

    /**
     * This stub leaves the body empty; the NIM UIKit collapses the input panel here.
     */
    @Override
    public void shouldCollapseInputPanel() {
    }

    /**
     * The value is fixed at false in this stub, so long-press menus never open; the NIM UIKit
     * returns whether the input panel is not recording.
     */
    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    /** One item per message, built by the registered view holder or as plain text. */
    private class MessageAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {
        /**
         * This stub builds a fresh holder and view for every row and ignores convertView, whereas
         * the NIM UIKit shows messages in a RecyclerView that reuses holders by view type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IMMessage message = getItem(position);
            Class<? extends MsgViewHolderBase> holderClass = NimUIKitImpl.getMsgItemViewHolder(message.getAttachment());
            if (holderClass != null) {
                MsgViewHolderBase holder;
                try {
                    holder = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + holderClass, e);
                }
                View item = holder.createView(parent);
                holder.bindMessage(message);
                return item;
            }
            TextView text = new TextView(parent.getContext());
            boolean received = message.getDirect() == MsgDirectionEnum.In;
            text.setText(message.getFromAccount() + ": " + message.getContent());
            text.setGravity(received ? android.view.Gravity.START : android.view.Gravity.END);
            return text;
        }
    }
}
