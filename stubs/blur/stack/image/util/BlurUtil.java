// Stand-in for the app's bundled blur helper blur.stack.image.util (origin unknown, not on
// Maven Central): a box blur over the Bitmap's pixels in place of its stack blur.
package blur.stack.image.util;

import android.graphics.Bitmap;

public class BlurUtil {

    /** Blurs with a (2*radius+1)-pixel box; into the bitmap itself when it may be reused and is mutable, else into a copy. Null for radius < 1. */
    public static Bitmap stackBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1 || sentBitmap == null) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        boxPass(pix, tmp, h, w, w, 1, radius);
        boxPass(tmp, pix, w, h, 1, w, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of `lines` rows of `len` pixels (start lineStep apart, pixels step apart) over a sliding window; edges repeat. */
    private static void boxPass(int[] in, int[] out, int lines, int len, int lineStep, int step, int r) {
        int n = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int c = in[base + clamp(k, len) * step];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                int cOut = in[base + clamp(i - r, len) * step];
                int cIn = in[base + clamp(i + r + 1, len) * step];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
