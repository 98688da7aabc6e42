/*
 * Shows a paged list of records for a chosen profile, period and sort order, with bottom-bar
 * actions for export, filtering, PDF reports and sorting. A long-press style selection mode
 * (context mode) swaps the toolbars and bottom bars, collects record ids in selectedIds, and runs
 * batch site, position, tag, ignore and delete actions on them through TranxRepository. Period,
 * sort, date range and profile come from saved state first, then intent extras, then preferences,
 * and are pushed into the ReadingPagerFragment's arguments before each refresh or reload.
 * Selection and view state are written in onSaveInstanceState and read back in onCreate, which
 * must use the same keys.
 */
package com.dormevo.renbebex;

import com.dormevo.ui.util.ToolbarInsetsListener;
import app.util.ProfileInitials;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import activity.BackCallbacks;
import activity.ToolbarActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import app.renbebex.util.PeriodFormatter;

import app.renbebex.listeners.DeleteFinishCallback;
import app.renbebex.listeners.RecordListActionClick;
import app.renbebex.listeners.RecordListBatchCallback;
import app.renbebex.listeners.RecordListCsvImportHandler;
import app.renbebex.listeners.RecordListExportClickListener;
import app.renbebex.listeners.RecordListFilterClickListener;
import app.renbebex.listeners.RecordListPdfClickListener;
import app.renbebex.listeners.RecordListPositionClickListener;
import app.renbebex.listeners.RecordListSelectAllClickListener;
import app.renbebex.listeners.RecordListSiteClickListener;
import app.renbebex.listeners.RecordListSortClickListener;
import app.renbebex.listeners.RecordListTagClickListener;

import app.renbebex.dialog.PeriodChooseDialog;

import app.calendar.EmailSender;
import app.calendar.PreferenceSettings;

import app.chart.AppPreferences;
import app.chart.BottomNavSetup;

import app.data.TranxPositionUpdate;
import app.data.TranxRepository;
import app.data.TranxSiteUpdate;
import app.data.TranxTagUpdate;

import app.dialog.PdfReportDialog;
import app.dialog.PurchaseBottomSheet;
import app.dialog.TagSelectDialog;

import app.storage.dao.TaskExecutor;

import app.ui.ReadingPagerFragment;
import app.ui.RecordListFragment2;

import app.ui.dialog.CircleTextDrawable;
import app.ui.dialog.InputDialogBase;
import app.ui.dialog.MessageDeleteDialog;
import app.ui.dialog.RadioChoiceDialog;
import app.ui.dialog.SingleChoiceDialog;
import app.ui.dialog.ValueDialogBase;

import app.util.AnalyticsHelper;
import app.util.PreferenceBase;

import billing.BillingManager;
import billing.ProductDetailsTask;

import intents.IntentLauncher;

import menu.MenuItemClickListener;

import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.google.android.gms.internal.measurement.vh;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.renbebex.listeners.RecordListIgnoreClickListener;
import app.renbebex.listeners.RecordListDeleteClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import handlers.FilterResultCallback;
import handlers.RecategoryListener;

import androidx.core.view.ViewCompat;

import transport.CctUploader;

public class RecordListActivity extends ToolbarActivity {

    public static final int noFlags = 0;

    /**
     * Loaded from preferences in onCreate, sent to FilterActivity as the "filter" extra, and
     * carried across recreation under "filterList".
     */
    public FilterList filterList;

    public Resources resources;

    public TranxRepository recordController;

    public View multipleBottomBar, recordBottomBar;
    public ReadingPagerFragment listFragment;
    /**
     * Bounds of the current period from PeriodFormatter, replaced by the custom period dialog and
     * passed to the pager fragment's arguments.
     */
    public String dateStart, dateEnd;
    public FloatingActionButton addButton;
    public AppPreferences appPrefs;
    public PreferenceSettings importHelper;

    /**
     * Taken from the "periodType" extra, falling back to the "prefChoosePeriod" preference with
     * default 30.
     */
    public int periodType;
    /**
     * 0 for date sort, 1 for the "Sys" sort and 2 for the "Dia" sort, matching the values
     * handleTimeItem writes to "prefSortType".
     */
    public int sortType;
    public Context baseContext;

    /**
     * Filled from the app in onCreate; its indexes double as the item ids of the profile submenu,
     * so order must not change between menu creation and selection.
     */
    public List<Profile> profiles;
    public Profile profile;
    public MenuItem userMenuItem;

    /**
     * selected id in multiple selection mode.
     */
    public ArrayList selectedIds;

    /**
     * names of the measurement sites.
     */
    public String[] siteNames;

    /**
     * names of the measurement positions.
     */
    public String[] positionNames;

    public MaterialToolbar toolbar, contextToolbar;
    /**
     * Guards enterContextMode and exitContextMode so each does its view swaps only when the mode
     * actually changes.
     */
    public boolean isContextMode;

    /**
     * Product details used by the purchase bottom sheet; the export and PDF actions treat null or
     * empty as "not loaded yet".
     */
    public HashMap purchaseItems;

    public final ActivityResultLauncher<Intent> addRecordLauncher;
    public final ActivityResultLauncher<Intent> filterLauncher;
    public final ActivityResultLauncher<Intent> importLauncher;

    /**
     * All three launchers are registered in the constructor because registerForActivityResult must
     * run before the activity is created; the callbacks receive the results of the add-record,
     * filter and CSV import screens.
     */
    public RecordListActivity() {
        addRecordLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new CctUploader(this)
        );
        filterLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new FilterResultCallback(this)
        );
        importLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new RecordListCsvImportHandler(this)
        );
    }


    /**
     * Appends the record id and retitles the context toolbar with the plural count, for example 3
     * selected ids gives the rowSelect quantity string formatted with 3.
     */
    public final void addToSelection(Tranx item) {
        selectedIds.add(item.getId());
        contextToolbar.setTitle(String.format(
                resources.getQuantityString(
                        R.plurals.rowSelect,
                        selectedIds.size()
                ),
                selectedIds.size()
        ));
    }


    /**
     * Hides the normal toolbar, bottom bar and add button, shows the selection toolbar and bar,
     * and titles it with a count of 0; callers that already hold selections must retitle
     * afterwards, as onCreate does.
     */
    public final void enterContextMode() {
        if (isContextMode) {
            return;
        }
        isContextMode = true;

        toolbar.setVisibility(View.GONE);
        contextToolbar.setVisibility(View.VISIBLE);
        recordBottomBar.setVisibility(View.GONE);
        multipleBottomBar.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);

        contextToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        contextToolbar.setNavigationOnClickListener(new RecordListActionClick(this));
        contextToolbar.setTitle(String.format(
                resources.getQuantityString(R.plurals.rowSelect, 0),
                0
        ));
    }


    /**
     * Reverses enterContextMode's visibility changes, then empties the selection and refreshes the
     * list so row highlighting matches the cleared selection.
     */
    public final void exitContextMode() {
        if (!isContextMode) {
            return;
        }
        isContextMode = false;

        toolbar.setVisibility(View.VISIBLE);
        contextToolbar.setVisibility(View.GONE);
        recordBottomBar.setVisibility(View.VISIBLE);
        multipleBottomBar.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

        selectedIds.clear();
        listFragment.refreshList();
    }


    /**
     * Copies selectedIds into a primitive array; batch tasks get this snapshot, which stays valid
     * after exitContextMode clears the list.
     */
    public final long[] getSelectedIds() {
        long[] ids = new long[selectedIds.size()];
        int i = 0;
        for (Object o : selectedIds) {
            // Each element must be a boxed Long, otherwise the cast throws ClassCastException.
            ids[i] = (long) o;
            i++;
        }
        return ids;
    }


    /**
     * Dispatches a selection-mode action by menu or button id; every action except select-all
     * needs at least one selected record.
     */
    public final void handleMultipleItem(int id) {
        AnalyticsHelper.logSelectContent("onMultipleItemSelected", resources.getResourceName(id),
                resources.getResourceName(id));
        int itemId = id;
        if (itemId == R.id.menuSelectAll) {
            // Select-all works on the pager's visible page only; if no page fragment is current,
            // nothing happens.
            RecordListFragment2 fragment = (RecordListFragment2) listFragment.getCurrentFragment();
            if (fragment != null) {
                ArrayList picked = new ArrayList<>();
                ArrayList records = fragment.records;
                for (int i = 0; i < records.size(); i++) {
                    Tranx tranx = (Tranx) records.get(i);
                    // Marks each record picked so the adapter draws it as selected after the range
                    // notification below.
                    tranx.setPicked(true);
                    picked.add(tranx);
                }
                RecordListActivity activity = fragment.activity;
                // Clearing before re-adding keeps ids unique, so choosing select-all twice still
                // gives a count equal to the page size.
                activity.selectedIds.clear();
                for (int i = 0; i < picked.size(); i++) {
                    Tranx tranx = (Tranx) picked.get(i);
                    activity.selectedIds.add(tranx.getId());
                }
                activity.contextToolbar.setTitle(String.format(
                        activity.resources.getQuantityString(
                                R.plurals.rowSelect,
                                activity.selectedIds.size()
                        ),
                        activity.selectedIds.size()
                ));
                RecyclerView.Adapter adapter = fragment.adapter;
                int count = adapter.getItemCount();
                // Notifies every row with a null payload so all visible rows rebind and show their
                // picked state.
                adapter.notifyItemRangeChanged(0, count, null);
                return;
            }
        } else {
            // With an empty selection the action is skipped and a toast shows the zero-count
            // rowSelect text instead.
            if (selectedIds.isEmpty()) {
                Toast.makeText(
                        this,
                        String.format(
                                resources.getQuantityString(
                                        R.plurals.rowSelect,
                                        0
                                ),
                                0
                        ),
                        Toast.LENGTH_LONG
                ).show();
                return;
            }
            if (itemId == R.id.menuDelete) {
                // The delete confirmation dialog hands its outcome to RecategoryListener, which
                // receives this activity.
                RecategoryListener listener = new RecategoryListener(this);
                MessageDeleteDialog dialog = new MessageDeleteDialog(this, listener);
                dialog.show();
            } else if (itemId == R.id.menuSite) {
                // The dialog's chosen index into siteNames is stored as the new site value for all
                // selected records.
                SingleChoiceDialog dialog = new SingleChoiceDialog(this, siteNames);
                dialog.setTitle(R.string.dlgTitleSite);
                dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                    @Override
                    public final void onValue(Integer which) {
                        RecordListActivity activity = RecordListActivity.this;
                        TranxRepository repository = activity.recordController;
                        // Ids are taken before exitContextMode runs, because that call clears
                        // selectedIds; for a selection of ids 5 and 9 the task gets {5, 9}.
                        long[] ids = activity.getSelectedIds();
                        int value = which;
                        ((TaskExecutor) repository.calendar).execute(new TranxSiteUpdate(repository, ids, value));
                        activity.exitContextMode();
                    }
                };
                dialog.showDialog();
            } else if (itemId == R.id.menuPosition) {
                // Same flow as the site action, with the chosen index into positionNames sent in a
                // TranxPositionUpdate.
                SingleChoiceDialog dialog = new SingleChoiceDialog(this, positionNames);
                dialog.setTitle(R.string.dlgTitlePosition);
                dialog.callback = new ValueDialogBase.ValueCallback<Integer>() {
                    @Override
                    public final void onValue(Integer which) {
                        RecordListActivity activity = RecordListActivity.this;
                        TranxRepository repository = activity.recordController;
                        long[] ids = activity.getSelectedIds();
                        int value = which;
                        ((TaskExecutor) repository.calendar).execute(new TranxPositionUpdate(repository, ids, value));
                        activity.exitContextMode();
                    }
                };
                dialog.showDialog();
            } else if (itemId == R.id.menuTag) {
                // Offers every tag value from the app's tag map; the dialog result is cast to
                // String and applied to all selected ids.
                Map tags = FinanceApp.instance.getTagMap();
                ArrayList tagList = new ArrayList<>(tags.values());
                InputDialogBase dialog = new TagSelectDialog(this, tagList, null);
                dialog.callback = new InputDialogBase.ResultCallback() {
                    @Override
                    public final void onResult(Object value) {
                        String result = (String) value;
                        RecordListActivity activity = RecordListActivity.this;
                        TranxRepository repository = activity.recordController;
                        long[] ids = activity.getSelectedIds();
                        ((TaskExecutor) repository.calendar).execute(new TranxTagUpdate(repository, ids, result));
                        activity.exitContextMode();
                    }
                };
                dialog.showDialog();
            } else if (itemId == R.id.menuIgnoreCalculation) {
                // Options are ordered No then Yes with No preselected at index 0;
                // RecordListBatchCallback handles the chosen index.
                String no = resources.getString(R.string.lbNo);
                String yes = resources.getString(R.string.lbYes);
                String[] options = new String[]{no, yes};
                RadioChoiceDialog dialog = new RadioChoiceDialog(
                        this,
                        options, 0
                );
                dialog.setTitle(R.string.lbIgnoreCalculation);
                RecordListBatchCallback callback = new RecordListBatchCallback(this);
                dialog.callback = callback;
                dialog.showDialog();
            }
        }
    }


    /**
     * Dispatches actions from the normal bottom bar: export, filter, PDF report and the three sort
     * choices.
     */
    public final void handleTimeItem(int id) {
        AnalyticsHelper.logSelectContent("onTimeItemSelected", resources.getResourceName(id),
                resources.getResourceName(id));
        int itemId = id;
        if (itemId == R.id.menuExport) {
            // Export is for ad-free users; others see the purchase sheet when product details are
            // loaded, or trigger a fresh product-details query and a "try again" toast.
            if (!FinanceApp.isAdFree()) {
                if (purchaseItems != null && !purchaseItems.isEmpty()) {
                    PurchaseBottomSheet sheet = new PurchaseBottomSheet(this.purchaseItems);
                    PurchaseClickHandler listener = new PurchaseClickHandler(this, sheet);
                    sheet.listener = listener;
                    sheet.show(getSupportFragmentManager(), "AppInPurchaseFullBottomSheet");
                    return;
                }
                ArrayList list = new ArrayList<>();
                // Queries billing for this product id with a callback bound to this activity, as
                // onCreate also does.
                list.add("com.dormevo.renbebex.purchased");
                BillingManager manager = ((FinanceApp) getApplication()).billingManager;
                vh listener2 = new vh(this);
                ProductDetailsTask task = new ProductDetailsTask(manager, list, listener2);
                manager.runWhenConnected(task, 0);
                Toast.makeText(this, R.string.msgTryAgain, Toast.LENGTH_LONG).show();
                return;
            }

            // Exports the visible page's own date range rather than the activity's dateStart and
            // dateEnd; with no current page fragment, nothing is started.
            RecordListFragment2 fragment = (RecordListFragment2)
                    listFragment.getCurrentFragment();
            if (fragment != null) {
                Profile chooseProfile = profile;
                String customStart = fragment.dateStart;

                Intent intent = new Intent();
                intent.setClass(this, ExportEmailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("profile", chooseProfile);
                bundle.putString("dateStart", customStart);
                bundle.putString("dateEnd", fragment.dateEnd);
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an ExportEmailActivity already on the back stack
                // instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            }

            return;
        } else if (itemId == R.id.menuFilter) {
            // Opens FilterActivity with filter type 0 and the current filter; its result returns
            // through filterLauncher to FilterResultCallback.
            FilterList filter = filterList;
            Intent intent = new Intent();
            intent.setClass(this, FilterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("filterType", 0);
            bundle.putParcelable("filter", filter);
            intent.putExtras(bundle);
            filterLauncher.launch(intent);
            return;
        } else if (itemId == R.id.menuPdf) {
            // The checks run in the opposite order to export: ad-free users get the PDF dialog
            // first, whose export listener wraps this activity.
            if (FinanceApp.isAdFree()) {
                PdfReportDialog sheet = new PdfReportDialog();
                PdfReportCallback listener3 = new PdfReportCallback(this);
                sheet.exportListener = listener3;
                sheet.show(getSupportFragmentManager(), "PDFReportBottomSheet");
                return;
            }
            HashMap purchases = purchaseItems;
            if (purchases != null && !purchases.isEmpty()) {
                PurchaseBottomSheet sheet2 = new PurchaseBottomSheet(
                        this.purchaseItems
                );
                PurchaseClickHandler listener4 = new PurchaseClickHandler(this, sheet2);
                sheet2.listener = listener4;
                sheet2.show(getSupportFragmentManager(), "AppInPurchaseFullBottomSheet");
                return;
            }
            // Unlike export, no new product-details query is made here when purchase data is
            // missing.
            Toast.makeText(this, R.string.msgTryAgain, Toast.LENGTH_LONG).show();
            return;
        } else if (itemId == R.id.menuSortDate) {
            // choosing the current sort again flips its direction
            if (sortType == 0) {
                AppPreferences prefs = appPrefs;
                boolean z = !prefs.isFlagEnabled("prefSortDate");
                SharedPreferences.Editor edit = prefs.preferences.edit();
                edit.putBoolean("prefSortDate", z);
                edit.apply();
            }
            // Example: with sortType 1, tapping date leaves "prefSortDate" unchanged and sets
            // "prefSortType" to 0; with sortType 0 already, "prefSortDate" flips, say from false
            // to true, and the type stays 0.
            SharedPreferences.Editor editor = appPrefs.preferences.edit();
            editor.putInt("prefSortType", 0);
            editor.apply();
            // Read back from preferences after apply(), which updates the in-memory preferences
            // right away, so this yields the value just written.
            sortType = appPrefs.preferences.getInt("prefSortType", 0);
            // The pager's arguments carry the new sort type so the refreshed list uses it; a
            // fragment without arguments is only refreshed.
            BaseBundle args = listFragment.getArguments();
            if (args != null) {
                args.putInt("sortType", sortType);
            }
            listFragment.refreshList();
            return;
        } else if (itemId == R.id.menuSortSys) {
            // Same flow as the date sort, with type 1 and the "prefSortSys" direction flag.
            if (sortType == 1) {
                AppPreferences prefs = appPrefs;
                boolean z = !prefs.isFlagEnabled("prefSortSys");
                SharedPreferences.Editor edit = prefs.preferences.edit();
                edit.putBoolean("prefSortSys", z);
                edit.apply();
            }
            SharedPreferences.Editor editor = appPrefs.preferences.edit();
            editor.putInt("prefSortType", 1);
            editor.apply();
            sortType = appPrefs.preferences.getInt("prefSortType", 0);
            BaseBundle args2 = listFragment.getArguments();
            if (args2 != null) {
                args2.putInt("sortType", sortType);
            }
            listFragment.refreshList();
            return;
        } else if (itemId == R.id.menuSortDia) {
            // Same flow as the date sort, with type 2 and the "prefSortDia" direction flag.
            if (sortType == 2) {
                AppPreferences prefs = appPrefs;
                boolean z = !prefs.isFlagEnabled("prefSortDia");
                SharedPreferences.Editor edit = prefs.preferences.edit();
                edit.putBoolean("prefSortDia", z);
                edit.apply();
            }
            SharedPreferences.Editor editor = appPrefs.preferences.edit();
            editor.putInt("prefSortType", 2);
            editor.apply();
            sortType = appPrefs.preferences.getInt("prefSortType", 0);
            BaseBundle args3 = listFragment.getArguments();
            if (args3 != null) {
                args3.putInt("sortType", sortType);
            }
            listFragment.refreshList();
            return;
        }

    }


    @Override
    public final void attachBaseContext(Context newBase) {
        // Stores the context before delegating to the superclass.
        baseContext = newBase;
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Builds the screen in order: layout and toolbars, preferences and profile, billing query,
        // date range, pager fragment, bottom bars, add button, back handling, and finally any
        // restored selection mode.
        Intent intent = getIntent();
        boolean showBottomNav = intent.getBooleanExtra("SHOW_BOTTOM_NAV", false);

        // The "SHOW_BOTTOM_NAV" extra picks between the layout with bottom navigation, where the
        // record list tab is checked, and the layout without it, which gets edge-to-edge padding.
        if (showBottomNav) {
            setupToolbar(savedInstanceState, R.layout.activity_record_list, false);
            BottomNavSetup.setupBottomNav(this);

            BottomNavigationView bottomNav = findViewById(R.id.bottom_nav_view);
            if (bottomNav != null) {
                bottomNav.getMenu().findItem(R.id.navigation_record_list).setChecked(true);
            }
        } else {
            setupToolbar(savedInstanceState, R.layout.activity_record_list_no_nav, true);
            EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        }

        toolbar = findViewById(R.id.toolbar);
        contextToolbar = findViewById(R.id.toolbarContextMode);
        // The selection toolbar gets its own insets listener because it is a separate view from
        // the main toolbar.
        ViewCompat.setOnApplyWindowInsetsListener(contextToolbar, new ToolbarInsetsListener());
        setTitle(R.string.titleTranx);

        resources = getResources();

        appPrefs = new AppPreferences(this);
        importHelper = new PreferenceSettings(this);
        filterList = appPrefs.loadFilter();
        intent = getIntent();
        // Intent extras win over stored preferences; the period default of 30 applies only when
        // neither is present.
        periodType = intent.getIntExtra("periodType", appPrefs.preferences.getInt("prefChoosePeriod", 30));
        sortType = intent.getIntExtra("sortType", appPrefs.preferences.getInt("prefSortType", 0));

        profile = intent.getParcelableExtra("profile");
        FinanceApp app = FinanceApp.instance;
        profiles = app.getProfiles();
        // Without a "profile" extra, the app's current profile is used.
        if (profile == null) profile = app.getCurrentProfile();

        // Starts loading purchase product details at creation so the export and PDF actions can
        // show the purchase sheet later.
        ArrayList skuList = new ArrayList<>();
        skuList.add("com.dormevo.renbebex.purchased");
        BillingManager billingManager = ((FinanceApp) getApplication()).billingManager;
        vh responseListener1 = new vh(this);
        ProductDetailsTask task = new ProductDetailsTask(billingManager, skuList, responseListener1);
        billingManager.runWhenConnected(task, 0);

        // dates[0] is the start and dates[1] the end of the range for periodType.
        String[] dates = PeriodFormatter.getDateRange(periodType);
        dateStart = dates[0];
        dateEnd = dates[1];

        selectedIds = new ArrayList();

        siteNames = resources.getStringArray(R.array.sitesList);
        positionNames = resources.getStringArray(R.array.positionList);

        recordController = new TranxRepository(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // On first creation a new pager fragment gets the starting period, sort, range and profile
        // as arguments; after recreation the fragment manager's existing fragment is reused with
        // its saved arguments.
        if (savedInstanceState == null) {
            listFragment = new ReadingPagerFragment();

            Bundle args = new Bundle();
            args.putInt("periodType", periodType);
            args.putInt("sortType", sortType);
            args.putString("dateStart", dateStart);
            args.putString("dateEnd", dateEnd);
            args.putParcelable("profile", profile);
            listFragment.setArguments(args);

            ft.add(R.id.container, listFragment, null);
            ft.commit();
        } else {
            listFragment = (ReadingPagerFragment) fm
                    .findFragmentById(R.id.container);
            // Saved state overrides the values just read from the intent and preferences,
            // including profile and filter.
            isContextMode = savedInstanceState.getBoolean("isContextMode");
            long[] selectIds = savedInstanceState.getLongArray("selectIds");
            selectedIds = new ArrayList();
            // A missing "selectIds" array leaves the selection empty instead of failing.
            if (selectIds != null) {
                for (long id : selectIds) {
                    selectedIds.add(id);
                }
            }
            filterList = savedInstanceState.getParcelable("filterList");
            periodType = savedInstanceState.getInt("periodType");
            sortType = savedInstanceState.getInt("sortType");
            dateStart = savedInstanceState.getString("customStartDate");
            dateEnd = savedInstanceState.getString("customEndDate");
            profile = savedInstanceState.getParcelable("chooseProfile");
        }

        recordBottomBar = findViewById(R.id.bottomBarRecord);
        // The record bar is either a BottomAppBar whose menu items go to handleTimeItem, or a
        // plain view whose buttons each get a dedicated listener; a missing bar is skipped.
        if (recordBottomBar instanceof BottomAppBar) {
            // On API level 35 and above the bar's height is switched to wrap its content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                ViewGroup.LayoutParams params = recordBottomBar.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                recordBottomBar.setLayoutParams(params);
            }
            ((BottomAppBar) recordBottomBar).setOnMenuItemClickListener(new MenuItemClickListener(resources) {
                @Override
                public final void onItemClick(MenuItem menuItem) {
                    int itemId = menuItem.getItemId();
                    handleTimeItem(itemId);
                }
            });
        } else if (recordBottomBar != null) {
            // Each button is looked up by the same id the menu variant uses, and absent buttons
            // are skipped.
            View btnPdf = recordBottomBar.findViewById(R.id.menuPdf);
            if (btnPdf != null) {
                btnPdf.setOnClickListener(new RecordListPdfClickListener(this));
            }
            View btnExport = recordBottomBar.findViewById(R.id.menuExport);
            if (btnExport != null) {
                btnExport.setOnClickListener(new RecordListExportClickListener(this));
            }
            View btnFilter = recordBottomBar.findViewById(R.id.menuFilter);
            if (btnFilter != null) {
                btnFilter.setOnClickListener(new RecordListFilterClickListener(this));
            }
            View btnSort = recordBottomBar.findViewById(R.id.menuSort);
            if (btnSort != null) {
                btnSort.setOnClickListener(new RecordListSortClickListener(this));
            }
        }

        multipleBottomBar = findViewById(R.id.bottomBarMultiple);
        // Both variants of the selection bar start hidden; enterContextMode makes it visible.
        if (multipleBottomBar instanceof BottomAppBar) {
            multipleBottomBar.setVisibility(View.GONE);
            ((BottomAppBar) multipleBottomBar).setOnMenuItemClickListener(new MenuItemClickListener(resources) {
                @Override
                public final void onItemClick(MenuItem menuItem) {
                    int itemId = menuItem.getItemId();
                    handleMultipleItem(itemId);
                }
            });
        } else if (multipleBottomBar != null) {
            multipleBottomBar.setVisibility(View.GONE);
            View container = multipleBottomBar;
            View btnSelectAll = container.findViewById(R.id.menuSelectAll);
            if (btnSelectAll != null) {
                btnSelectAll.setOnClickListener(new RecordListSelectAllClickListener(this));
            }
            View btnTag = container.findViewById(R.id.menuTag);
            if (btnTag != null) {
                btnTag.setOnClickListener(new RecordListTagClickListener(this));
            }
            View btnSite = container.findViewById(R.id.menuSite);
            if (btnSite != null) {
                btnSite.setOnClickListener(new RecordListSiteClickListener(this));
            }
            View btnPosition = container.findViewById(R.id.menuPosition);
            if (btnPosition != null) {
                btnPosition.setOnClickListener(new RecordListPositionClickListener(this));
            }
            View btnIgnore = container.findViewById(R.id.menuIgnoreCalculation);
            if (btnIgnore != null) {
                btnIgnore.setOnClickListener(new RecordListIgnoreClickListener(1, this));
            }
            View btnDelete = container.findViewById(R.id.menuDelete);
            if (btnDelete != null) {
                btnDelete.setOnClickListener(new RecordListDeleteClickListener(1, this));
            }
        }

        addButton = findViewById(R.id.fabAdd);
        // Opens the add-record screen for the current profile with no further presets; its result
        // goes to CctUploader through addRecordLauncher.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IntentLauncher.launchRecordAdd(
                        RecordListActivity.this,
                        addRecordLauncher,
                        profile,
                        null,
                        null
                );
            }
        });

        DeleteFinishCallback callback = new DeleteFinishCallback(this);
        // Back presses are routed through DeleteFinishCallback, which receives this activity.
        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), callback);

        if (isContextMode) {
            // The restored flag is reset first, otherwise enterContextMode's guard would return
            // early and leave the normal toolbars showing.
            isContextMode = false;
            enterContextMode();
            // enterContextMode titles the toolbar with 0, so the restored count is applied after
            // it, for example 4 restored ids gives a title for 4.
            contextToolbar.setTitle(String.format(
                    resources.getQuantityString(R.plurals.rowSelect, selectedIds.size()),
                    selectedIds.size()
            ));
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record_list, menu);
        userMenuItem = menu.findItem(R.id.menuUser);

        if (profiles.size() > 1) {
            CircleTextDrawable drawable = new CircleTextDrawable(
                    this,
                    ProfileInitials.initialAt(profile, 0),
                    profile.getColor(),
                    28
            );
            userMenuItem.setIcon(drawable);

            SubMenu menu2 = userMenuItem.getSubMenu();
            for (int i = 0; i < profiles.size() ; i++) {
                Profile user = profiles.get(i);
                // Each submenu item uses the profile's list index as its item id, which
                // onOptionsItemSelected turns back into a profile.
                menu2.add(R.id.groupUser, i, 0, user.getName());
            }
        } else {
            userMenuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menuCustomPeriod) {
            // The dialog starts at the current period type; on selection the new period and range
            // replace the activity fields before the pager reloads.
            PeriodChooseDialog d = new PeriodChooseDialog(this, periodType, true);
            d.setListener(new PeriodChooseDialog.PeriodListener() {
                @Override
                public final void onPeriodSelected(int p1, String p2, String p3) {
                    RecordListActivity activity = RecordListActivity.this;
                    activity.dateStart = p2;
                    activity.dateEnd = p3;
                    activity.periodType = p1;

                    PreferenceBase prefs = activity.appPrefs;
                    // Period types 7 and 41 are applied for this screen but not saved as the
                    // default "prefChoosePeriod".
                    if (p1 != 7 && p1 != 41) {
                        prefs.saveInt(p1, "prefChoosePeriod");
                    }

                    BaseBundle args = activity.listFragment.getArguments();
                    args.putInt("periodType", activity.periodType);
                    args.putString("dateStart", activity.dateStart);
                    args.putString("dateEnd", activity.dateEnd);

                    // The pager's arguments are updated before reload so the rebuilt pages
                    // use the new range.
                    activity.listFragment.reload();
                }
            });

            d.showDialog();
        } else if (item.getItemId() == R.id.menuPrev) {
            // Moves the pager one page back, or forward in the next branch; nothing happens before
            // the pager view exists.
            ViewPager2 pager = listFragment.viewPager;
            if (pager != null) {
                int i = pager.getCurrentItem();
                pager.setCurrentItem(i - 1);
            }
        } else if (item.getItemId() == R.id.menuNext) {
            ViewPager2 pager = listFragment.viewPager;
            if (pager != null) {
                int i = pager.getCurrentItem();
                pager.setCurrentItem(i + 1);
            }
        } else if (item.getItemId() == R.id.menuImport) {
            // Opens the import picker starting at the stored export folder; the chosen file
            // returns through importLauncher to RecordListCsvImportHandler.
            String str = importHelper.getExportFolderUri();
            EmailSender.launch(importLauncher, str);
        } else if (item.getItemId() == R.id.menuShowDetail) {
            AppPreferences prefs = appPrefs;
            // Flips the "prefShowDetail" preference, refreshes the list, then sets the item title
            // to the action that would undo the new state.
            boolean z = !prefs.isShowDetail();
            SharedPreferences.Editor edit = prefs.preferences.edit();
            edit.putBoolean("prefShowDetail", z);
            edit.apply();
            listFragment.refreshList();
            if (appPrefs.isShowDetail()) {
                item.setTitle(R.string.hideDetail);
            } else {
                item.setTitle(R.string.showDetail);
            }
        } else if (item.getGroupId() == R.id.groupUser &&
                item.getItemId() < profiles.size()) {
            // The item id is the profile's index; the size check keeps ids that fall outside the
            // list out of profiles.get.
            Profile chooseProfile = profiles.get(item.getItemId());
            // Choosing the profile already shown does nothing, so no reload happens.
            if (!chooseProfile.equals(profile)) {
                profile = chooseProfile;
                CircleTextDrawable icon = new CircleTextDrawable(
                        this,
                        ProfileInitials.initialAt(profile, 0),
                        profile.getColor(),
                        28
                );
                userMenuItem.setIcon(icon);
                // The new profile is written into the pager's arguments before reload so the
                // rebuilt pages load that profile's records.
                listFragment.getArguments().putParcelable("profile", profile);
                listFragment.reload();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isContextMode", isContextMode);
        if (selectedIds != null) {
            // Converts the boxed ids to a long array, since a Bundle stores a long array but not
            // this list; each element must be a Long.
            long[] selIds = new long[selectedIds.size()];
            for (int i = 0; i < selectedIds.size(); i++) {
                selIds[i] = (long) selectedIds.get(i);
            }
            outState.putLongArray("selectIds", selIds);
        }
        outState.putParcelable("filterList", filterList);
        outState.putInt("periodType", periodType);
        outState.putInt("sortType", sortType);
        outState.putString("customStartDate", dateStart);
        outState.putString("customEndDate", dateEnd);
        outState.putParcelable("chooseProfile", profile);
    }
}
