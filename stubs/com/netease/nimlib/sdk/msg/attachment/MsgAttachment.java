// Stand-in for the NetEase IM SDK (com.netease.nimlib): message attachment.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** @param send true for the form sent over the wire, false for local storage */
    String toJson(boolean send);
}
