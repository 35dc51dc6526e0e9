// Stand-in for the NetEase video-effect library (video_effect.jar, com.netease.vcloud.video.effect):
// beauty/filter engine. The real one is native GPU code; this one converts between the frame
// formats in plain Java and applies no effect (beauty and filter settings change nothing).
package com.netease.vcloud.video.effect;

import android.content.Context;

public abstract class VideoEffect {

    public enum DataFormat {
        YUV420, NV21, RGBA
    }

    public enum FilterType {
        nature
    }

    public static class YUVData {
        public byte[] data;
        public int width;
        public int height;
    }

    public abstract void init(Context context, boolean useFilter, boolean useBeauty);

    public abstract void unInit();

    public abstract void setBeautyLevel(int level);

    public abstract void setFilterLevel(float level);

    public abstract void setFilterType(FilterType type);

    /** Frame (YUV420 or NV21) -> RGBA bytes. */
    public abstract byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height);

    /** Frame -> I420 frame(s). */
    public abstract YUVData[] TOYUV420(byte[] data, DataFormat format, int width, int height, int rotation,
                                       int degree, int outWidth, int outHeight, boolean mirror, boolean dual);
}
