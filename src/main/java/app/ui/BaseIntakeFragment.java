package app.ui;

import android.os.Bundle;

import app.calendar.PreferenceSettings;

/**
 * Base of the pages of the calendar and intake pagers. Besides the shared settings of
 * AbstractBaseFragment it knows its pager position (argument page_position; 1000 is the current
 * day, month or period) and the first day of the week.
 */
public abstract class BaseIntakeFragment extends AbstractBaseFragment {

    /** Pager position of this page. */
    public int pageIndex = 1000;
    /** The same position, compared with the pager's current id by the intake list. */
    public int fragmentId = 1000;
    /** Distance of this page from the current one (page 1000). */
    public int dateOffset;
    /** First day of the week, 1 = Sunday (preference prefFirstDayOfWeek). */
    public int weekStart = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupArguments();
    }

    /** Reads the page position from the arguments and the week start from the preferences. */
    public final void setupArguments() {
        Bundle args = getArguments();
        pageIndex = args != null ? args.getInt("page_position", 1000) : 1000;
        fragmentId = pageIndex;
        dateOffset = pageIndex - 1000;
        weekStart = new PreferenceSettings(requireContext()).getFirstDayOfWeek();
    }

    public final void loadSettings() {
        setupArguments();
    }
}
