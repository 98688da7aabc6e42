package com.dormevo.ui.util;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The app's toolbar insets listener (ToolbarActivity, the context-mode toolbars): pads the
 * toolbar's top by the status bar, so it stays below it. Also holds the string join helper.
 */
public final class ToolbarInsetsListener implements OnApplyWindowInsetsListener {

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
