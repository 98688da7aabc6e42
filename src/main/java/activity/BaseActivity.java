/*
 * Base activity that wraps the incoming context with the app's language settings before the
 * framework attaches it, so every subclass starts with that locale applied.
 */
package activity;

import android.content.Context;
import android.os.Bundle;

import app.activity.ActivityContext;
import app.util.LocaleUtil;

public abstract class BaseActivity extends ActivityContext {
    @Override
    public void attachBaseContext(Context base) {
        Context applyLanguage = LocaleUtil.applyLanguage(base);
        super.attachBaseContext(applyLanguage);
    }

    /**
     * Marked final, so subclasses cannot override back handling here and must use the back-press
     * dispatcher instead.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
