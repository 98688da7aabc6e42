// Stand-in for the User Messaging Platform request parameters
// (com.google.android.ump.ConsentRequestParameters); the stand-in needs none of them.
package com.google.android.ump;

public final class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
