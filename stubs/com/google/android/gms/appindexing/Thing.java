// Stand-in for Google App Indexing (com.google.android.gms.appindexing): the indexed page.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {
    private final String name;
    private final Uri url;

    private Thing(Builder b) {
        name = b.name;
        url = b.url;
    }

    public static final class Builder {
        private String name;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
