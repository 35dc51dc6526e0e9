// Stand-in for the app's bundled blur helper imageblur.fast.bitmap.util (origin unknown, not on
// Maven Central): a box blur over the Bitmap's pixels, one horizontal and one vertical pass.
package imageblur.fast.bitmap.util;

import android.graphics.Bitmap;

public class BlurUtil {

    /** The same box blur as the stand-in of blur.stack.image.util. */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        return blur.stack.image.util.BlurUtil.stackBlur(sentBitmap, radius, canReuseInBitmap);
    }
}
