// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), old package layout: user-info cache.
// The IM stand-in keeps no user profiles, so an account's display name is the account itself.
package com.netease.nim.uikit.cache;

public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    /**
     * The UIKit prefers the cached nickname here.
     */
    public String getUserDisplayName(String account) {
        return account;
    }
}
