package ads_mobile_sdk;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The app's toolbar insets listener (ToolbarActivity, the context-mode toolbars): pads the
 * toolbar's top by the status bar, so it stays below it. Also holds the string join helper.
 */
public final class m0_2 implements OnApplyWindowInsetsListener {

    public static String c(String a, String separator, String b) {
        return a + separator + b;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
