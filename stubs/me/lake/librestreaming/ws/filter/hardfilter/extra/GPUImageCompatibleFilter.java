// Stand-in for WSLive (me.lake.librestreaming.ws): wraps a GPUImage filter as a video filter (the
// real T extends GPUImage's GPUImageFilter, which is not here).
package me.lake.librestreaming.ws.filter.hardfilter.extra;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class GPUImageCompatibleFilter<T> extends BaseHardVideoFilter {
    private final T filter;

    public GPUImageCompatibleFilter(T filter) {
        this.filter = filter;
    }
}
