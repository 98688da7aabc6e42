/*
 * Shows medication intake records in a 2000-page ViewPager of DayIntakeFragment pages. The pages
 * are built for the current profile and a date range derived from the saved period, and the screen
 * lets the user switch profile, step between pages, pick a custom period and add records. Callers
 * start a selection with startSelection and then grow or shrink a shared list through addIntake,
 * removeIntake or setIntakes. The bottom bar acts on that list, tagging or deleting the records
 * through IntakeRepository. The fields intakes and actionMode are shared state: the selection
 * methods need actionMode to be set, and ActionModeCallback empties the list and restores the add
 * button when the mode ends.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.AppPreferences;
import common.PeriodCalculator;
import period.PeriodPickerDialog;
import tag.TagPickerDialog;
import log.DebugLog;
import core.AdPolicy;
import core.MimeTypeResolver;
import adapter.ProfileChoiceAdapter;
import data.IntakeRepository;
import dialog.ConfirmDialog;
import dialog.IntakeListenerHolder;
import dialog.SelectionDialog;
import fragment.DayIntakeFragment;
import helper.AdBanner;
import helper.CsvChecker;
import helper.IntentNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import base.BaseActivity;

public class RecordListMedicationActivity extends BaseActivity
        implements ActionBar.OnNavigationListener, IntakeListenerHolder.ProfileSelectListener {

    /**
     * Date range strings set in onCreate from PeriodCalculator (element 0 is the start, element 1
     * the end) and replaced whenever a custom period is picked.
     */
    public String startDate, endDate;
    private FloatingActionButton floatingAddButton;

    private IntakePagerAdapter pagerAdapter;
    private ViewPager pager;
    private IntakeRepository intakeService;
    /**
     * The records currently selected, not all records shown. The list starts empty, is changed by
     * the selection methods, read by the delete and tag actions, and emptied when the action mode
     * is destroyed.
     */
    private List<MedicationIntake> intakes;
    /**
     * Non-null only from startSelection until onDestroyActionMode runs for that same mode;
     * addIntake, setIntakes, removeIntake and finishSelection all dereference it.
     */
    private ActionMode actionMode;
    private BottomAppBar bottomBar;
    // all profiles
    private List<Profile> profiles;
    private Profile currentProfile;
    private AppPreferences preferences;
    private FrameLayout adContainer;
    /**
     * Set on the first layout pass so the banner loads once, even though the layout listener stays
     * registered and fires again.
     */
    private boolean adLoaded = false;

    /**
     * Copies ids in list order, so an empty selection gives a zero-length array.
     */
    private long[] collectIntakeIds() {
        long[] intakeIds = new long[intakes.size()];
        int i = 0;
        for (MedicationIntake intake : intakes) {
            intakeIds[i] = intake.getId();
            i++;
        }
        return intakeIds;
    }

    private List<MedicationIntake> getIntakes() {
        return intakes;
    }

    /**
     * Handles bottom bar clicks. Select all is passed to the fragment of the current page. Delete
     * and tag need at least one selected record; otherwise a toast shows the rowSelect plural for
     * zero. Always returns true so the click counts as handled.
     */
    private boolean handleMenuItem(MenuItem item) {
        DebugLog.logEvent(
                resources.getResourceName(item.getItemId()),
                resources.getResourceName(item.getItemId()),
                resources.getResourceName(item.getItemId()));
        if (item.getItemId() == R.id.menuSelectAll) {
            IntakePagerAdapter mPagerAdapter = pagerAdapter;
            ViewPager mPager = pager;
            // instantiateItem for the current position returns the fragment the adapter holds for
            // that page, which is cast to DayIntakeFragment.
            DayIntakeFragment fragment =
                    (DayIntakeFragment)
                            mPagerAdapter.instantiateItem(mPager, mPager.getCurrentItem());
            fragment.selectAll();
        } else {
            if (intakes.size() > 0) {
                if (item.getItemId() == R.id.menuDelete) {
                    ConfirmDialog
                            confirmFragment = new ConfirmDialog(
                            RecordListMedicationActivity.this);
                    confirmFragment.setMessage(R.string.warmDelete);
                    // Deletion runs only after the user confirms; dismissing the dialog leaves the
                    // selection intact.
                    confirmFragment.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            deleteSelected();
                        }
                    });
                    confirmFragment.show();
                } else if (item.getItemId() == R.id.menuTag) {
                    // Every tag in the app's tag map is offered. The chosen value is cast to
                    // String and applied to all selected ids in one repository call.
                    Map tagsMap = FinanceApp.getInstance().getTagMap();
                    List tags = new ArrayList<>(tagsMap.values());
                    SelectionDialog dialog = new TagPickerDialog(
                            this, tags, null, false);
                    dialog.setListener(new SelectionDialog.SelectionListener() {
                        @Override
                        public void onSelect(Object val) {
                            intakeService.updateTag(collectIntakeIds(), (String) val);
                            finishSelection();
                        }
                    });
                    dialog.show();
                }
            } else {
                Toast.makeText(this, String.format(
                        resources.getQuantityString(
                                R.plurals.rowSelect, 0), 0), Toast.LENGTH_LONG)
                        .show();
            }
        }
        return true;
    }

    private void setupAdBanner() {
        adContainer = findViewById(R.id.adContainerView);
        final String ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
        // Ads show only when the app is not ad-free and AdPolicy with a one-day minimum is
        // satisfied; otherwise the container is hidden.
        if (!FinanceApp.isAdFree() && new AdPolicy(this).setMinDays(1L).isSatisfied()) {
            ViewTreeObserver viewTreeObserver = adContainer.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Later layout passes skip the load because adLoaded is already true.
                    if (!adLoaded) {
                        adLoaded = true;
                        AdBanner.load
                                (RecordListMedicationActivity.this, adContainer, ad_unit_id);
                    }
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to the selection and passes actionMode the rowSelect quantity string for the new
     * size, formatted with that size. For example, a third record gives the plural for 3 with 3
     * filled in. actionMode must be non-null.
     */
    public void addIntake(MedicationIntake intake) {
        intakes.add(intake);
        actionMode.r(String.format(
                resources.getQuantityString(
                        R.plurals.rowSelect, getIntakes().size()), getIntakes().size()));
    }

    /**
     * Replaces the whole selection with the given list, keeping the caller's reference, and
     * relabels with its size.
     */
    public void setIntakes(List<MedicationIntake> intakes) {
        this.intakes = intakes;
        actionMode.r(String.format(
                resources.getQuantityString(
                        R.plurals.rowSelect, getIntakes().size()), getIntakes().size()));
    }

    /**
     * Stores the ActionMode returned for a new ActionModeCallback, shows the bottom bar in place
     * of the add button, and sets the label for a count of zero.
     */
    public void startSelection() {
        actionMode = y(new ActionModeCallback());
        setToolbarVisible(false);
        actionMode.r(String.format(
                resources.getQuantityString(
                        R.plurals.rowSelect, 0), 0));
    }

    /**
     * Deletes every selected record by id in a single repository call, then ends selection.
     */
    void deleteSelected() {
        long[] l = new long[intakes.size()];
        int i = 0;
        for (MedicationIntake record : intakes) {
            l[i] = record.getId();
            i++;
        }
        intakeService.delete(l);
        finishSelection();
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * Called after the delete and tag repository updates so the selection ends once the change is
     * made.
     */
    void finishSelection() {
        actionMode.c();
    }

    /**
     * List.remove drops the first element equal to record. If none matches, the list is unchanged
     * but the label is still refreshed.
     */
    public void removeIntake(MedicationIntake record) {
        intakes.remove(record);
        actionMode.r(String.format(
                resources.getQuantityString(
                        R.plurals.rowSelect, getIntakes().size()), getIntakes().size()));
    }

    /**
     * Hides the bottom bar and shows the add button when visible is true,
     * the reverse while rows are being selected.
     *
     * @param visible whether the add button is shown
     */
    public void setToolbarVisible(boolean visible) {
        if (visible) {
            bottomBar.setVisibility(View.GONE);
            floatingAddButton.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            floatingAddButton.setVisibility(View.GONE);
        }
    }

    /**
     * Positions index profiles directly because onCreate built the name array in the same order.
     * Reselecting the current profile (by equals) does nothing; a different one becomes current
     * and the pager returns to page 1000.
     */
    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        Profile profile = profiles.get(position);
        if (!profile.equals(currentProfile)) {
            currentProfile = profile;
            pagerAdapter.h();
            pager.setCurrentItem(1000);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder().append("onActivityResult(").append(requestCode).append(",")
                .append(resultCode).append(",").append(data);
        // Only RESULT_OK is handled. Codes 14 and 1 both call pagerAdapter.h(); 1 is the request
        // code the add button uses. For 202 the returned Uri is imported for the current profile
        // only when its extension is csv and CsvChecker accepts it. A non-csv file shows an error
        // toast, while a csv that fails the check gets no message here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 14) {
                pagerAdapter.h();
            } else if (requestCode == 1) {
                pagerAdapter.h();
            } else if (requestCode == 202) {
                Uri uri = data.getData();
                if ("csv".equals(MimeTypeResolver.getFileExtension(this, uri))) {
                    boolean success = CsvChecker.isValid(this, uri);
                    if (success) {
                        IntentNavigator.importMedicationCsv(this, uri, currentProfile);
                    }
                } else {
                    Toast.makeText(this, R.string.errorImportCSVFile, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list_medication);
        setTitle(R.string.menuMedication);
        preferences = new AppPreferences(this);

        // The saved period drives the initial date range through PeriodCalculator.
        int selectPeriod = settings.getPeriod();
        this.period = selectPeriod;
        String[] startEndDate = PeriodCalculator.getDateRange(period);
        startDate = startEndDate[0];
        endDate = startEndDate[1];

        intakes = new ArrayList<>();
        intakeService = new IntakeRepository(this);

        bottomBar = findViewById(R.id.bottomBarMultiple);
        bottomBar.setVisibility(View.GONE);
        bottomBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return handleMenuItem(item);
            }
        });

        // profile
        FinanceApp app = FinanceApp.getInstance();
        profiles = app.getProfiles();
        currentProfile = app.getCurrentProfile();
        // List navigation appears only with more than one profile; names are collected in profile
        // order so a chosen position maps back into profiles.
        if (profiles.size() > 1) {
            String[] profileName = new String[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                profileName[i] = profiles.get(i).getName();
            }
            ActionBar actionBar = o();
            actionBar.s(false);
            actionBar.u(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setListNavigationCallbacks(new ProfileChoiceAdapter(
                    RecordListMedicationActivity.this,
                    profileName,
                    R.string.titleTranx), this);
        }

        floatingAddButton = findViewById(R.id.fabAdd);
        // Opens the intake editor for the current profile with no record and request code 1, which
        // onActivityResult handles on success.
        floatingAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.startIntakeEdit(RecordListMedicationActivity.this, currentProfile, null,
                        1);
            }
        });

        // The adapter reports 2000 pages and the pager starts at 1000, leaving 1000 pages on each
        // side for prev and next.
        pagerAdapter = new IntakePagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(1000);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void c(int position) {
                IntakePagerAdapter mPagerAdapter = pagerAdapter;
                ViewPager mPager = pager;
                // Fetches the fragment for the given position and refreshes it only if it
                // implements Refreshable.
                Fragment fragment = (Fragment) mPagerAdapter.instantiateItem(mPager, position);
                if (fragment instanceof IntakeListenerHolder.Refreshable) {
                    ((IntakeListenerHolder.Refreshable) fragment).refresh();
                }
            }
        });

        // Setup ad banner
        setupAdBanner();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuCalendar) {
            IntentNavigator.startCalendar(RecordListMedicationActivity.this);
            return true;
        } else if (item.getItemId() == R.id.menuPrev) {
            // Prev and next move one page; ViewPager clamps the index to 0..1999 at either end.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            return true;
        } else if (item.getItemId() == R.id.menuNext) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return true;
        } else if (item.getItemId() == R.id.menuCustomDate) {
            PeriodPickerDialog
                    periodPickerDialog = new PeriodPickerDialog(
                    RecordListMedicationActivity.this, period, false);
            periodPickerDialog.setListener(new PeriodPickerDialog.PeriodSelectListener() {
                @Override
                public void onPeriodSelected(String startDate, String endDate, int val) {
                    // The picked dates and period replace the current ones. Periods 7 and 41 apply
                    // to this screen only and are not written to prefChoosePeriod; any other value
                    // is saved. The pager then returns to page 1000.
                    RecordListMedicationActivity.this.startDate =
                            startDate;
                    RecordListMedicationActivity.this.endDate =
                            endDate;
                    period = val;
                    if (period != 7
                            && period != 41) {
                        preferences.putInt("prefChoosePeriod", period);
                    }
                    pagerAdapter.h();
                    pager.setCurrentItem(1000);
                }
            });
            periodPickerDialog.show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pagerAdapter.h();
    }

    /**
     * Supplies DayIntakeFragment pages for the pager; its page count is fixed at 2000.
     */
    private class IntakePagerAdapter
            extends FragmentStatePagerAdapter {

        IntakePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int c() {
            return 2000;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every existing page as removed on a
            // data set change, so each page is rebuilt with the current profile.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment n(int position) {
            // Each page receives its position and the profile current at build time; a page built
            // before a profile switch keeps the old profile until it is rebuilt.
            Bundle arguments = new Bundle();
            arguments.putInt("page_position", position);
            arguments.putParcelable("profile", currentProfile);
            Fragment fragment = new DayIntakeFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

    }

    /**
     * Adds no menu items and handles no action item clicks, because the selection actions come
     * from the bottom bar.
     */
    private final class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean b(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean c(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Empties the selection and clears actionMode only if it still refers to this mode, so
            // a newer mode is not lost. It then calls pagerAdapter.h() and brings the add button
            // back.
            intakes.clear();
            if (mode == actionMode) {
                actionMode = null;
            }
            pagerAdapter.h();
            setToolbarVisible(true);
        }

    }
}
