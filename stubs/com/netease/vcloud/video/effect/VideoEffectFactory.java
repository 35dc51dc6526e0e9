// Stand-in for the NetEase video-effect library (video_effect.jar, com.netease.vcloud.video.effect):
// makes the effect engine.
package com.netease.vcloud.video.effect;

import android.content.Context;

public class VideoEffectFactory {

    public static VideoEffect getVCloudEffect() {
        return new JavaVideoEffect();
    }

    /** Format conversion only (BT.601), frame size unchanged; rotation and scaling are not done. */
    static class JavaVideoEffect extends VideoEffect {
        private boolean ready;

        @Override
        public void init(Context context, boolean useFilter, boolean useBeauty) {
            ready = true;
        }

        @Override
        public void unInit() {
            ready = false;
        }

        @Override
        public void setBeautyLevel(int level) {
        }

        @Override
        public void setFilterLevel(float level) {
        }

        @Override
        public void setFilterType(FilterType type) {
        }

        @Override
        public byte[] filterBufferToRGBA(DataFormat format, byte[] data, int w, int h) {
            if (!ready) {
                return null;
            }
            byte[] out = new byte[w * h * 4];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int yy = (data[y * w + x] & 0xff) - 16;
                    int u;
                    int v;
                    int c = (y / 2) * (w / 2) + x / 2;
                    if (format == DataFormat.NV21) {
                        int vu = w * h + (y / 2) * w + (x / 2) * 2;
                        v = (data[vu] & 0xff) - 128;
                        u = (data[vu + 1] & 0xff) - 128;
                    } else {
                        u = (data[w * h + c] & 0xff) - 128;
                        v = (data[w * h + w * h / 4 + c] & 0xff) - 128;
                    }
                    int i = (y * w + x) * 4;
                    out[i] = clamp((298 * yy + 409 * v + 128) >> 8);
                    out[i + 1] = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                    out[i + 2] = clamp((298 * yy + 516 * u + 128) >> 8);
                    out[i + 3] = (byte) 0xff;
                }
            }
            return out;
        }

        /**
         * The mirror and dual flags are ignored too, so the array always holds one frame at the
         * input size, whereas the library mirrors the output when mirror is set.
         */
        @Override
        public YUVData[] TOYUV420(byte[] data, DataFormat format, int w, int h, int rotation, int degree,
                                  int outWidth, int outHeight, boolean mirror, boolean dual) {
            if (!ready) {
                return null;
            }
            int frame = w * h;
            byte[] out = new byte[frame * 3 / 2];
            if (format == DataFormat.YUV420) {
                System.arraycopy(data, 0, out, 0, out.length);
            } else if (format == DataFormat.NV21) {
                System.arraycopy(data, 0, out, 0, frame);
                for (int c = 0; c < frame / 4; c++) {
                    out[frame + c] = data[frame + 2 * c + 1];
                    out[frame + frame / 4 + c] = data[frame + 2 * c];
                }
            } else {
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int i = (y * w + x) * 4;
                        int r = data[i] & 0xff;
                        int g = data[i + 1] & 0xff;
                        int b = data[i + 2] & 0xff;
                        out[y * w + x] = clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                        if (y % 2 == 0 && x % 2 == 0) {
                            int c = (y / 2) * (w / 2) + x / 2;
                            out[frame + c] = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                            out[frame + frame / 4 + c] = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                        }
                    }
                }
            }
            YUVData yuv = new YUVData();
            yuv.data = out;
            yuv.width = w;
            yuv.height = h;
            return new YUVData[]{yuv};
        }

        private static byte clamp(int v) {
            return (byte) (v < 0 ? 0 : (v > 255 ? 255 : v));
        }
    }
}
