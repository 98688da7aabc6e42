package app.listener;

import androidx.fragment.app.Fragment;

/**
 * Base of the pager pages. A page that implements OnIntakeChangedListener is refreshed by its
 * PagerActivity when it is selected or when the activity asks for a refresh.
 */
public abstract class IntakeListener extends Fragment {

    public interface OnIntakeChangedListener {
        void onIntakeChanged();
    }
}
