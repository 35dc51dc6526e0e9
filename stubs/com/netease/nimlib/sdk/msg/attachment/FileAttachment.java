// Stand-in for the NetEase IM SDK (com.netease.nimlib): attachment backed by a file. The file stays where it
// is (everything runs in one process), so its local path is also where the receiver finds it.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String thumbPath;
    protected long size;
    protected String displayName;
    protected String extension;
    protected String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Local thumbnail file, or null when there is none. */
    public String getThumbPath() {
        return thumbPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected void save(JSONObject json) throws JSONException {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            json.put("size", size);
            if (displayName != null) {
                json.put("name", displayName);
            }
            if (extension != null) {
                json.put("ext", extension);
            }
            if (url != null) {
                json.put("url", url);
            }
            save(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
