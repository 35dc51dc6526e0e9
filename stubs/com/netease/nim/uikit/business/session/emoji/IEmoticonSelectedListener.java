// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): callback of the emoticon picker.
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
