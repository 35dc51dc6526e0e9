// Stand-in for the Umeng share/social SDK (com.umeng.socialize): a share completes only on a
// platform registered with UMShareAPI.registerAccount; on any other it fails as "not installed".
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            // Without a callback this stub shares nothing, while Umeng still carries out the
            // share; the stored activity is never used here either.
            return;
        }
        callback.onStart(platform);
        if (text == null && image == null && web == null) {
            callback.onError(platform, new IllegalArgumentException("nothing to share"));
        } else if (UMShareAPI.account(platform) == null) {
            callback.onError(platform, UMShareAPI.notInstalled(platform));
        } else {
            callback.onResult(platform);
        }
    }
}
