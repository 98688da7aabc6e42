package com.dormevo.ui.util;


import android.view.View;

import androidx.core.view.ViewCompat;

public final class EdgeToEdgeUtil {

    /**
     * Sets a listener that pads the view's bottom by the window insets.
     */
    public static void applyInsetsPadding(View view) {
        // Each call gets a fresh listener with no fields, so the padding depends only on the
        // insets it receives.
        InsetsAndKeyListener listener = new InsetsAndKeyListener();
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /**
     * Sets a {@link NoInsetsListener} as the view's window insets listener.
     */
    public static void applyNoInsetsPadding(View view) {
        // Uses the same registration path as applyInsetsPadding, with NoInsetsListener in place of
        // InsetsAndKeyListener.
        NoInsetsListener listener = new NoInsetsListener();
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
