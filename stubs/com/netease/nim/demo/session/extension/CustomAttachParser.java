// Stand-in for the NetEase IM demo glue (com.netease.nim.demo): turns the wire form of a custom
// attachment back into the app's attachment class (registered with MsgService at start).
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.normelor.bingo.ui.message.EarnAttachment;
import com.normelor.bingo.ui.message.GiftAttachment;
import com.normelor.bingo.ui.message.GraphicAttachment;
import com.normelor.bingo.ui.message.SystemTextAttachment;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /** The attachment for json, or null for an unknown type or bad JSON. */
    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment;
        JSONObject object;
        try {
            object = JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
        if (object == null || object.getInteger(KEY_TYPE) == null) {
            return null;
        }
        switch (object.getInteger(KEY_TYPE)) {
            case 5:
                attachment = new GiftAttachment();
                break;
            case 6:
                attachment = new SystemTextAttachment();
                break;
            case 7:
                attachment = new GraphicAttachment();
                break;
            case 8:
                attachment = new EarnAttachment();
                break;
            // An unknown type gives null in this stub, whereas the NIM demo's parser falls back to
            // a DefaultCustomAttachment, so such messages still reach the list as a generic
            // attachment.
            default:
                return null;
        }
        attachment.fromJson(object.getJSONObject(KEY_DATA));
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
