/*
 * Converts a system text message payload with the keys fromid, msg, name, newsid, target and time
 * between a JSON object and typed getters and setters. On receipt, parseData saves the raw JSON
 * text to content before reading each field by key. On send, packData builds a fresh JSON object
 * from the six fields. Both methods use the same six key names, so a key added to one must be
 * added to the other to keep packing and parsing in step.
 */
package com.normelor.bingo.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.demo.session.extension.CustomAttachment;

public class SystemTextAttachment extends CustomAttachment {
    private String fromid;
    private String msg;
    private String name;
    private String newsid;
    private String target;
    private String time;
    private String content;

    public SystemTextAttachment() {
        // 6 is passed to the CustomAttachment constructor; the gift and image-and-text classes
        // pass 5 and 7.
        super(6);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Captured first so content reflects the full incoming payload, including any keys not
        // mapped to fields here.
        content = data.toJSONString();
        toJson(true);

        if (data != null && !"".equals(data)) {
            try {
                // Reads run in this order. If one throws, the catch keeps the fields already read,
                // and the later ones keep their previous values, which are null on a fresh
                // instance.
                fromid = data.getString("fromid");
                msg = data.getString("msg");
                name = data.getString("name");
                newsid = data.getString("newsid");
                target = data.getString("target");
                time = data.getString("time");
                Logger.getInstance().log("fromid : " + fromid + "  msg : " + msg + "  name : " + name + "  newsid : " + newsid + "  target : " + target + "  time : " + time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.getInstance().log("收到自定义消息--- data：" + data.toString());
    }

    @Override
    protected JSONObject packData() {
        // content is not included, so a value set through setContent is never sent.
        JSONObject data = new JSONObject();
        try {
            data.put("fromid", getFromid());
            data.put("msg", getMsg());
            data.put("name", getName());
            data.put("newsid", getNewsid());
            data.put("target", getTarget());
            data.put("time", getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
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
        return "SystemTextAttachment{" +
                "fromid='" + fromid + '\'' +
                ", msg='" + msg + '\'' +
                ", name='" + name + '\'' +
                ", newsid='" + newsid + '\'' +
                ", target='" + target + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
