// Stand-in for librestreaming / WSLive (me.lake.librestreaming; source-only, needs camera, OpenGL,
// MediaCodec and its own .so files): a camera preview view that keeps the recording state and the
// chosen camera and filter, and records nothing (there is no camera here).
package me.lake.librestreaming.ws;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class StreamLiveCameraView extends FrameLayout {

    private StreamAVOption avOption;
    private String filePath;
    private BaseHardVideoFilter hardVideoFilter;
    private boolean recording;
    private boolean frontCamera;

    public StreamLiveCameraView(Context context) {
        super(context);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, StreamAVOption avOption) {
        this.avOption = avOption;
    }

    /** File the recording goes to (an addition of the app's copy of the library). */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        this.hardVideoFilter = filter;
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
        frontCamera = !frontCamera;
    }

    public void destroy() {
        recording = false;
        hardVideoFilter = null;
    }
}
