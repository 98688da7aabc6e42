// Stand-in for the User Messaging Platform consent form (com.google.android.ump.ConsentForm).
// No form is shown; only the dismissal callback type is used.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** error is null when the form was dismissed (or not needed) without a failure. */
        void onConsentFormDismissed(FormError error);
    }
}
