package com.dormevo.ui.util;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The app's insets listener of the edit screens. The Tink key-template half and two unused
 * outlined helpers that the decompiler merged into this class were cut (library internals).
 */
public final class InsetsAndKeyListener implements OnApplyWindowInsetsListener {

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // Replaces the bottom padding instead of adding to it. For example, bottoms of 800 and 48
        // give a padding of 800.
        Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
        Insets navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

        // Use the larger bottom of the two inset types
        int bottomInset = Math.max(imeInsets.bottom, navInsets.bottom);
        // Apply the bottom inset as padding
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomInset);

        // The insets are returned exactly as received.
        return windowInsets;
    }
}
