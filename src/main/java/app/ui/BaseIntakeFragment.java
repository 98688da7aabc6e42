package app.ui;

import android.os.Bundle;

/**
 * Base of the pages of the calendar, intake and reminder log pagers. Besides the shared settings
 * of AbstractBaseFragment it knows its pager position (argument page_position; 1000 is the
 * current day, month or period).
 */
public abstract class BaseIntakeFragment extends AbstractBaseFragment {

    /** Pager position of this page. */
    public int pageIndex = 1000;
    /** The same position, compared with the pager's current id by the intake list. */
    public int fragmentId = 1000;
    /** Distance of this page from the current one (page 1000). */
    public int dateOffset;
    /** Period offset of this page for DateRanges (page 1000 = 0, the current period). */
    public int weekStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupArguments();
    }

    /** Reads the page position from the arguments. */
    public final void setupArguments() {
        Bundle args = getArguments();
        pageIndex = args != null ? args.getInt("page_position", 1000) : 1000;
        fragmentId = pageIndex;
        dateOffset = pageIndex - 1000;
        weekStart = dateOffset;
    }

    public final void loadSettings() {
        setupArguments();
    }
}
