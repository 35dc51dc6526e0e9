// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoder is Android-native and
// cannot load on the JVM: the image resource is decoded by BitmapFactory and shown as a still
// (first) frame; the player controls keep only the playing state.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.MediaController;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable, MediaController.MediaPlayerControl {

    private boolean running = true;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        // Any image format BitmapFactory reads is accepted, where the library's decoder takes only
        // GIF data.
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("resource " + id + " is not an image");
        }
        return bitmap;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void pause() {
        running = false;
    }

    @Override
    public boolean isPlaying() {
        return running;
    }

    /** One frame: no playing time. */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    /**
     * The position is ignored here, whereas the library moves the animation to the frame at that
     * time.
     */
    @Override
    public void seekTo(int pos) {
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
