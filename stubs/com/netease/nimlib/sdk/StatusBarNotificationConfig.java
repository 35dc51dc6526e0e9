// Stand-in for the NetEase IM SDK (com.netease.nimlib): status-bar notification settings (plain data).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean notificationFolded = true;
}
