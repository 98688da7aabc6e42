package app.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Host type of the app's fragments and pickers: every screen extends it through
 * activity.BaseActivity, so fragments can cast their context to it.
 */
public abstract class ActivityContext extends AppCompatActivity {

    public final FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }
}
