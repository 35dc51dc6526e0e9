// Stand-in for librestreaming / WSLive (me.lake.librestreaming): stream settings (the app sets only
// the push URL, which it leaves empty: record only, no streaming).
package me.lake.librestreaming.ws;

public class StreamAVOption {
    public String streamUrl = "";
}
