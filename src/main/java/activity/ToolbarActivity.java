package activity;

import ads_mobile_sdk.m0_2;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dormevo.lite.renbebex.R;

import f.a0_2;
import f.j_2;
import f.x_2;

import java.util.WeakHashMap;

import p0.a1_2;
import p0.t0_2;

public class ToolbarActivity extends BaseActivity {

    /**
     * This calls super.onCreate itself, so a subclass uses it in place of its own super.onCreate
     * call, not in addition to it.
     */
    public final void setupToolbar(Bundle savedInstanceState, int layoutResId, boolean showUpDrawerIcon) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        m0_2 listener = new m0_2();
        WeakHashMap<View, a1_2> weakHashMap = t0_2.a;
        t0_2.d_2.j(toolbar, listener);
        // Install the toolbar as the support action bar
        j_2 delegate = (j_2) y();
        Object host = delegate.j_4;
        if (host instanceof Activity) {
            delegate.G();
            f.a_2 actionBar = delegate.o;
            // A theme that supplies a window-decor action bar cannot also use this toolbar. The
            // theme must turn windowActionBar off.
            if (actionBar instanceof a0_2) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.p = null;
            if (actionBar != null) {
                actionBar.h();
            }
            delegate.o = null;
            // With no toolbar in the layout, the old action bar is still cleared and none is
            // installed.
            if (toolbar != null) {
                x_2 toolbarActionBar = new x_2(toolbar, ((Activity) host).getTitle(), delegate.m);
                delegate.o = toolbarActionBar;
                delegate.m.b = toolbarActionBar.c;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.m.b = null;
            }
            delegate.h();
        }
        getSupportActionBar().n(showUpDrawerIcon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow goes through the dispatcher, so registered back callbacks see it just like
        // a back press.
        if (menuItem.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
