/*
 * Registers a back-press callback tied to the owner's lifecycle that asks an interceptor whether
 * to consume the press; when it declines, the callback disables itself and re-dispatches so the
 * next enabled handler, or the default behaviour, runs instead.
 */
package activity;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

public final class BackCallbacks {
    public static void registerBackCallback(LifecycleOwner owner, final OnBackPressedDispatcher dispatcher, final BackInterceptor interceptor) {
        dispatcher.addCallback(owner, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                boolean intercept = interceptor.shouldIntercept();
                if (!intercept) {
                    // Step aside and let the next handler take the back press
                    setEnabled(false);
                    // Disabling first keeps this re-dispatch from reaching the same callback
                    // again; nothing here re-enables it, so later presses skip the interceptor.
                    dispatcher.onBackPressed();
                }
            }
        });
    }

    public interface BackInterceptor {
        boolean shouldIntercept();
    }
}
