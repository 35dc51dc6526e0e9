// Stand-in for the Umeng share/social SDK (com.umeng.socialize): the platforms the app names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, FACEBOOK, TWITTER, LINKEDIN, KAKAO, VKONTAKTE, DROPBOX, GENERIC;

    public SnsPlatform toSnsPlatform() {
        SnsPlatform p = new SnsPlatform();
        p.mPlatform = this;
        p.mKeyword = toString();
        p.mShowWord = toString();
        return p;
    }
}
