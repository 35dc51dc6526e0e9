// Stand-in for the NetEase IM SDK (com.netease.nimlib): an InvocationFuture that can be cancelled before it completes.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** @return true if the call had not completed yet and will now not deliver a result */
    boolean abort();
}
