// Stand-in for the NetEase IM SDK (com.netease.nimlib): sending, history, recent contacts and unread counts.
// Implemented in-process by com.netease.nimlib.impl.MsgServiceImpl.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** setChattingAccount: every conversation is being watched. */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** setChattingAccount: no conversation is being watched. */
    String MSG_CHATTING_ACCOUNT_NONE = null;

    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Messages of anchor's conversation older (QUERY_OLD) or newer than anchor; an empty anchor
     *  (time 0) starts from the newest. */
    List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit,
                                            boolean asc);

    List<RecentContact> queryRecentContactsBlock();

    int getTotalUnreadCount();

    /** Messages received in the watched conversation do not count as unread. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void clearAllUnreadCount();

    /** Deletes every message of the account; the recent list, built from them, empties too. */
    void clearMsgDatabase(boolean clearRecent);

}
