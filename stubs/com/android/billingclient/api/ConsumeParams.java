// Stand-in for the Play Billing library class of the same name (com.android.billingclient:billing).
// The store cannot be reached here, so this replacement answers as for a user who bought nothing.
// Only the members the app calls.
package com.android.billingclient.api;

public final class ConsumeParams {
    final String purchaseToken;

    ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
