// Stand-in for librestreaming (me.lake.librestreaming): base of the GPU video filters.
package me.lake.librestreaming.filter.hardvideofilter;

public abstract class BaseHardVideoFilter {
}
