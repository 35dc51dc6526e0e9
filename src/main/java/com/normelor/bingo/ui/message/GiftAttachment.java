/*
 * Moves a gift message payload between a JSON object and typed fields for the CustomAttachment
 * base, using the keys giftId, giftTitle, giftUrl and giftNums. parseData keeps the raw JSON text
 * in content and then reads each key into its field. packData builds a new JSON object from the
 * current field values under the same four keys, so a packed object parses back to the same
 * values.
 */
package com.normelor.bingo.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

public class GiftAttachment extends CustomAttachment {

    private String giftId;
    private String giftTitle;
    private String giftUrl;
    private String giftNums;
    private String content;

    public GiftAttachment() {
        // Passes 5 to the CustomAttachment constructor; GraphicAttachment passes 7 and
        // SystemTextAttachment passes 6, so each subclass hands the base a different value.
        super(5);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Stored before any field is read, so content holds the whole payload text, including keys
        // this class does not map.
        content = data.toJSONString();
        toJson(true);

        if (data != null && !"".equals(data)) {
            try {
                // A missing key yields null from getString. If a read throws, the catch keeps the
                // fields already read and leaves the later ones as they were.
                giftId = data.getString("giftId");
                giftTitle = data.getString("giftTitle");
                giftUrl = data.getString("giftUrl");
                giftNums = data.getString("giftNums");
                Logger.getInstance().log("giftId : " + giftId + "  giftTitle : " + giftTitle + "  giftUrl : " + giftUrl + "  giftNums : " + giftNums);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.getInstance().log("收到自定义消息--- data：" + data.toString());
    }

    @Override
    protected JSONObject packData() {
        // content is not written here, so it is only ever filled by parseData.
        JSONObject data = new JSONObject();
        try {
            data.put("giftId",getGiftId());
            data.put("giftTitle",getGiftTitle());
            data.put("giftUrl",getGiftUrl());
            data.put("giftNums",getGiftNums());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftNums() {
        return giftNums;
    }

    public void setGiftNums(String giftNums) {
        this.giftNums = giftNums;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "GiftAttachment{" +
                "giftId='" + giftId + '\'' +
                ", giftTitle='" + giftTitle + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", giftNums='" + giftNums + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
