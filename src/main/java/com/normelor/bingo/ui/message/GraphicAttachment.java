/*
 * Maps an image-and-text message payload with the keys image, msg, target and time between JSON
 * and typed fields for the CustomAttachment base. parseData copies the raw JSON text into content
 * and then reads each key. packData writes the four fields back under the same keys, so an
 * instance parsed from a payload packs back to an object with the same four values.
 */
package com.normelor.bingo.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

/**
 * 说明：图文消息
 */

public class GraphicAttachment extends CustomAttachment {

    private String image;
    private String msg;
    private String target;
    private String time;
    private String content;

    public GraphicAttachment() {
        // 7 goes to the CustomAttachment constructor, unlike the 5 and 6 used by the gift and
        // system-text attachments.
        super(7);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Taken before the field reads, so content keeps every key of the payload, not just the
        // four mapped below.
        content = data.toJSONString();
        toJson(true);

        if (data != null && !"".equals(data)) {
            try {
                // A key absent from the payload leaves its field null. fastjson's getString
                // returns a non-string value as its text, so a numeric time of 1500 becomes
                // "1500".
                image = data.getString("image");
                msg = data.getString("msg");
                target = data.getString("target");
                time = data.getString("time");
                Logger.getInstance().log("image : " + image + "  msg : " + msg + "  target : " + target + "  time : " + time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.getInstance().log("收到自定义消息--- data：" + data.toString());
    }

    @Override
    protected JSONObject packData() {
        // content is left out, so setContent changes only what getContent and toString report,
        // never the packed payload.
        JSONObject data = new JSONObject();
        try {
            data.put("image", getImage());
            data.put("msg", getMsg());
            data.put("target", getTarget());
            data.put("time", getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "GraphicAttachment{" +
                "image='" + image + '\'' +
                ", msg='" + msg + '\'' +
                ", target='" + target + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
