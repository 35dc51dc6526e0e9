// Stand-in for the NetEase AV-chat SDK (nim-avchat/nrtc, com.netease.nimlib.sdk.avchat): typed call/preview settings (kept, not acted on).
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

public class AVChatParameters {

    public static final class Key<T> {
        private final String name;

        Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final Key<Boolean> KEY_SESSION_LIVE_MODE = new Key<Boolean>("session_live_mode");
    public static final Key<Integer> KEY_SESSION_MULTI_MODE_USER_ROLE = new Key<Integer>("session_multi_mode_user_role");
    public static final Key<String> KEY_VIDEO_ENCODER_MODE = new Key<String>("video_encoder_mode");
    public static final Key<Integer> KEY_VIDEO_QUALITY = new Key<Integer>("video_quality");
    public static final Key<Integer> KEY_VIDEO_FRAME_RATE = new Key<Integer>("video_frame_rate");
    public static final Key<AVChatLiveCompositingLayout> KEY_SESSION_LIVE_COMPOSITING_LAYOUT =
            new Key<AVChatLiveCompositingLayout>("session_live_compositing_layout");
    public static final Key<Integer> KEY_VIDEO_FIXED_CROP_RATIO = new Key<Integer>("video_fixed_crop_ratio");
    public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<Boolean>("video_rotate_in_rending");
    public static final Key<Integer> KEY_VIDEO_CAPTURE_ORIENTATION = new Key<Integer>("video_capture_orientation");
    public static final Key<Boolean> KEY_VIDEO_FRAME_FILTER = new Key<Boolean>("video_frame_filter");

    private final Map<Key<?>, Object> values = new HashMap<Key<?>, Object>();

    public <T> void set(Key<T> key, T value) {
        values.put(key, value);
    }

    public void setBoolean(Key<Boolean> key, boolean value) {
        set(key, value);
    }

    public void setInteger(Key<Integer> key, int value) {
        set(key, value);
    }

    public void setString(Key<String> key, String value) {
        set(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.get(key);
    }
}
