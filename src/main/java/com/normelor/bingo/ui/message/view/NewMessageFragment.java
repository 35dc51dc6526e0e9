/*
 * Reads the recent conversations synchronously from the IM SDK, pairs each one with a cached app
 * profile and shows them in a ListView whose adapter draws the fragment's mList. Changes arrive
 * through an SDK observer that is registered in onCreateView and removed in onDestroyView. Missing
 * profiles are requested from the presenter; its reply reaches the main thread through mHandler
 * and is merged into profiles before the list is rebuilt. Every rebuild also recounts the unread
 * total and broadcasts it inside the app.
 */
package com.normelor.bingo.ui.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.message.bean.AccidBean;
import com.normelor.bingo.ui.message.bean.AccidInfo;
import com.normelor.bingo.ui.message.bean.RecentContactBean;
import com.normelor.bingo.ui.message.presenter.MessagePresenter;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Message tab: the IM recent conversations, each shown with the other user's app profile
 * (fetched through MessagePresenter by IM account). A tap opens the chat. The unread total is
 * broadcast for the tab badge. mHandler also takes 1002 (clear all messages) and 1003 (mark all
 * as read) from a host page.
 */
public class NewMessageFragment extends TFragment implements IMessageView {

    private static final int MSG_CLEAR_ALL = 1002;
    private static final int MSG_READ_ALL = 1003;
    private static final int MSG_PROFILES = 1;

    private Context context;
    private MessagePresenter presenter;
    private ListView listView;
    private View emptyView;
    private RecentAdapter adapter;
    private List<RecentContactBean> mList = new ArrayList<RecentContactBean>();
    /** App profiles by IM account ("bingo" + userid). */
    private Map<String, AccidInfo> profiles = new HashMap<String, AccidInfo>();

    /**
     * Bound to the main looper, so worker-thread replies and host commands all touch mList and
     * profiles on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_ALL:
                    // Each command is followed by refresh, which rebuilds the list from the SDK
                    // and broadcasts the new unread total.
                    msgService().clearMsgDatabase(true);
                    refresh();
                    break;
                case MSG_READ_ALL:
                    msgService().clearAllUnreadCount();
                    refresh();
                    break;
                case MSG_PROFILES:
                    // A later entry for the same account replaces an earlier one. refresh is used
                    // instead of loadRecents, so a reply does not start another profile request.
                    AccidBean bean = (AccidBean) msg.obj;
                    if (bean != null && bean.getUserinfo() != null) {
                        for (AccidInfo info : bean.getUserinfo()) {
                            profiles.put(info.getAccid(), info);
                        }
                    }
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    private Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // The delivered list is ignored; the conversations are queried again, which also
            // requests the profile of any new contact.
            loadRecents();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.ui_message_list, container, false);
        presenter = new MessagePresenter(context, this);
        listView = (ListView) view.findViewById(R.id.msg_list);
        emptyView = view.findViewById(R.id.msg_empty);
        adapter = new RecentAdapter(context, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // show gives the adapter the same list it stores in mList, so this position
                // matches the row that was drawn.
                RecentContactBean item = mList.get(position);
                UserManager.getInstance().setPageTitle(nameOf(item));
                SessionHelper.startP2PSession(getActivity(), item.getRecentContact().getContactId());
            }
        });
        // true registers the observer. The matching call with false in onDestroyView must stay, or
        // the SDK would keep calling into this fragment after its view is gone.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        loadRecents();
        return view;
    }

    @Override
    public void onBaseRefresh() {
        loadRecents();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    private MsgService msgService() {
        return NIMClient.getService(MsgService.class);
    }

    /** Reads the conversations and asks for the profiles not known yet. */
    private void loadRecents() {
        // Nothing is shown until onCreateView has built the adapter, so earlier observer events
        // are dropped.
        if (adapter == null) {
            return;
        }
        // Runs the query on the calling thread; a null result counts as no conversations.
        List<RecentContact> recents = msgService().queryRecentContactsBlock();
        List<RecentContact> unknown = new ArrayList<RecentContact>();
        if (recents != null) {
            for (RecentContact r : recents) {
                // Only accounts without a cached profile are requested. For example, three
                // conversations with two known profiles send one contact, and no request is made
                // when all are known. A failed request leaves those accounts missing, so they are
                // requested again on the next load.
                if (!profiles.containsKey(r.getContactId())) {
                    unknown.add(r);
                }
            }
        }
        if (!unknown.isEmpty()) {
            presenter.getAccidInfo(unknown);
        }
        // The list appears at once with the profiles already known; the names fill in when
        // MSG_PROFILES arrives.
        show(recents);
    }

    private void refresh() {
        if (adapter != null) {
            show(msgService().queryRecentContactsBlock());
        }
    }

    private void show(List<RecentContact> recents) {
        List<RecentContactBean> list = new ArrayList<RecentContactBean>();
        int unread = 0;
        if (recents != null) {
            for (RecentContact r : recents) {
                RecentContactBean bean = new RecentContactBean();
                bean.setRecentContact(r);
                bean.setUserInfo(profiles.get(r.getContactId()));
                list.add(bean);
                unread += r.getUnreadCount();
            }
        }
        // mList is replaced with a new list rather than edited, and both the click handler and
        // getView read this field.
        mList = list;
        adapter.setList(mList);
        // The empty view shows for a null or empty query result.
        emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        if (getActivity() != null) {
            // setPackage keeps the broadcast inside this app. The extra is the sum of every
            // conversation's unread count, recomputed on each show.
            Intent intent = new Intent("com.normelor.bingo.ACTION_UNREAD_NUMBER");
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("unreadnumber", unread);
            getActivity().sendBroadcast(intent);
        }
    }

    private String nameOf(RecentContactBean item) {
        AccidInfo info = item.getUserInfo();
        if (info != null && !TextUtils.isEmpty(info.getNickname())) {
            return info.getNickname();
        }
        return item.getRecentContact().getContactId();
    }

    /** Called on the presenter's worker thread. */
    @Override
    public void loadListData(AccidBean accidBean) {
        // Hands the reply to mHandler instead of touching profiles on this thread.
        mHandler.obtainMessage(MSG_PROFILES, accidBean).sendToTarget();
    }

    /** The list stays as it is, with account ids in place of names. */
    @Override
    public void netError() {
    }

    private class RecentAdapter extends BaseListAdapter<RecentContactBean> {
        /**
         * One formatter per adapter; it is used only from getView on the UI thread.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        RecentAdapter(Context context, List<RecentContactBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ui_message_item, parent, false);
            }
            RecentContactBean item = mList.get(position);
            RecentContact recent = item.getRecentContact();
            ImageView icon = (ImageView) convertView.findViewById(R.id.msg_item_icon);
            TextView unread = (TextView) convertView.findViewById(R.id.msg_item_unread);
            ((TextView) convertView.findViewById(R.id.msg_item_name)).setText(nameOf(item));
            String content = recent.getContent();
            ((TextView) convertView.findViewById(R.id.msg_item_content)).setText(TextUtils.isEmpty(content) ? "[消息]" : content);
            ((TextView) convertView.findViewById(R.id.msg_item_time)).setText(format.format(new Date(recent.getTime())));
            int count = recent.getUnreadCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show as 99, and the badge is hidden at zero.
            unread.setText(count > 99 ? "99" : String.valueOf(count));
            // Cleared first because convertView is reused; otherwise a row without an icon would
            // keep the previous row's picture.
            icon.setImageDrawable(null);
            if (item.getUserInfo() != null && !TextUtils.isEmpty(item.getUserInfo().getIcon())) {
                // The icon string passes through UserManager.encryptByUnicode before ImageLoader
                // loads it into the view.
                ImageLoader.getInstance().displayImage(UserManager.getInstance().encryptByUnicode(item.getUserInfo().getIcon()), icon);
            }
            return convertView;
        }
    }
}
