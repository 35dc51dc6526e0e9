// Stand-in for Google App Indexing (com.google.android.gms.appindexing): records the start/end of
// a user action (the real calls return a PendingResult, which the app ignores).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
