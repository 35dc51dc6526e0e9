// Stand-in for the NetEase IM SDK (com.netease.nimlib): builds outgoing messages from the logged-in account.
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.impl.IMMessageImpl;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl msg = IMMessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.text);
        msg.setContent(text);
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               String displayName) {
        ImageAttachment att = new ImageAttachment();
        att.setPath(file.getPath());
        att.setSize(file.length());
        att.setDisplayName(displayName);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        att.setExtension(dot >= 0 ? name.substring(dot + 1) : "");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        att.setWidth(Math.max(opts.outWidth, 0));
        att.setHeight(Math.max(opts.outHeight, 0));
        IMMessageImpl msg = IMMessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.image);
        msg.setAttachment(att);
        return msg;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        IMMessageImpl msg = IMMessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.custom);
        msg.setContent(content);
        msg.setAttachment(attachment);
        return msg;
    }

    /** A message that only marks a conversation and a time, used as a query anchor. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessageImpl msg = IMMessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.undef);
        msg.setUuid("");
        msg.setTime(time);
        return msg;
    }
}
