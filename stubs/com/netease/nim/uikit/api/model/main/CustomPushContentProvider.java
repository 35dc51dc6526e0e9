// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): custom push text and payload of an
// outgoing message (the same contract as the old-layout interface, which it extends).
package com.netease.nim.uikit.api.model.main;

public interface CustomPushContentProvider extends com.netease.nim.uikit.CustomPushContentProvider {
}
