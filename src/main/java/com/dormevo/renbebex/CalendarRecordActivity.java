/*
 * Shows records on a horizontally paged calendar with one CalendarFragment per page, plus an
 * optional banner ad, a month picker on the action bar title, and menu actions for filtering, the
 * record list and switching profile. onCreate starts the pager at page 1000. It wires the title
 * click to a MonthPickerDialog whose offsets move the pager relative to its current page. The
 * activity holds the filter, profile and page state. A filter result replaces the filter and
 * refreshes the fragment on the visible page, other successful results are passed to that
 * fragment, and a profile switch redraws the menu icon and jumps back to page 1000.
 */
package com.dormevo.renbebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.D_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dormevo.renbebex.bean.Filter;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.ui.util.AdLayoutUtil;
import com.dormevo.ui.util.ViewUtil;
import com.google.android.gms.ads.AdView;

import java.util.List;

import ads.AdManager;
import base.BaseActivity;
import calendar.CalendarData;
import common.PromotionManager;
import fragment.CalendarFragment;
import nav.Navigator;
import picker.MonthPickerDialog;
import util.DateUtil;
import widget.LetterDrawable;

public class CalendarRecordActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult for the filter result; every other successful
     * request code is forwarded to the fragment on the visible page.
     */
    private static final int REQ_FILTER = 14;

    /**
     * Starts as an empty Filter in onCreate, is replaced by the "filter" parcelable of a filter
     * result, and is handed to both openFilter and openRecordList.
     */
    public Filter filter;
    /**
     * Set to today on create and by the picker's today action; getCurrentDate does not read this
     * field but asks the visible fragment instead.
     */
    public String currentDate;
    /**
     * Starts as the app's profile and changes only when a different entry of the profile submenu
     * is picked.
     */
    public Profile profile;
    /**
     * Each profile's index in this list is used as the item id of its submenu entry, so a click is
     * mapped back by index in onOptionsItemSelected.
     */
    private List<Profile> profiles;
    /**
     * Kept so the letter icon can be redrawn after a profile switch.
     */
    private MenuItem profileMenuItem;

    public CalendarData.Holder dataHolder;

    private CalendarPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Stays null when the app is ad-free or the promotion is inactive, which is why pause, resume
     * and destroy check for null first.
     */
    private AdView adView;
    public TextView titleView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results skip both branches and only reach super.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_FILTER) {
                // The new filter is stored before the refresh so the visible page is refreshed
                // after the filter has changed.
                filter = intent.getExtras().getParcelable("filter");
                ((CalendarFragment) pagerAdapter.g(viewPager, viewPager.getCurrentItem())).refresh();
            } else {
                ((CalendarFragment) pagerAdapter.g(viewPager, viewPager.getCurrentItem()))
                        .onActivityResult(requestCode, resultCode, intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.createLayout(savedInstanceState, R.layout.activity_pager);
        FrameLayout adContainer = findViewById(R.id.adContainer);
        // Ads need both a non-ad-free app and an active promotion 1; in either other case the
        // container is hidden so it takes no space.
        if (!FinanceApp.isAdFree()) {
            PromotionManager promotionManager = new PromotionManager(this);
            if (promotionManager.getPromotion(1L).isActive()) {
                // create ads mob
                ViewUtil.initAdLayout(adContainer);
                AdLayoutUtil.setup(this, adContainer, FinanceApp.adSetting);
                boolean isEcpm = FinanceApp.getInstance().isFlagEnabled("SHOW_ADS_CALENDAR_ECPM");
                if (isEcpm) {
                    adView = AdManager.addBanner(this, adContainer, "");
                } else {
                    adView = AdManager.addBanner(this, adContainer, "");
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        currentDate = DateUtil.getToday();

        filter = new Filter();
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Page 1000 is half of the 2000 that the adapter's c returns, and the picker's today
        // action jumps back to this same page.
        viewPager.setCurrentItem(1000);

        // The listener refreshes the CalendarFragment at the position it is given.
        viewPager.c(new ViewPager.m_2() {
            @Override
            public void c(int position) {
                ((CalendarFragment) pagerAdapter.g(viewPager, position)).refresh();
            }
        });

        FinanceApp app = FinanceApp.getInstance();
        profiles = app.getProfiles();
        profile = app.getProfile();

        ActionBar ab = getSupportActionBar();
        // Without an action bar no custom title is set up and titleView stays null.
        if (ab != null) {
            ab.t(true);
            ab.u(false);
            LayoutInflater mInflater = LayoutInflater.from(this);
            View mCustomView = mInflater.inflate(R.layout.view_edittext_button, null);
            ab.setCustomView(mCustomView);
            titleView = mCustomView.findViewById(R.id.tvTitle);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is seeded with the date of the visible fragment, not with
                    // currentDate.
                    MonthPickerDialog dialog = new MonthPickerDialog(CalendarRecordActivity.this, getCurrentDate());
                    dialog.setOnSelectListener(new MonthPickerDialog.OnSelectListener() {
                        @Override
                        public void onSelect(int month, int year, int offset) {
                            // The offset is relative to the current page: from page 1000, an
                            // offset of -3 goes to 997 and +2 goes to 1002, so both branches
                            // amount to adding the offset.
                            if (offset < 0) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() - Math.abs(offset));
                            } else {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + Math.abs(offset));
                            }
                        }

                        @Override
                        public void onToday() {
                            currentDate = DateUtil.getToday();
                            viewPager.setCurrentItem(1000);
                        }
                    });
                    dialog.showDialog();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        profileMenuItem = menu.findItem(R.id.menuProfile);
        // The profile menu appears only with more than one profile; the icon is the first letter
        // of the current profile's name drawn in its color at size 28.
        if (profiles.size() > 1) {
            LetterDrawable drawable = new LetterDrawable(this, String.valueOf(profile.getName().charAt(0)), profile.getColor(), 28);

            profileMenuItem.setIcon(drawable);
            Menu submenu = profileMenuItem.getSubMenu();
            for (int i = 0; i < profiles.size(); i++) {
                // The item id is the list index i, which onOptionsItemSelected uses to look the
                // profile up again.
                submenu.add(R.id.menuGroupProfile, i, Menu.NONE, profiles.get(i).getName());
            }
        } else {
            profileMenuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuFilter) {
            Navigator.openFilter(this, filter);
        } else if (item.getGroupId() == R.id.menuGroupProfile) {
            // Ids outside the list are ignored, and picking the current profile again does
            // nothing.
            if (item.getItemId() < profiles.size()) {
                Profile selectedProfile = profiles.get(item.getItemId());
                if (!selectedProfile.equals(profile)) {

                    this.profile = selectedProfile;
                    LetterDrawable drawable = new LetterDrawable(this, String.valueOf(profile.getName().charAt(0)), profile.getColor(), 28);
                    profileMenuItem.setIcon(drawable);
                    pagerAdapter.i();
                    // After the profile change the pager returns to page 1000, the page used for
                    // today.
                    viewPager.setCurrentItem(1000);
                }
            }
        } else if (item.getItemId() == R.id.menuVoice) {
            // The record list receives the filter, the constant 2 and the visible page index.
            Navigator.openRecordList(this, filter, 2, getCurrentPage());
        } else if (item.getItemId() == android.R.id.home) {
            // Home returns RESULT_OK with an empty intent and consumes the event, so super is not
            // called.
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    public String getCurrentDate() {
        // Reads the date from the fragment on the visible page.
        CalendarFragment fragment = (CalendarFragment) pagerAdapter.g(viewPager, viewPager.getCurrentItem());
        return fragment.getCurrentDate();
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Pager adapter that builds a new CalendarFragment for each position.
     */
    static class CalendarPagerAdapter extends D_2 {
        CalendarPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int c() {
            // Returns a fixed 2000.
            return 2000;
        }

        @Override
        public Object g(ViewGroup container, int position) {
            // Delegates to the superclass unchanged.
            return super.g(container, position);
        }

        @Override
        public Fragment q(int position) {
            // The page's only argument is its position, stored under "page_position".
            Bundle args = new Bundle();
            args.putInt("page_position", position);
            CalendarFragment f = new CalendarFragment();
            f.setArguments(args);
            return f;
        }

        @Override
        public int d(Object object) {
            // POSITION_NONE: pages are recreated when the data set changes
            return -2;
        }
    }
}
