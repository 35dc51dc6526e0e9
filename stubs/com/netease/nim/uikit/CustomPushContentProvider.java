// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), old package layout: custom push text
// and payload of an outgoing message.
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

public interface CustomPushContentProvider {
    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
