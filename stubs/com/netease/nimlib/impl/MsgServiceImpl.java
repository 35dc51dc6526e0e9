// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process message store, one per logged-in account.
// Sent messages are kept (status success while logged in); receive() lets a test deliver an
// incoming message. Recent contacts and unread counts are computed from the kept messages.
package com.netease.nimlib.impl;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgServiceImpl implements MsgService, MsgServiceObserve {

    private static MsgServiceImpl instance;

    private static final Comparator<IMMessageImpl> BY_TIME = new Comparator<IMMessageImpl>() {
        @Override
        public int compare(IMMessageImpl a, IMMessageImpl b) {
            if (a.getTime() != b.getTime()) {
                return a.getTime() < b.getTime() ? -1 : 1;
            }
            return a.seq < b.seq ? -1 : (a.seq == b.seq ? 0 : 1);
        }
    };

    /** owner account -> its messages */
    private final Map<String, List<IMMessageImpl>> stores = new HashMap<String, List<IMMessageImpl>>();
    private final Observers<List<IMMessage>> receiveObservers = new Observers<List<IMMessage>>();
    private final Observers<IMMessage> statusObservers = new Observers<IMMessage>();
    private final Observers<List<RecentContact>> recentObservers = new Observers<List<RecentContact>>();
    private MsgAttachmentParser parser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType;

    public static synchronized MsgServiceImpl get() {
        if (instance == null) {
            instance = new MsgServiceImpl();
        }
        return instance;
    }

    /**
     * Delivers an incoming message to the logged-in account, as the server would: the sender is the
     * conversation's account (P2P), a custom attachment goes through its wire form and the
     * registered parser, and the message is unread unless its conversation is being watched.
     */
    public static void receive(IMMessage msg) {
        get().deliver(impl(msg));
    }

    private void deliver(IMMessageImpl m) {
        RecentContact recent;
        synchronized (this) {
            m.setDirect(MsgDirectionEnum.In);
            if (m.getSessionType() == SessionTypeEnum.P2P) {
                m.setFromAccount(m.getSessionId());
            }
            m.setStatus(MsgStatusEnum.success);
            if (m.getMsgType() == MsgTypeEnum.custom && m.getAttachment() != null && parser != null) {
                m.setAttachment(parser.parse(m.getAttachment().toJson(true)));
            }
            m.unread = !isChatting(m.getSessionId(), m.getSessionType());
            add(m);
            recent = recentOf(m.getSessionId(), m.getSessionType());
        }
        List<IMMessage> list = new ArrayList<IMMessage>();
        list.add(m);
        receiveObservers.notify(list);
        recentObservers.notify(Collections.singletonList(recent));
    }

    private static IMMessageImpl impl(IMMessage msg) {
        if (!(msg instanceof IMMessageImpl)) {
            throw new IllegalArgumentException("build messages with MessageBuilder");
        }
        return (IMMessageImpl) msg;
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private static boolean sameSession(IMMessage m, String sessionId, SessionTypeEnum type) {
        return TextUtils.equals(m.getSessionId(), sessionId) && m.getSessionType() == type;
    }

    private List<IMMessageImpl> store() {
        String owner = AuthServiceImpl.get().getAccount();
        owner = owner == null ? "" : owner;
        List<IMMessageImpl> list = stores.get(owner);
        if (list == null) {
            list = new ArrayList<IMMessageImpl>();
            stores.put(owner, list);
        }
        return list;
    }

    private void add(IMMessageImpl m) {
        List<IMMessageImpl> list = store();
        if (!list.contains(m)) {
            list.add(m);
        }
    }

    private boolean isChatting(String sessionId, SessionTypeEnum type) {
        return MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (chattingAccount != null && chattingAccount.equals(sessionId) && chattingType == type);
    }

    /**
     * resend is ignored in this stub. Success or failure depends only on whether the account is in
     * LOGINED state when the call is made, and no message ever reaches a server. The NetEase SDK
     * sends the message to its server instead.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        IMMessageImpl m = impl(msg);
        boolean online;
        RecentContact recent;
        synchronized (this) {
            online = AuthServiceImpl.get().getStatus() == StatusCode.LOGINED;
            m.setDirect(MsgDirectionEnum.Out);
            m.setFromAccount(AuthServiceImpl.get().getAccount());
            m.setStatus(online ? MsgStatusEnum.success : MsgStatusEnum.fail);
            add(m);
            recent = recentOf(m.getSessionId(), m.getSessionType());
        }
        statusObservers.notify(m);
        recentObservers.notify(Collections.singletonList(recent));
        return online ? NimFuture.<Void>success(null) : NimFuture.<Void>failure(ResponseCode.RES_ETIMEOUT);
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        List<IMMessageImpl> session = new ArrayList<IMMessageImpl>();
        for (IMMessageImpl m : store()) {
            if (sameSession(m, anchor.getSessionId(), anchor.getSessionType())) {
                session.add(m);
            }
        }
        Collections.sort(session, BY_TIME);
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<IMMessageImpl> side = new ArrayList<IMMessageImpl>();
        int at = -1;
        for (int i = 0; i < session.size(); i++) {
            if (session.get(i).isTheSame(anchor)) {
                at = i;
            }
        }
        for (int i = 0; i < session.size(); i++) {
            IMMessageImpl m = session.get(i);
            boolean keep;
            if (at >= 0) {
                keep = old ? i < at : i > at;
            } else if (anchor.getTime() == 0) {
                keep = true; // an empty anchor starts from the newest (or the oldest) end
            } else {
                keep = old ? m.getTime() <= anchor.getTime() : m.getTime() >= anchor.getTime();
            }
            if (keep) {
                side.add(m);
            }
        }
        // the 'limit' messages nearest to the anchor
        if (limit > 0 && side.size() > limit) {
            side = old ? side.subList(side.size() - limit, side.size()) : side.subList(0, limit);
        }
        List<IMMessage> result = new ArrayList<IMMessage>(side);
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    /** Newest conversation first. */
    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        Map<String, IMMessageImpl> last = new LinkedHashMap<String, IMMessageImpl>();
        for (IMMessageImpl m : store()) {
            String k = key(m.getSessionId(), m.getSessionType());
            IMMessageImpl prev = last.get(k);
            if (prev == null || BY_TIME.compare(m, prev) > 0) {
                last.put(k, m);
            }
        }
        List<IMMessageImpl> lasts = new ArrayList<IMMessageImpl>(last.values());
        Collections.sort(lasts, Collections.reverseOrder(BY_TIME));
        List<RecentContact> result = new ArrayList<RecentContact>();
        for (IMMessageImpl m : lasts) {
            result.add(recentOf(m.getSessionId(), m.getSessionType()));
        }
        return result;
    }

    /** The conversation's entry: its newest message and its unread count. */
    private RecentContact recentOf(String sessionId, SessionTypeEnum type) {
        IMMessageImpl newest = null;
        int unread = 0;
        for (IMMessageImpl m : store()) {
            if (sameSession(m, sessionId, type)) {
                if (newest == null || BY_TIME.compare(m, newest) > 0) {
                    newest = m;
                }
                if (m.unread) {
                    unread++;
                }
            }
        }
        return newest == null ? null : new RecentContactImpl(newest, unread);
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int n = 0;
        for (IMMessageImpl m : store()) {
            if (m.unread) {
                n++;
            }
        }
        return n;
    }

    /** Marks the matching messages read (all when sessionId is null) and tells the recent-contact
     *  observers about each conversation that changed. */
    private void markRead(String sessionId, SessionTypeEnum type) {
        List<RecentContact> changed = new ArrayList<RecentContact>();
        synchronized (this) {
            Map<String, IMMessageImpl> touched = new LinkedHashMap<String, IMMessageImpl>();
            for (IMMessageImpl m : store()) {
                if (m.unread && (sessionId == null || sameSession(m, sessionId, type))) {
                    m.unread = false;
                    touched.put(key(m.getSessionId(), m.getSessionType()), m);
                }
            }
            for (IMMessageImpl m : touched.values()) {
                changed.add(recentOf(m.getSessionId(), m.getSessionType()));
            }
        }
        if (!changed.isEmpty()) {
            recentObservers.notify(changed);
        }
    }

    /** Watching a conversation also clears its unread count. */
    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = account;
            chattingType = sessionType;
        }
        if (MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            markRead(null, null);
        } else if (account != null) {
            markRead(account, sessionType);
        }
    }

    @Override
    public void clearAllUnreadCount() {
        markRead(null, null);
    }

    /**
     * clearRecent is ignored in this stub. Recent contacts are computed from the kept messages, so
     * clearing the store always clears them too. In the NetEase SDK, the flag decides whether
     * recent contacts are also cleared.
     */
    @Override
    public synchronized void clearMsgDatabase(boolean clearRecent) {
        store().clear();
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.register(observer, register);
    }
}
