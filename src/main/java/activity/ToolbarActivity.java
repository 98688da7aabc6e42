/*
 * Activity base that sets the content view, installs a toolbar that receives window insets as the
 * support action bar, and sends the toolbar's home button to the back-press dispatcher.
 */
package activity;

import com.dormevo.ui.util.ToolbarInsetsListener;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.dormevo.lite.renbebex.R;

public class ToolbarActivity extends BaseActivity {

    public final void setupToolbar(Bundle savedInstanceState, int layoutResId, boolean showUpDrawerIcon) {
        // This calls super.onCreate itself, so a subclass's onCreate calls setupToolbar in place
        // of super.onCreate rather than in addition to it.
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarInsetsListener listener = new ToolbarInsetsListener();
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, listener);
        // Install the toolbar as the support action bar. The theme must turn windowActionBar off.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showUpDrawerIcon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Going through the dispatcher lets registered callbacks, such as those from
            // BackCallbacks, handle the up button just as they handle the system back key.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
