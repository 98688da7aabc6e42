/*
 * Shows the transaction list for one profile and one period, in a RecordListFragment whose pages
 * sit in a ViewPager2. Toolbar, bottom-bar and FAB actions go to dialogs, to other screens or to
 * that fragment. onCreate takes the period, sort type and profile from intent extras or from
 * stored settings and works out the start and end dates. It then adds a new fragment with those
 * values as arguments or, after recreation, reuses the existing fragment and restores the fields
 * written by onSaveInstanceState. Two UI modes share the screen, normal and multi-select, switched
 * by enterContextMode and exitContextMode; selectedRecords holds the picked records. Export and
 * PDF depend on FinanceApp.isPurchased and on productPrices, and a banner ad is built only for
 * unpurchased installs and follows the activity lifecycle.
 */
package com.dormevo.renbebex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import androidx.datastore.preferences.protobuf.k_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.UiUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.i21;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.timepicker.s_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity.BaseActivity;
import activity.DeleteRecordsListener;
import activity.FilterResultCallback;
import activity.ImportResultCallback;
import activity.PdfReportListener;
import activity.PositionChosenListener;
import activity.RecordListBackCallback;
import activity.RecordListResultCallback;
import activity.SiteChosenListener;
import activity.TagChosenListener;

import ad.AdHelper;

import back.BackPressHelper;

import billing.BillingManager;
import billing.QueryProductsTask;

import common.EventLogger;

import data.RecordManager;

import date.PeriodUtil;

import dialog.PdfReportBottomSheet;
import dialog.PurchaseBottomSheet;
import dialog.TagSelectDialog;

import fragment.RecordListFragment;
import fragment.RecordPageFragment;

import io.FileManager;
import io.FilePicker;

import menu.MenuClickListener;

import navigation.ActivityLauncher;

import period.PeriodDialog;

import setting.AppSettings;

import widget.DialogUtil;
import widget.ListChoiceDialog;
import widget.TextIconDrawable;

/**
 * Fields are public; the select-all handler reaches this instance through the page fragment's
 * activity field and sets selectedRecords there.
 */
public class RecordListNewActivity extends BaseActivity {

    public Resources resources;

    public MaterialToolbar toolbarNormal;
    public MaterialToolbar toolbarContext;
    /**
     * Profile switcher from the options menu; set in onCreateOptionsMenu, so it is null until the
     * menu exists, and its icon is replaced when another profile is picked.
     */
    public MenuItem userMenuItem;
    /**
     * Built in onCreate only when the app is not purchased and null otherwise, which is why each
     * lifecycle method checks it before use.
     */
    public AdView adView;

    public RecordManager recordHelper;
    public AppSettings settings;
    public RecordListFragment recordFragment;
    /**
     * True while multi-select mode is shown; it is saved across recreation and is the guard that
     * enterContextMode and exitContextMode test first.
     */
    public boolean contextMode;
    /**
     * Labels from the sitesList array, offered by the site choice dialog in multi-select mode.
     */
    public String[] siteNames;
    /**
     * Labels from the positionList array, offered by the position choice dialog in multi-select
     * mode.
     */
    public String[] positionNames;
    /**
     * Bounds of the current period, from PeriodUtil.getPeriodDates or from the custom period
     * dialog; passed to the fragment as dateStart and dateEnd.
     */
    public String startDate, endDate;
    /**
     * Profile whose records are listed: from the launching intent, else the app's default profile,
     * and later replaced from the user sub-menu.
     */
    public Profile selectedProfile;
    public List<Profile> profiles;
    /**
     * Records picked in multi-select mode, in tap order; emptied by exitContextMode and replaced
     * as a whole by select-all.
     */
    public ArrayList<Tranx> selectedRecords;
    /**
     * sortType is 0, 1 or 2 for the date, sys and dia sort items and is kept equal to the value
     * stored in settings.
     */
    public int periodType, sortType;

    /**
     * The normal bar and the multi-select bar are never shown together; the mode methods swap
     * their visibility.
     */
    public BottomAppBar bottomBarNormal, bottomBarMultiple;
    public FloatingActionButton addFab;
    public FileManager exportHelper;
    /**
     * Filter handed to the filter and calendar screens; loaded from settings, then replaced by the
     * saved copy after recreation.
     */
    public FilterList filter;
    /**
     * Price data for PurchaseBottomSheet; null or empty is treated as not loaded, and the paid
     * actions then show a retry message instead of the sheet.
     */
    public HashMap productPrices;

    public Context baseContext;
    /**
     * Fallback for the first-launch lookup; a stored value equal to it counts as no first launch
     * recorded.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * The three launchers are built here, before onCreate runs, each pairing a
     * StartActivityForResult contract with a callback that receives this activity.
     */
    public RecordListNewActivity() {
        calendarLauncher = (ActivityResultLauncher) y(new RecordListResultCallback(this),
                new ActivityResultContracts.StartActivityForResult());
        filterLauncher = (ActivityResultLauncher) y(new FilterResultCallback(this),
                new ActivityResultContracts.StartActivityForResult());
        importLauncher = (ActivityResultLauncher) y(new ImportResultCallback(this),
                new ActivityResultContracts.StartActivityForResult());
    }

    /**
     * Shared by the calendar screen and the add-record FAB, so both report back through
     * RecordListResultCallback.
     */
    public final ActivityResultLauncher calendarLauncher;

    /**
     * Used by the import menu item; its result goes to ImportResultCallback.
     */
    public final ActivityResultLauncher importLauncher;

    /**
     * Used by the filter action; its result goes to FilterResultCallback.
     */
    public final ActivityResultLauncher filterLauncher;

    @Override
    public final void attachBaseContext(Context base) {
        // The raw base context is kept before super runs, so it is available separately from the
        // wrapped context.
        baseContext = base;
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupLayout(R.layout.activity_record_list_new, savedInstanceState);
        // bottomNavigation comes from the layout set up by the base class; this screen's entry is
        // marked as checked.
        bottomNavigation.getMenu().findItem(R.id.navigation_record_list).setChecked(true);
        toolbarNormal = findViewById(R.id.toolbar);
        toolbarContext = findViewById(R.id.toolbarContextMode);
        UiUtil insetsListener = new UiUtil();
        // Window insets applied to the context toolbar go through UiUtil.
        ViewCompat.setOnApplyWindowInsetsListener(toolbarContext, insetsListener);
        setTitle(R.string.titleTranx);

        resources = getResources();
        settings = new AppSettings(this);
        exportHelper = new FileManager(this);
        filter = settings.getFilterList();

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Intent extras take priority over stored settings. A missing key gives 0 from getInt and
        // null from getParcelable; the null profile is caught by the fallback below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            periodType = extras.getInt("periodType");
            sortType = extras.getInt("sortType");
            selectedProfile = extras.getParcelable("profile");

        } else {
            periodType = settings.getPeriodType();
            sortType = settings.getSortType();

        }
        profiles = FinanceApp.instance.getProfiles();
        if (selectedProfile == null) {
            selectedProfile = FinanceApp.instance.getDefaultProfile();
        }

        final ArrayList<String> skus = new ArrayList<>();
        skus.add("com.dormevo.renbebex.purchased");
        BillingManager billingManager = ((FinanceApp) getApplication()).billingManager;
        // Asks for product details for the single purchase id; the export action repeats this
        // request when prices are still missing.
        billingManager.runRequest(0, new QueryProductsTask(billingManager, skus, new i21(5, this)));

        // Only unpurchased installs get a banner; for purchased ones adView stays null and
        // attachAdView hides the container.
        if (!FinanceApp.isPurchased()) {
            SharedPreferences appInstallData =
                    getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            long firstLaunch = appInstallData.getLong("date_firstlaunch", DEFAULT_VALUE);
            // A stored value equal to DEFAULT_VALUE means no first launch was recorded, so the
            // current time is handed over under that key.
            if (firstLaunch == DEFAULT_VALUE) {
                k_2.c(appInstallData, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();
            AdView bannerView = new AdView(this);
            bannerView.setAdSize(AdSize.j);
            bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            // The listener is given both the banner and the request it was loaded with.
            bannerView.setAdListener(new AdHelper.BannerAdListener(bannerView, adRequest));
            bannerView.loadAd(adRequest);
            adView = bannerView;
        }


        // getPeriodDates returns the start at index 0 and the end at index 1 for the given
        // periodType.
        String[] dateRange = PeriodUtil.getPeriodDates(periodType);
        startDate = dateRange[0];
        endDate = dateRange[1];
        selectedRecords = new ArrayList<>();

        siteNames = resources.getStringArray(R.array.sitesList);
        positionNames = resources.getStringArray(R.array.positionList);
        recordHelper = new RecordManager(this);

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fresh start adds a new list fragment. After recreation the fragment manager has
        // already restored the old one, which is looked up in the container instead; adding again
        // would stack a second fragment.
        if (savedInstanceState == null) {
            recordFragment = new RecordListFragment();
            Bundle args = new Bundle();
            args.putInt("periodType", periodType);
            args.putInt("sortType", sortType);
            args.putString("dateStart", startDate);
            args.putString("dateEnd", endDate);
            args.putParcelable("profile", selectedProfile);

            recordFragment.setArguments(args);
            transaction.add(R.id.container, recordFragment, null);
            transaction.commit();

        } else {
            recordFragment = (RecordListFragment) fragmentManager.findFragmentById(R.id.container);
            // Saved state overrides what the extras and settings set above, including dates that
            // may come from a custom period the user picked.
            contextMode = savedInstanceState.getBoolean("isContextMode");
            selectedRecords = savedInstanceState.getParcelableArrayList("selectList");
            filter = savedInstanceState.getParcelable("filterList");

            periodType = savedInstanceState.getInt("periodType");

            sortType = savedInstanceState.getInt("sortType");

            startDate = savedInstanceState.getString("customStartDate");
            endDate = savedInstanceState.getString("customEndDate");

            selectedProfile = savedInstanceState.getParcelable("chooseProfile");

        }
        bottomBarNormal = findViewById(R.id.bottomBarRecord);
        // From API 35 the bar's height is set to -2, ViewGroup.LayoutParams.WRAP_CONTENT, so it
        // follows its content.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewGroup.LayoutParams layoutParams = bottomBarNormal.getLayoutParams();
            layoutParams.height = -2;
            bottomBarNormal.setLayoutParams(layoutParams);
        }
        bottomBarNormal.setOnMenuItemClickListener(new MenuClickListener(resources) {
            @Override
            public void onItemClick(MenuItem item) {

                // Each tap is logged by resource name, then handled by id in the if-else chain
                // below; ids that match nothing do nothing.
                EventLogger.log("onTimeItemSelected",
                        resources.getResourceName(item.getItemId()),
                        resources.getResourceName(item.getItemId()));

                final int itemId_ = item.getItemId();
                final int menuExport_ = R.id.menuExport;
                if (itemId_ == menuExport_) {
                    // Unpurchased users get the purchase sheet in place of export.
                    if (!FinanceApp.isPurchased()) {
                        // Without loaded prices the purchase sheet cannot be built, so the product
                        // query is sent again and the user is asked to retry.
                        if (productPrices == null || productPrices.isEmpty()) {
                            // 商品信息尚未加载，尝试重新加载
                            final ArrayList<String> skus = new ArrayList<>();
                            skus.add("com.dormevo.renbebex.purchased");
                            BillingManager billingManager = ((FinanceApp) getApplication()).billingManager;
                            billingManager.runRequest(0, new QueryProductsTask(billingManager, skus,
                                    new i21(5, RecordListNewActivity.this)));
                            Toast.makeText(RecordListNewActivity.this, R.string.msgTryAgain, Toast.LENGTH_LONG).show();
                            return;
                        }

                        PurchaseBottomSheet dialog = new PurchaseBottomSheet(productPrices);
                        dialog.listener = new PurchaseListener(RecordListNewActivity.this, dialog);
                        dialog.show(getSupportFragmentManager(), "AppInPurchaseFullBottomSheet");
                        return;
                    }
                    // Exports the date range of the page now shown, not the activity's startDate
                    // and endDate; with no current page nothing happens.
                    RecordListFragment fragment = recordFragment;
                    RecordPageFragment currentFragment = (RecordPageFragment) fragment.getCurrentPage();
                    if (currentFragment != null) {
                        ActivityLauncher.startExport(RecordListNewActivity.this, selectedProfile,
                                currentFragment.dateStart, currentFragment.dateEnd);
                    }
                    return;
                }
                final int itemId_1 = item.getItemId();
                final int menuFilter_ = R.id.menuFilter;
                if (itemId_1 == menuFilter_) {
                    ActivityLauncher.startFilter(RecordListNewActivity.this, filterLauncher, filter);

                } else {
                    final int itemId_2 = item.getItemId();
                    final int menuPdf_ = R.id.menuPdf;
                    if (itemId_2 == menuPdf_) {
                        // Purchased users get the PDF sheet. Others get the purchase sheet, or
                        // only the retry toast when prices are missing; this branch does not query
                        // products again.
                        if (FinanceApp.isPurchased()) {
                            PdfReportBottomSheet dialog = new PdfReportBottomSheet();
                            dialog.listener = new PdfReportListener(RecordListNewActivity.this);
                            dialog.show(getSupportFragmentManager(), "PDFReportBottomSheet");
                        } else {
                            if (productPrices == null || productPrices.isEmpty()) {
                                Toast.makeText(RecordListNewActivity.this, R.string.msgTryAgain, Toast.LENGTH_LONG).show();
                                return;
                            }

                            PurchaseBottomSheet dialog = new PurchaseBottomSheet(productPrices);
                            dialog.listener = new PurchaseListener(RecordListNewActivity.this, dialog);
                            dialog.show(getSupportFragmentManager(), "AppInPurchaseFullBottomSheet");
                        }
                    } else {
                        final int itemId_3 = item.getItemId();
                        final int menuCalendar_ = R.id.menuCalendar;
                        if (itemId_3 == menuCalendar_) {
                            ActivityLauncher.startCalendar(RecordListNewActivity.this, calendarLauncher, filter);

                        } else {
                            final int itemId_4 = item.getItemId();
                            final int menuStatistics_ = R.id.menuStatistics;
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing AnalysisCategoryActivity
                            // forward by finishing the activities above it, rather than stacking
                            // another copy.
                            if (itemId_4 == menuStatistics_) {
                                Intent i = new Intent();
                                i.setClass(RecordListNewActivity.this, AnalysisCategoryActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            } else {
                                final int itemId_5 = item.getItemId();
                                final int menuSortDate_ = R.id.menuSortDate;
                                // Tapping the sort that is already active flips its direction
                                // flag; tapping another only switches the type. Example: with
                                // sortType 0 and prefSortDate true, a date tap makes the flag
                                // false, keeps type 0 and refreshes. With sortType 1, the same tap
                                // leaves prefSortDate alone and sets type 0.
                                if (itemId_5 == menuSortDate_) {
                                    //reverse sort type
                                    if (sortType == 0) {
                                        boolean recentList = settings.getBoolean("prefSortDate");
                                        settings.putBoolean("prefSortDate", !recentList);
                                    }
                                    settings.setSortType(0);
                                    // The field is read back from settings rather than assigned,
                                    // so it always equals the stored value.
                                    sortType = settings.getSortType();
                                    recordFragment.refresh();
                                } else {
                                    final int itemId_6 = item.getItemId();
                                    final int menuSortSys_ = R.id.menuSortSys;
                                    if (itemId_6 == menuSortSys_) {
                                        //reverse sort type
                                        if (sortType == 1) {
                                            boolean recentList = settings.getBoolean("prefSortSys");
                                            settings.putBoolean("prefSortSys", !recentList);
                                        }
                                        settings.setSortType(1);
                                        sortType = settings.getSortType();
                                        recordFragment.refresh();
                                    } else {
                                        final int itemId_7 = item.getItemId();
                                        final int menuSortDia_ = R.id.menuSortDia;
                                        if (itemId_7 == menuSortDia_) {
                                            //reverse sort type
                                            if (sortType == 2) {
                                                boolean recentList = settings.getBoolean("prefSortDia");
                                                settings.putBoolean("prefSortDia", !recentList);
                                            }
                                            settings.setSortType(2);
                                            sortType = settings.getSortType();
                                            recordFragment.refresh();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        bottomBarMultiple = findViewById(R.id.bottomBarMultiple);
        // Hidden at start; enterContextMode shows it.
        bottomBarMultiple.setVisibility(View.GONE);
        bottomBarMultiple.setOnMenuItemClickListener(new MenuClickListener(resources) {
            @Override
            public void onItemClick(MenuItem item) {
                EventLogger.log("onMultipleItemSelected",
                        resources.getResourceName(item.getItemId()),
                        resources.getResourceName(item.getItemId()));


                // Select-all works on the visible page only. Each record there is marked picked
                // and the list replaces the selection instead of being merged, so picks made on
                // other pages are dropped.
                if (item.getItemId() == R.id.menuSelectAll) {

                    RecordListFragment fragment = recordFragment;
                    RecordPageFragment currentFragment = (RecordPageFragment) fragment.getCurrentPage();
                    if (currentFragment == null) {
                        return;
                    }

                    ArrayList<Tranx> list = new ArrayList<>();
                    for (Tranx tranx : currentFragment.records) {
                        tranx.setPicked(true);
                        list.add(tranx);
                    }

                    // The new list is stored through the page fragment's activity reference, and
                    // the title then shows the new count.
                    RecordListNewActivity listActivity = currentFragment.activity;
                    listActivity.selectedRecords = list;
                    listActivity.toolbarContext.setTitle(String.format(listActivity.resources.getQuantityString(R.plurals.rowSelect, list.size()), listActivity.selectedRecords.size()));
                    RecyclerView.Adapter adapter = currentFragment.adapter;
                    adapter.h(adapter.getItemCount());
                    return;
                }
                // Every other action needs at least one selected record; otherwise a toast shows
                // the zero-count text and no dialog opens.
                if (selectedRecords.isEmpty()) {
                    Toast.makeText(RecordListNewActivity.this, String.format(resources.getQuantityString(R.plurals.rowSelect, 0), 0), Toast.LENGTH_LONG).show();
                    return;
                }
                if (item.getItemId() == R.id.menuDelete) {
                    DialogUtil.confirmDelete(RecordListNewActivity.this, new DeleteRecordsListener(RecordListNewActivity.this));
                } else if (item.getItemId() == R.id.menuSite) {
                    // The chosen site index is handled by SiteChosenListener, which gets this
                    // activity.
                    ListChoiceDialog listDialog = new ListChoiceDialog(RecordListNewActivity.this, siteNames);
                    listDialog.setTitle(R.string.dlgTitleSite);
                    listDialog.listener = new SiteChosenListener(RecordListNewActivity.this);
                    listDialog.show();

                } else if (item.getItemId() == R.id.menuPosition) {
                    // The chosen position index is handled by PositionChosenListener, which gets
                    // this activity.
                    ListChoiceDialog listDialog = new ListChoiceDialog(RecordListNewActivity.this, positionNames);
                    listDialog.setTitle(R.string.dlgTitlePosition);
                    listDialog.listener = new PositionChosenListener(RecordListNewActivity.this);
                    listDialog.show();

                } else if (item.getItemId() == R.id.menuTag) {
                    // Tag choices are the values of the app's tag map copied into a list; the
                    // dialog gets null as its second argument.
                    Map tagsMap = FinanceApp.instance.getTagMap();
                    ArrayList tagList = new ArrayList<>(tagsMap.values());
                    TagSelectDialog listDialog = new TagSelectDialog(RecordListNewActivity.this, null, tagList);
                    listDialog.listener = new TagChosenListener(RecordListNewActivity.this);
                    listDialog.show();
                }
            }
        });

        addFab = findViewById(R.id.fabAdd);
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add-record reuses calendarLauncher, so its result also goes through
                // RecordListResultCallback.
                ActivityLauncher.startAddRecord(RecordListNewActivity.this, calendarLauncher, selectedProfile, null, null);
            }
        });

        // Back presses are routed to RecordListBackCallback with this activity.
        BackPressHelper.register(this, b(), new RecordListBackCallback(this));
        // Restore the context mode after the activity is recreated
        if (contextMode) {
            // contextMode came back true from saved state, but enterContextMode returns at once
            // when the flag is set, so it is cleared first. The title is then rewritten, because
            // enterContextMode resets it to zero selected.
            contextMode = false;
            enterContextMode();
            toolbarContext.setTitle(String.format(resources.getQuantityString(R.plurals.rowSelect, selectedRecords.size()), selectedRecords.size()));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.record_list, menu);

        // The switcher shows only with more than one profile. Its icon is a text drawable of the
        // profile label in the profile's color, and each profile becomes a sub-menu item in
        // groupUser whose item id is its list index.
        userMenuItem = menu.findItem(R.id.menuUser);
        // Create the custom icon for the menu item
        if (profiles.size() > 1) {
            TextIconDrawable icon = new TextIconDrawable(this,
                    UiUtil.getProfileLabel(selectedProfile, 0),
                    selectedProfile.getColor(),
                    28);
            userMenuItem.setIcon(icon);

            // Add profiles to the sub-menu
            Menu subMenu = userMenuItem.getSubMenu();

            for (int i = 0; i < profiles.size(); i++) {
                Profile profile = profiles.get(i);
                MenuItem menuItem = subMenu.add(R.id.groupUser, i, Menu.NONE, profile.getName());
            }

        } else {
            // With a single profile there is nothing to switch to, so the item is hidden.
            userMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Releases the banner when one was built; purchased installs skip this.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Handles period, paging, import, detail and profile items in turn; every path ends in the
        // super call.
        final int itemId_ = item.getItemId();
        final int menuCustomPeriod_ = R.id.menuCustomPeriod;
        if (itemId_ == menuCustomPeriod_) {
            // The dialog opens on the current periodType. A selection replaces the dates and type,
            // writes them into the fragment's arguments and reloads the fragment.
            PeriodDialog dateRangeDialog = new PeriodDialog(this, periodType, true);
            dateRangeDialog.setListener(new PeriodDialog.OnPeriodSelectedListener() {
                @Override
                public void onPeriodSelected(int periodType, String newStartDate, String newEndDate) {
                    startDate = newStartDate;
                    endDate = newEndDate;
                    RecordListNewActivity.this.periodType = periodType;
                    // Period types 7 and 41 are not saved as the chosen period
                    if (periodType != 7 && periodType != 41) {
                        settings.putInt(periodType, "prefChoosePeriod");
                    }
                    // getArguments returns the fragment's own bundle, so changing it here changes
                    // what the fragment reads when it reloads.
                    Bundle args = recordFragment.getArguments();
                    args.putInt("periodType", RecordListNewActivity.this.periodType);
                    args.putString("dateStart", startDate);
                    args.putString("dateEnd", endDate);
                    recordFragment.reload();
                }
            });
            dateRangeDialog.show();
        } else {
            final int itemId_1 = item.getItemId();
            final int menuPrev_ = R.id.menuPrev;
            if (itemId_1 == menuPrev_) {
                ViewPager2 pager = recordFragment.viewPager;
                // Moves the list one page back; the Next branch below moves one forward.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            } else {
                final int itemId_2 = item.getItemId();
                final int menuNext_ = R.id.menuNext;
                if (itemId_2 == menuNext_) {
                    ViewPager2 pager = recordFragment.viewPager;
                    pager.setCurrentItem(pager.getCurrentItem() + 1);

                } else {
                    final int itemId_3 = item.getItemId();
                    final int menuImport_ = R.id.menuImport;
                    if (itemId_3 == menuImport_) {
                        // The import picker is started with the export folder as its input.
                        final String input = exportHelper.getExportFolder();
                        FilePicker.launchImport(importLauncher, input);

                    } else {
                        final int itemId_4 = item.getItemId();
                        final int menuShowDetail_ = R.id.menuShowDetail;
                        if (itemId_4 == menuShowDetail_) {
                            // The flag is flipped and written straight to settings.preferences,
                            // then read back through isShowDetail for the title. After detail is
                            // turned on the item reads hideDetail, and after it is turned off it
                            // reads showDetail.
                            boolean showDetail = !settings.isShowDetail();
                            SharedPreferences.Editor editor = settings.preferences.edit();
                            editor.putBoolean("prefShowDetail", showDetail);
                            editor.apply();
                            recordFragment.refresh();
                            if (settings.isShowDetail()) {
                                item.setTitle(R.string.hideDetail);
                            } else {
                                item.setTitle(R.string.showDetail);
                            }
                        } else {
                            // Profile items are recognised by groupUser and an id below the
                            // profile count, the id being the list index set in
                            // onCreateOptionsMenu. Picking the profile already shown changes
                            // nothing.
                            if (item.getGroupId() == R.id.groupUser && item.getItemId() < profiles.size()) {
                                Profile profile = profiles.get(item.getItemId());
                                if (!profile.equals(selectedProfile)) {
                                    selectedProfile = profile;

                                    // Create the custom icon for the menu item
                                    TextIconDrawable icon = new TextIconDrawable(this, UiUtil.getProfileLabel(selectedProfile, 0), selectedProfile.getColor(), 28);
                                    userMenuItem.setIcon(icon);
                                    // The new profile goes into the fragment's arguments before
                                    // the reload so the fragment lists that profile's records.
                                    recordFragment.getArguments().putParcelable("profile", selectedProfile);
                                    recordFragment.reload();

                                }
                            }
                        }
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            // Resumes the banner only if one was built.
            adView.resume();
        }
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            // Pauses the banner before the activity pauses.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys are the ones onCreate reads back when savedInstanceState is non-null. The
        // profile uses chooseProfile and the dates customStartDate and customEndDate, which differ
        // from the intent extra and fragment argument keys.
        savedInstanceState.putBoolean("isContextMode", contextMode);
        savedInstanceState.putParcelableArrayList("selectList", selectedRecords);
        savedInstanceState.putParcelable("filterList", filter);
        savedInstanceState.putInt("periodType", periodType);
        savedInstanceState.putInt("sortType", sortType);
        savedInstanceState.putString("customStartDate", startDate);
        savedInstanceState.putString("customEndDate", endDate);
        savedInstanceState.putParcelable("chooseProfile", selectedProfile);

    }




    /**
     * Attaches the ad view to the specified FrameLayout container
     */
    public final void attachAdView(FrameLayout adContainerView) {
        // Unpurchased installs have the banner from onCreate, which is moved into the given
        // container; purchased ones hide the container instead.
        if (!FinanceApp.isPurchased()) {
            SharedPreferences appInstallData =
                    getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            // Same first-launch check as in onCreate, done again on each attach.
            long firstLaunch = appInstallData.getLong("date_firstlaunch", DEFAULT_VALUE);
            if (firstLaunch == DEFAULT_VALUE) {
                k_2.c(appInstallData, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();

            // 检查 adView 是否已经有父容器
            ViewGroup parentViewGroup = (ViewGroup) adView.getParent();
            // 如果 adView 不在当前容器中，则需要重新添加
            if (parentViewGroup != adContainerView) {
                // 如果 adView 在其他容器中，先移除
                if (parentViewGroup != null) {
                    parentViewGroup.removeView(adView);
                }
                // 清空当前容器并添加 adView
                adContainerView.removeAllViews();
                // A view can have only one parent, and addView throws IllegalStateException if it
                // is still attached elsewhere, hence the removal above. If the banner is already
                // in this container, nothing is touched.
                adContainerView.addView(adView);
            }

        } else {
            adContainerView.setVisibility(View.GONE);
        }
    }

    public final void enterContextMode() {
        // The early return keeps repeated calls from redoing the view swap and resetting the
        // title.
        if (contextMode) {
            return;
        }
        contextMode = true;
        // Normal toolbar, normal bar and FAB are hidden while the context toolbar and multi-select
        // bar are shown; exitContextMode reverses each of these.
        toolbarNormal.setVisibility(View.GONE);
        toolbarContext.setVisibility(View.VISIBLE);
        bottomBarNormal.setVisibility(View.GONE);
        bottomBarMultiple.setVisibility(View.VISIBLE);
        addFab.setVisibility(View.GONE);

        toolbarContext.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow's click handler is given this activity.
        toolbarContext.setNavigationOnClickListener(new s_2(2, this));
        // The count starts at zero; addSelectedRecord and select-all update it.
        toolbarContext.setTitle(String.format(resources.getQuantityString(R.plurals.rowSelect, 0), 0));

    }

    public final void exitContextMode() {
        // Returns at once when not in multi-select mode, so a second call does not clear or
        // refresh again.
        if (!contextMode) {
            return;
        }
        contextMode = false;

        toolbarNormal.setVisibility(View.VISIBLE);
        toolbarContext.setVisibility(View.GONE);
        bottomBarNormal.setVisibility(View.VISIBLE);
        bottomBarMultiple.setVisibility(View.GONE);
        addFab.setVisibility(View.VISIBLE);

        // The selection is emptied and then the list fragment refreshes.
        selectedRecords.clear();
        recordFragment.refresh();

    }

    public final void addSelectedRecord(Tranx tranx) {
        // No duplicate check: adding the same record twice counts it twice in the list and in the
        // title.
        selectedRecords.add(tranx);
        toolbarContext.setTitle(String.format(
                resources.getQuantityString(R.plurals.rowSelect, selectedRecords.size()), selectedRecords.size()));
    }

    /**
     * Static and given the activity as a parameter. Copies the ids in selection order, so three
     * selected records give an array of length 3, and an empty selection gives an empty array.
     */
    public static long[] getSelectedIds(RecordListNewActivity that) {
        Tranx tranx;
        long[] selectId = new long[that.selectedRecords.size()];
        int index = 0;
        for (Tranx line : that.selectedRecords) {
            tranx = line;
            selectId[index++] = tranx.getId();
        }
        return selectId;
    }

}
