// Stand-in for WSLive (me.lake.librestreaming.ws): the skin-smoothing GPUImage filter.
package me.lake.librestreaming.ws.filter.hardfilter;

public class GPUImageBeautyFilter {
}
