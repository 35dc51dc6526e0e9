// Stand-in for librestreaming / WSLive (me.lake.librestreaming; source-only, needs camera, OpenGL,
// MediaCodec and its own .so files): a camera preview view that keeps the recording state and
// records nothing (there is no camera here); camera and filter choices change nothing.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class StreamLiveCameraView extends FrameLayout {

    private String filePath;
    private boolean recording;

    public StreamLiveCameraView(Context context) {
        super(context);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, StreamAVOption avOption) {
    }

    /** File the recording goes to (an addition of the app's copy of the library). */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
    }

    public void startRecord() {
        recording = true;
    }

    /** Ends recording and returns the file path. */
    public String stopRecord() {
        recording = false;
        return filePath;
    }

    public boolean isRecord() {
        return recording;
    }

    public void swapCamera() {
    }

    public void destroy() {
        recording = false;
    }
}
