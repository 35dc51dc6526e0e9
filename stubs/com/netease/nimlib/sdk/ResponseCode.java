// Stand-in for the NetEase IM SDK (com.netease.nimlib): result codes passed to RequestCallback.onFailed.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** wrong account or token */
    int RES_EUIDPASS = 302;
    /** no answer (e.g. not logged in) */
    int RES_ETIMEOUT = 408;
    int RES_EXCEPTION = 1000;
}
