/*
 * Runs a form for adding or editing one blood-pressure record (a Tranx), along with optional
 * weight, glucose, oxygen, temperature, FEV1, HRV, tags, note and medication context. onCreate
 * reads the record, date, time and profile from the intent extras. When no record is passed it
 * builds a new one from per-profile defaults, then fills the views and only afterwards attaches
 * the listeners, so filling the form triggers none of them. Each numeric field has a
 * FieldTextWatcher that recolours its label, refreshes a summary and moves focus on through a
 * fixed field order. readFormIntoTranx copies the form into the shared tranx field for both
 * onSaveInstanceState and Save. Choosing medication "Yes" queries the latest intake before the
 * reading and stores a snapshot on tranx, which updateMedicationSummary then displays.
 */
package com.dormevo.renbebex;

import app.calendar.DateMath;
import app.util.OptionArrays;
import app.util.ThemeCheck;
import app.util.ClockAndScreen;

import activity.BackCallbacks;
import activity.ToolbarActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import ads.AdLoader;

import adview.AdBanner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import app.bloodpressure.BloodPressureCategories;
import app.bloodpressure.BpClassifier;
import app.bloodpressure.BpSettings;
import app.bloodpressure.MeasurementSlotManager;
import app.bloodpressure.VitalsCalculator;
import app.renbebex.listeners.RecordAddMedTypeListener;
import app.renbebex.listeners.RecordDeleteListener;
import app.renbebex.util.BpHelper;
import app.renbebex.util.TextNumberUtils;
import app.calendar.DateFormatter;
import app.calendar.PreferenceSettings;
import app.chart.AppPreferences;
import app.data.MedicationIntakeDao;
import app.data.TranxRepository;
import app.data.TranxUpdate;
import app.storage.dao.TaskExecutor;
import app.ui.dialog.InputDialogBase;
import app.ui.dialog.MessageDeleteDialog;
import app.ui.dialog.RadioChoiceDialog;
import app.util.AnalyticsHelper;
import app.util.DecimalInputFilter;

import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import com.dormevo.ui.util.BpPreferences;
import com.dormevo.ui.util.EdgeToEdgeUtil;
import com.dormevo.ui.util.TimePickerUtil;
import com.dormevo.ui.util.TryOtherAppBanner;
import com.google.android.flexbox.FlexboxLayout;
import app.preference.PreferenceWriter;
import app.bloodpressure.CategoryLevels;
import app.bloodpressure.SitePositionNames;
import com.google.android.material.chip.Chip;
import app.renbebex.listeners.RecordAddTagResultCallback;
import app.renbebex.listeners.RecordAddProfileResultCallback;
import app.renbebex.listeners.RecordAddIntakeReviewResultCallback;
import app.renbebex.listeners.RecordAddBackInterceptor;

import intents.IntentLauncher;

import java.text.DecimalFormat;
import java.util.List;

import tags.TagFormatter;

/**
 * Acts as the click listener for its own buttons and labels, and as the focus listener that
 * refreshes the BMI summary. onClick tells views apart by object identity against the fields
 * below, so each view it handles must be assigned in onCreate first.
 */
public class RecordAddActivity extends ToolbarActivity implements View.OnClickListener, View.OnFocusChangeListener {

    public EditText etSys, etDia, etPulse, etWeight, etFev1, etHrv, etGlucose, etOxygen, etTemperature, etNote;
    public FlexboxLayout flexboxTag;
    public TextView tvDiastolic, tvSys, tvOxygen, tvGlucose, tvWeight, tvBpCategory, tvPulsePressure, tvMeanArterialPressure, tvBmi, tvBfp, tvWeightCategory, tvGlucoseCategory, tvOxygenCategory;

    public TextView tvSite, tvPosition, tvDate, tvTime, tvSummaryHeight, tvMeasurementSlot;
    public LinearLayout btnTime;
    public Button btnDelete, btnSetHeight;
    public Button btnSave, btnBpCategory;
    /**
     * tranx is the one working record for the screen. Dialogs, pickers, the medication logic and
     * readFormIntoTranx all write into it, and save, delete and onSaveInstanceState use it as it
     * stands. originalTranx is a clone taken in onCreate before any saved state replaces tranx.
     */
    public Tranx tranx, originalTranx;
    /**
     * Filled from the intent extras, or with today and the current time when absent. They are only
     * copied into a record built here; a record passed in keeps its own date and time.
     */
    public String chooseDate, chooseTime;

    public LinearLayout layoutBmi, layoutBfp, layoutWeightCategory, layoutSummaryHeight;
    public LinearLayout layoutPulse, layoutWeight, layoutGlucose, layoutGlucoseCategory;
    public LinearLayout layoutOxygen, layoutOxygenCategory, layoutTemperature, layoutArrhythmia, layoutAfib, layoutFev1, layoutHrv, layoutMedSummary;

    public SwitchCompat scArrhythmia, scAfib, scIgnore;
    public RadioGroup medTakenGroup;
    public TextView tvMedicationSnapshot, tvMedicationTiming;
    public Chip chipConfirmed;
    public CardView cardViewMedicationContext;
    public Button btnConfirmMedication;
    public AppPreferences prefs;
    public MedicationIntakeDao medicationIntakeDao;
    public Profile profile;
    /**
     * Read once in onCreate, so every time label on this screen uses the same pattern until the
     * activity is recreated.
     */
    public String timeFormatPattern;
    public Button btnReviewIntake;
    public LinearLayout layoutWarningTimeChange, layoutWarningNotFound, layoutYesNotFound;
    /**
     * Used only by the Save branch of onClick. An existing record is updated through its executor;
     * a new one is converted and handed to its saveListener.
     */
    public TranxRepository saveHelper;


    public SitePositionNames siteNameResolver;
    public BloodPressureCategories categoryProvider;
    public BpClassifier bpCategoryCalc;
    public CategoryBloodPressure bloodPressureCategory;
    public CategoryLevels categoryCalc;
    public MeasurementSlotManager measurementSlotHelper;
    public PreferenceSettings dateFormatHelper;
    public Resources resources;

    /**
     * useDarkTheme is passed to every ColorUtil.getBlendedColor call. normalTextColor is the
     * colour a label falls back to whenever its value's category counts as normal.
     */
    public boolean useDarkTheme;
    public BpSettings unitSettings;
    public int normalTextColor;

    /**
     * The three result launchers are registered in the constructor, before the activity starts,
     * which is when registerForActivityResult allows it. Each launcher is also a final field and
     * must be assigned exactly once. Each callback is given this activity and handles the result
     * of the tag list, the profile editor or the intake review.
     */
    public RecordAddActivity() {
        tagPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new RecordAddTagResultCallback(this));
        heightLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new RecordAddProfileResultCallback(this));
        reviewLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new RecordAddIntakeReviewResultCallback(this));
    }

    /**
     * Stays null when the user is ad-free, and is set back to null once destroyed.
     */
    public AdBanner adBanner;

    @Override
    public void onDestroy() {
        // The banner is released before super.onDestroy so it does not outlive the activity's
        // views.
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before every findViewById below; those lookups expect the views of
        // R.layout.activity_record_add.
        setupToolbar(savedInstanceState, R.layout.activity_record_add, true);
        EdgeToEdgeUtil.applyInsetsPadding(findViewById(R.id.layout_root));


        // Get passed-in intent data
        Intent intent = getIntent();
        // All four extras are optional here. A missing "bean" means add mode, and tranx is built
        // below. A profile is still required, because profile.getId() and profile.getGender() are
        // called later without a null check.
        Bundle b = intent.getExtras();
        if (b != null) {
            tranx = b.getParcelable("bean");
            chooseDate = b.getString("chooseDate");
            chooseTime = b.getString("chooseTime");
            profile = b.getParcelable("profile");
        }


        // If there was no date set, set it here
        if (chooseDate == null) {
            // Fallback used only when the caller gave no date.
            chooseDate = ClockAndScreen.today();
        }
        // If there was no time set, set it here
        if (chooseTime == null) {
            // Fallback used only when the caller gave no time.
            chooseTime = ClockAndScreen.nowTime();
        }

        FrameLayout adContainer = findViewById(R.id.adContainerView);
        // For users who are not ad-free, the first-launch time is stored once, only while the
        // stored value is still 0. After that, TryOtherAppBanner.showBanner and an AdLoader banner
        // both go into adContainer, with AdLoader.chooseAdUnit picking between the two unit ids.
        if (!FinanceApp.isAdFree()) {
            SharedPreferences installPrefs = getSharedPreferences("appInstall_prefs", Context.MODE_PRIVATE);
            if (installPrefs.getLong("date_firstlaunch", 0) == 0) {
                PreferenceWriter.putLong(installPrefs, "date_firstlaunch", System.currentTimeMillis());
            }
            System.currentTimeMillis();

            TryOtherAppBanner.showBanner(this, adContainer, FinanceApp.otherApps);
            String adUnitId = AdLoader.chooseAdUnit(
                    "ca-app-pub-0000000000000000/0000000000",
                    "ca-app-pub-0000000000000000/1111111111"
            );
            adBanner = AdLoader.loadBanner(this, adContainer, adUnitId, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }



        resources = this.getResources();
        prefs = new AppPreferences(this);
        unitSettings = new BpSettings(this);
        dateFormatHelper = new PreferenceSettings(this);
        useDarkTheme = ThemeCheck.isDarkTheme(this);

        saveHelper = new TranxRepository(this);
        siteNameResolver = new SitePositionNames(this);
        bpCategoryCalc = new BpClassifier(this);
        categoryCalc = new CategoryLevels(this);
        categoryProvider = new BloodPressureCategories(this);
        // The active blood-pressure standard is resolved once here. Its normal colour is what the
        // label colouring compares against, and onRestart resolves it again.
        bloodPressureCategory = categoryProvider.getCategory(categoryProvider.getCategoryType());
        measurementSlotHelper = new MeasurementSlotManager(this);

        normalTextColor = resources.getColor(R.color.primary_text);
        medicationIntakeDao = new MedicationIntakeDao(this);
        // The pattern is cached in timeFormatPattern and reused by every reformatTime call on this
        // screen.
        timeFormatPattern = dateFormatHelper.getTimeFormat();

        // If the tranx is new, then will automatically generate default values
        // Otherwise, will just use the data
        if (tranx == null) {

            // Add mode: defaults come from per-profile preference keys made by appending the
            // profile id, so profile 3 reads "prefSiteIdDf3". The Save branch of onClick writes
            // these same keys, so a new record starts with the previous record's site, position,
            // tags and weight.
            tranx = new Tranx();
            tranx.setProfileId(profile.getId());
            tranx.setSiteId(prefs.sharedPreferences.getInt("prefSiteIdDf" + profile.getId(), 0));
            tranx.setPositionId(prefs.sharedPreferences.getInt("prefPositionIdDf" + profile.getId(), 0));

            // Height and age are copied onto the record itself. The BMI and body-fat calculations
            // later read them from tranx, not from the profile.
            tranx.setHeightValue(profile.getHeight());

            if (!TextUtils.isEmpty(profile.getBirthDate())) {
                tranx.setAgeValue(VitalsCalculator.getAge(profile.getBirthDate()));
            }

            // Tags and weight are pre-filled only when their opt-in flags are set. Save writes the
            // tag and weight keys either way.
            if (prefs.sharedPreferences.getBoolean("prefDefaultTag", false)) {
                tranx.setTagIds(prefs.sharedPreferences.getString("prefTagIds" + profile.getId(), ""));
            }

            if (prefs.isWeightEnabled() && prefs.sharedPreferences.getBoolean("prefWeightDefaultValue", false)) {
                tranx.setWeight(prefs.sharedPreferences.getFloat("prefWeightValue" + profile.getId(), 0f));
            }

            tranx.setTranxDate(chooseDate);
            tranx.setTranxTime(chooseTime);
            // The measurement slot is derived from the record time. The time picker derives it
            // again whenever the time changes.
            tranx.setMeasurementSlotId(measurementSlotHelper.getSlotForTime(tranx.getTranxTime()).getId());
            // 0 means unknown; the radio-group code below maps 1 to No and 2 to Yes.
            tranx.setMedTaken(0);
        }

        // Stating to user whether this is an add or edit transaction
        if (tranx.getId() != 0) {
            setTitle(R.string.titleTranxUpdate);
        } else {
            setTitle(R.string.titleTranxAdd);
        }

        // Associate the form fields to the java variables
        btnBpCategory = findViewById(R.id.btnBpCategory);
        btnBpCategory.setOnClickListener(this);

        etSys = findViewById(R.id.etSys);
        etDia = findViewById(R.id.etDia);
        etPulse = findViewById(R.id.etPulse);
        etWeight = findViewById(R.id.etWeight);
        etGlucose = findViewById(R.id.etGlucose);
        etOxygen = findViewById(R.id.etOxygen);
        etTemperature = findViewById(R.id.etTemperature);
        etNote = findViewById(R.id.etNote);
        scArrhythmia = findViewById(R.id.scArrhythmia);
        scAfib = findViewById(R.id.scAfib);
        scIgnore = findViewById(R.id.scIgnore);

        tvDiastolic = findViewById(R.id.tvDiastolic);
        tvSys = findViewById(R.id.tvSys);
        tvOxygen = findViewById(R.id.tvOxygen);
        tvGlucose = findViewById(R.id.tvGlucose);
        tvWeight = findViewById(R.id.tvWeight);
        LinearLayout layoutBpCategory = findViewById(R.id.layoutBpCategory);
        tvBpCategory = findViewById(R.id.tvBpCategory);
        tvWeightCategory = findViewById(R.id.tvWeightCategory);
        layoutGlucoseCategory = findViewById(R.id.layoutGlucoseCategory);
        tvGlucoseCategory = findViewById(R.id.tvGlucoseCategory);
        layoutOxygenCategory = findViewById(R.id.layoutOxygenCategory);
        tvOxygenCategory = findViewById(R.id.tvOxygenCategory);
        tvPulsePressure = findViewById(R.id.tvPp);
        tvMeanArterialPressure = findViewById(R.id.tvMap);
        tvBmi = findViewById(R.id.tvBmi);
        tvBfp = findViewById(R.id.tvBfp);
        layoutBmi = findViewById(R.id.layoutBmi);
        layoutBfp = findViewById(R.id.layoutBfp);
        layoutWeightCategory = findViewById(R.id.layoutWeightCategory);

        layoutPulse = findViewById(R.id.layoutPulse);
        layoutWeight = findViewById(R.id.layoutWeight);
        layoutGlucose = findViewById(R.id.layoutGlucose);
        layoutOxygen = findViewById(R.id.layoutOxygen);
        layoutTemperature = findViewById(R.id.layoutTemperature);
        layoutArrhythmia = findViewById(R.id.layoutArrhythmia);
        layoutAfib = findViewById(R.id.layoutAfib);

        layoutFev1 = findViewById(R.id.layoutFev1);
        etFev1 = findViewById(R.id.etFev1);
        layoutHrv = findViewById(R.id.layoutHrv);
        etHrv = findViewById(R.id.etHrv);

        // Site, position, date, time, save, delete, set height, tags and the review button all
        // route through onClick.
        tvSite = findViewById(R.id.tvSite);
        tvSite.setOnClickListener(this);
        tvPosition = findViewById(R.id.tvPosition);
        tvPosition.setOnClickListener(this);
        tvDate = findViewById(R.id.tvDate);
        tvDate.setOnClickListener(this);
        tvTime = findViewById(R.id.tvTime);
        tvMeasurementSlot = findViewById(R.id.tvMeasurementSlot);
        btnTime = findViewById(R.id.btnTime);
        btnTime.setOnClickListener(this);
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        layoutSummaryHeight = findViewById(R.id.layoutSummaryHeight);
        tvSummaryHeight = findViewById(R.id.tvSummaryHeight);
        btnSetHeight = findViewById(R.id.btnSetHeight);
        btnSetHeight.setOnClickListener(this);
        flexboxTag = findViewById(R.id.flexboxTag);
        flexboxTag.setOnClickListener(this);
        medTakenGroup = findViewById(R.id.rgMedTaken);
        cardViewMedicationContext = findViewById(R.id.cardViewMedicationContext);
        layoutMedSummary = findViewById(R.id.layoutMedSummary);
        tvMedicationSnapshot = findViewById(R.id.tvMedicationSnapshot);
        tvMedicationTiming = findViewById(R.id.tvMedicationTiming);
        chipConfirmed = findViewById(R.id.chipConfirmed);
        btnConfirmMedication = findViewById(R.id.btnConfirmMedication);
        btnReviewIntake = findViewById(R.id.btnReviewIntake);
        btnReviewIntake.setOnClickListener(this);
        layoutWarningTimeChange = findViewById(R.id.layoutWarningTimeChange);
        layoutWarningNotFound = findViewById(R.id.layoutWarningNotFound);
        layoutYesNotFound = findViewById(R.id.layoutYesNotFound);
        // The confirm button gets its own listener instead of going through onClick.
        btnConfirmMedication.setOnClickListener(new RecordAddMedTypeListener(this));



        // Get the units for the various units from the the shared preferences
        etWeight.setHint(unitSettings.getWeightUnit());
        etTemperature.setHint(unitSettings.getTemperatureUnit());
        // FEV1 and HRV hints are fixed resources rather than unit settings.
        etFev1.setHint(R.string.liters);
        etHrv.setHint(R.string.ms);

        // Make the delete button visible
        if (tranx.getId() != 0) {
            btnDelete.setVisibility(View.VISIBLE);
        }

        // Selecting everything on focus lets the automatic focus moves in FieldTextWatcher land on
        // a filled field so the next keystrokes replace its value.
        etSys.setSelectAllOnFocus(true);
        etDia.setSelectAllOnFocus(true);
        etPulse.setSelectAllOnFocus(true);
        etWeight.setSelectAllOnFocus(true);
        etGlucose.setSelectAllOnFocus(true);
        etOxygen.setSelectAllOnFocus(true);
        etTemperature.setSelectAllOnFocus(true);
        etFev1.setSelectAllOnFocus(true);
        etHrv.setSelectAllOnFocus(true);




        // Put asterisk on the mandatory field to identify them
        tvDiastolic.setText("*" + getString(R.string.lbDiastolic));
        tvSys.setText("*" + getString(R.string.lbSystolic));

        // Hide the medication reminder box if the preference was set.
        if (prefs.isMedicationContextDisabled()) {
            // Only the card is hidden; tranx still keeps and saves its medTaken value.
            cardViewMedicationContext.setVisibility(View.GONE);
        }

        // Set up the form fields with their data
        btnBpCategory.setText(categoryProvider.getCategoryName());

        etDia.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getDia()));
        etPulse.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getPulse()));
        etWeight.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getWeight()));
        scArrhythmia.setChecked(tranx.isArrhythmia());
        scAfib.setChecked(tranx.isAfib());
        scIgnore.setChecked(tranx.isIgnoreCalculation());

        // prefs is assigned to a BpSettings variable, so AppPreferences is a BpSettings. For mg
        // units the field takes at most 3 characters from the R.string.digits set on a phone
        // keypad. Otherwise it takes 4 characters with DecimalInputFilter(1) and a decimal keypad.
        BpSettings unitPrefs = prefs;
        EditText etGlucoseInput = etGlucose;
        etGlucoseInput.setHint(unitPrefs.getGlucoseUnit());
        if (unitPrefs.isGlucoseMg()) {
            etGlucoseInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            etGlucoseInput.setInputType(InputType.TYPE_CLASS_PHONE);
            etGlucoseInput.setKeyListener(DigitsKeyListener.getInstance(this.getString(R.string.digits)));
        } else {
            etGlucoseInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new DecimalInputFilter(1)});
            etGlucoseInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }


        BpSettings weightUnitPrefs = prefs;
        EditText etWeightInput = etWeight;
        etWeightInput.setHint(weightUnitPrefs.getWeightUnit());
        // Weight unit code "0" allows 6 characters; every other code allows 5. All codes use
        // DecimalInputFilter(1) and a decimal keypad.
        if (weightUnitPrefs.getWeightUnitCode().equals("0")) {
            etWeightInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new DecimalInputFilter(1)});
            etWeightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (weightUnitPrefs.getWeightUnitCode().equals("2")) {
            etWeightInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new DecimalInputFilter(1)});
            etWeightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            etWeightInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new DecimalInputFilter(1)});
            etWeightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        //show or hide pulse fields
        if (!prefs.isPulseEnabled()) {
            layoutPulse.setVisibility(View.GONE);
        }

        if (!prefs.isGlucoseEnabled()) {
            layoutGlucose.setVisibility(View.GONE);
        }

        if (!prefs.isOxygenEnabled()) {
            layoutOxygen.setVisibility(View.GONE);
        }

        if (!prefs.isTemperatureEnabled()) {
            layoutTemperature.setVisibility(View.GONE);
        }

        if (!prefs.isPulseEnabled()) {
            layoutPulse.setVisibility(View.GONE);
        }

        if (!prefs.isFev1Enabled()) {
            layoutFev1.setVisibility(View.GONE);
        }

        if (!prefs.isHrvEnabled()) {
            layoutHrv.setVisibility(View.GONE);
        }

        if (!prefs.isWeightEnabled()) {
            layoutWeight.setVisibility(View.GONE);
        }
        if (!prefs.isArrhythmiaEnabled()) {
            layoutArrhythmia.setVisibility(View.GONE);
        }

        if (!prefs.isAfibEnabled()) {
            layoutAfib.setVisibility(View.GONE);
        }


        etGlucose.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getGlucose()));
        etOxygen.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getOxygen()));
        etTemperature.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getTemperature()));
        etFev1.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getFev1()));
        etHrv.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getHrv()));
        // Systolic is filled last, just before its cursor is placed at the end. No watcher is
        // attached yet, so none of these setText calls recolours labels or moves focus.
        etSys.setText(TextNumberUtils.formatPlainOrEmpty(tranx.getSys()));
        tvSite.setText(siteNameResolver.siteName(tranx.getSiteId()));
        tvPosition.setText(siteNameResolver.positionName(tranx.getPositionId()));
        etNote.setText(tranx.getNote());
        tvDate.setText(DateFormatter.reformatDate(tranx.getTranxDate(), dateFormatHelper.getDateFormat()));
        tvTime.setText(DateFormatter.reformatTime(tranx.getTranxTime(), timeFormatPattern));
        tvMeasurementSlot.setText(measurementSlotHelper.getSlotName(tranx.getMeasurementSlotId()));


        // Set the position of the cursor in the sys field to the end of any text that is present
        etSys.setSelection(etSys.getText().length());

        // Set up the tag for displaying
        TagFormatter.showTags(this, flexboxTag, tranx.getTagIds(), FinanceApp.instance.getTagMap());

        // Set the color of the textboxes based on the category
        int category = bpCategoryCalc.getSystolicColor(tranx.getSys());
        if (category != bloodPressureCategory.getColorNormal()) {
            tvSys.setTextColor(ColorUtil.getBlendedColor(category, useDarkTheme));
        } else {
            tvSys.setTextColor(normalTextColor);
        }

        category = bpCategoryCalc.getDiastolicColor(tranx.getDia());
        if (category != bloodPressureCategory.getColorNormal()) {
            tvDiastolic.setTextColor(ColorUtil.getBlendedColor(category, useDarkTheme));
        } else {
            tvDiastolic.setTextColor(normalTextColor);
        }


        // Set up the medication radio group and text views
        int medTaken = tranx.getMedTaken();
        // The radio button is checked before the change listener is attached below, so restoring a
        // stored Yes does not query intakes again and keeps the stored snapshot.
        switch (medTaken) {
            case 2:
                medTakenGroup.check(R.id.rbMedYes);
                break;
            case 1:
                medTakenGroup.check(R.id.rbMedNo);
                break;
            default:
                medTakenGroup.check(R.id.rbMedUnknown);
                break;
        }
        // updateMedicationSummary first hides every warning, so the not-found row has to be shown
        // after it. That row appears when Yes is stored but no intake was found (snapshot type 0).
        updateMedicationSummary(tranx);

        if (tranx.getMedTaken() == 2 && tranx.getLastMedSnapshotType() == 0) {
            layoutYesNotFound.setVisibility(View.VISIBLE);
        }

        // The summaries are computed from the fields just filled, so an edited record opens with
        // its category, PP/MAP, BMI, glucose and oxygen rows already shown.
        updateBpSummary();
        updateBmiSummary();
        updateGlucoseCategory();
        updateOxygenCategory();

        // Set the focus to the systolic field if in add mode
        if (tranx.getId() == 0) {
            // Only add mode takes focus to systolic; edit mode leaves focus where the layout puts
            // it.
            etSys.requestFocus();
        }

        // Create listener for when the taken medicine field is changed
        medTakenGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For Yes the intake query runs first, since updateMedicationSummary reads the
                // snapshot it stores. The not-found warning is set after the summary, because the
                // summary hides it. No and Unknown only store 1 or 0; any existing snapshot fields
                // on tranx are left in place.
                if (checkedId == R.id.rbMedYes) {
                    loadLastMedication();
                    tranx.setMedTaken(2);
                    updateMedicationSummary(tranx);
                    if (tranx.getLastMedSnapshotType() == 0) {
                        layoutWarningNotFound.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.rbMedNo) {
                    tranx.setMedTaken(1);
                    updateMedicationSummary(tranx);
                } else {
                    tranx.setMedTaken(0);
                    updateMedicationSummary(tranx);
                }
            }
        });

        // Set up the text watchers for the textfields
        etSys.addTextChangedListener(new FieldTextWatcher(etSys));
        etDia.addTextChangedListener(new FieldTextWatcher(etDia));
        etPulse.addTextChangedListener(new FieldTextWatcher(etPulse));

        etWeight.addTextChangedListener(new FieldTextWatcher(etWeight));
        etTemperature.addTextChangedListener(new FieldTextWatcher(etTemperature));

        etFev1.addTextChangedListener(new FieldTextWatcher(etFev1));
        etHrv.addTextChangedListener(new FieldTextWatcher(etHrv));

        etOxygen.addTextChangedListener(new FieldTextWatcher(etOxygen));
        etGlucose.addTextChangedListener(new FieldTextWatcher(etGlucose));


        // Refresh the BMI summary whenever another field gains focus
        if (prefs.isWeightEnabled()) {
            etSys.setOnFocusChangeListener(this);
            etDia.setOnFocusChangeListener(this);
            etPulse.setOnFocusChangeListener(this);

            etTemperature.setOnFocusChangeListener(this);

            etFev1.setOnFocusChangeListener(this);
            etHrv.setOnFocusChangeListener(this);

            etOxygen.setOnFocusChangeListener(this);
            etGlucose.setOnFocusChangeListener(this);
            etNote.setOnFocusChangeListener(this);
        }

        // originalTranx is cloned before the saved-state bean replaces tranx, so after
        // recreation it still holds the values from the intent.
        originalTranx = tranx.clone();

        // Restore the instance state
        if (savedInstanceState != null) {
            // This replaces tranx after the form was already filled from the intent bean. The
            // object taken here carries what onSaveInstanceState read from the form, so the
            // labels set above are refreshed from it.
            tranx = savedInstanceState.getParcelable("bean");
            // Only the labels derived from tranx are set again. EditTexts and switches restore
            // their contents through their own view state.
            tvSite.setText(siteNameResolver.siteName(tranx.getSiteId()));
            tvPosition.setText(siteNameResolver.positionName(tranx.getPositionId()));
            tvDate.setText(DateFormatter.reformatDate(tranx.getTranxDate(), dateFormatHelper.getDateFormat()));
            tvTime.setText(DateFormatter.reformatTime(tranx.getTranxTime(), timeFormatPattern));
            tvMeasurementSlot.setText(measurementSlotHelper.getSlotName(tranx.getMeasurementSlotId()));
            TagFormatter.showTags(this, flexboxTag, tranx.getTagIds(), FinanceApp.instance.getTagMap());
        }

        // Register the back-press handling
        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), new RecordAddBackInterceptor(this));
    }

    /**
     * Called after the date or time changes, and only acts when medication is Yes. A confirmed
     * snapshot (type 2) is kept; the time-change warning and review button are shown instead.
     * Otherwise the intake is queried again for the new date and time and redrawn. For example,
     * moving a reading from 08:00 to 06:00 can leave no earlier intake and show the not-found
     * warning.
     */
    public static void updateMedicationWarning(RecordAddActivity activity, Tranx tranx) {

        if (tranx.getMedTaken() == 2) {
            if (tranx.getLastMedSnapshotType() == 2) {
                activity.layoutWarningTimeChange.setVisibility(android.view.View.VISIBLE);
                activity.btnReviewIntake.setVisibility(android.view.View.VISIBLE);
            } else {
                // We want the person to have one tap for Yes regardless of where the time is changed to
                activity.loadLastMedication();
                activity.updateMedicationSummary(tranx);
                if (tranx.getLastMedSnapshotType() == 0) {
                    activity.layoutWarningNotFound.setVisibility(android.view.View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // btnBpCategory may have changed the BP standard meanwhile; a BpClassifier keeps the one
        // it was built with.
        bpCategoryCalc = new BpClassifier(this);
        bloodPressureCategory = categoryProvider.getCategory(categoryProvider.getCategoryType());
        btnBpCategory.setText(categoryProvider.getCategoryName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read the form fields into the tranx variable
        readFormIntoTranx();

        // Put the current date/times into the bundle
        outState.putParcelable("bean", tranx);

    }

    /**
     * Reads the values from the form into the transaction
     */
    public void readFormIntoTranx() {

        // An empty field becomes 0, which Save reports as a missing systolic or diastolic value.
        // Pulse and oxygen follow the same empty-to-0 rule.
        tranx.setSys(etSys.getText().toString().equals("") ? 0 : Integer.parseInt(etSys.getText().toString()));
        tranx.setDia(etDia.getText().toString().equals("") ? 0 : Integer.parseInt(etDia.getText().toString()));
        tranx.setPulse(etPulse.getText().toString().equals("") ? 0 : Integer.parseInt(etPulse.getText().toString()));

        // Weight must be set before the BMI line, BMI before body fat, and BMI before the weight
        // category, since each reads the value set before it. Height and age come from tranx, not
        // from the current profile.
        tranx.setWeight(TextNumberUtils.parseFloatOrZero(etWeight.getText().toString()));

        // This is used for weight category
        tranx.setBmi(VitalsCalculator.getBmi(tranx.getHeightValue(), prefs.isHeightInch(), tranx.getWeight(), prefs.getWeightUnitCode()));
        // This is used for body fat category
        tranx.setBfp(VitalsCalculator.getBodyFatPercent(tranx.getBmi(), tranx.getAgeValue(), profile.getGender()));
        tranx.setCategoryIdWeight(categoryCalc.weightLevel(tranx.getBmi()));

        tranx.setArrhythmia(scArrhythmia.isChecked());
        tranx.setAfib(scAfib.isChecked());
        tranx.setIgnoreCalculation(scIgnore.isChecked());

        tranx.setGlucose(TextNumberUtils.parseFloatOrZero(etGlucose.getText().toString()));
        tranx.setOxygen(etOxygen.getText().toString().equals("") ? 0 : Integer.parseInt(etOxygen.getText().toString()));
        tranx.setTemperature(TextNumberUtils.parseFloatOrZero(etTemperature.getText().toString()));

        tranx.setFev1(TextNumberUtils.parseFloatOrZero(etFev1.getText().toString()));
        tranx.setHrv(TextNumberUtils.parseIntOrZero(etHrv.getText().toString()));

        // The category ids are recomputed on every call from the values just read, so they always
        // match the numbers being saved or parcelled.
        tranx.setNote(etNote.getText().toString());

        // Store the category ID for blood pressure
        tranx.setCategoryId(bpCategoryCalc.classify(tranx.getSys(), tranx.getDia()));

        // Store the category IDs for glucose and oxygen
        tranx.setCategoryIdGlucose(categoryCalc.glucoseLevel(tranx.getGlucose()));

        tranx.setCategoryIdOxygen(categoryCalc.oxygenLevel(tranx.getOxygen()));


    }

    /**
     * Every row is hidden first, then only what the current weight and height support is shown. An
     * empty or zero weight leaves all BMI rows hidden. A record without height shows "-" for BMI
     * and body fat, plus the set-height button.
     */
    public void updateBmiSummary() {
        layoutWeightCategory.setVisibility(View.GONE);
        layoutBmi.setVisibility(View.GONE);
        layoutBfp.setVisibility(View.GONE);
        layoutSummaryHeight.setVisibility(View.GONE);
        btnSetHeight.setVisibility(View.GONE);

        float weight = TextNumberUtils.parseFloatOrZero(etWeight.getText().toString());

        // if no weight is inputted, then it will not show BMI, BFP and colour the field
        if (weight != 0) {
            layoutBmi.setVisibility(View.VISIBLE);
            layoutBfp.setVisibility(View.VISIBLE);
            // Height comes from tranx. The profile result callback is the only path besides
            // onCreate that could change it.
            if (tranx.getHeightValue() == 0) {
                layoutSummaryHeight.setVisibility(View.GONE);
                btnSetHeight.setVisibility(View.VISIBLE);
                tvBmi.setText("-");
                tvBfp.setText("-");

            } else {
                layoutSummaryHeight.setVisibility(View.VISIBLE);
                btnSetHeight.setVisibility(View.GONE);
                tvSummaryHeight.setText(VitalsCalculator.formatHeight(this, tranx.getHeightValue(), prefs.isHeightInch()));

                float bmi = VitalsCalculator.getBmi(tranx.getHeightValue(), prefs.isHeightInch(), weight, prefs.getWeightUnitCode());
                // A BMI or body-fat result of 0 leaves that label's text unchanged.
                if (bmi != 0) {
                    tvBmi.setText(TextNumberUtils.formatWithGrouping(bmi, 2));
                    float bodyFat = VitalsCalculator.getBodyFatPercent(bmi, tranx.getAgeValue(), profile.getGender());
                    if (bodyFat != 0) {
                        tvBfp.setText(TextNumberUtils.formatWithGrouping(bodyFat, 2));
                    }
                }
                int category = categoryCalc.weightLevel(bmi);


                layoutWeightCategory.setVisibility(View.VISIBLE);
                tvWeightCategory.setText(categoryCalc.weightLevelName(category));

                int color = normalTextColor;
                // Weight category 1 is drawn in the normal text colour; any other category gets
                // its own colour blended for the theme.
                if (category != 1) {
                    color = ColorUtil.getBlendedColor(categoryCalc.weightLevelColor(category), useDarkTheme);
                }

                tvWeight.setTextColor(color);


            }
        }
    }

    /**
     * Parses the glucose text and shows its category row for any non-zero value. Category 2 is the
     * one drawn in the normal colour. An empty or zero value hides the row but leaves the label's
     * colour as it was.
     */
    public void updateGlucoseCategory() {

        float glucose = TextNumberUtils.parseFloatOrZero(etGlucose.getText().toString());

        if (glucose != 0) {

            // Work out the glucose category based on the value entered
            int category = categoryCalc.glucoseLevel(glucose);

            layoutGlucoseCategory.setVisibility(View.VISIBLE);
            tvGlucoseCategory.setText(categoryCalc.glucoseLevelName(category));

            int color = normalTextColor;
            if (category != 2) {
                color = ColorUtil.getBlendedColor(categoryCalc.glucoseLevelColor(category), useDarkTheme);
            }
            tvGlucose.setTextColor(color);
        } else {
            // Hide the row
            layoutGlucoseCategory.setVisibility(View.GONE);
        }

    }

    /**
     * Same pattern as glucose, but with an integer value, and category 0 is the normal one. The
     * oxygen watcher calls this only above 20, while onCreate calls it for any non-zero stored
     * value.
     */
    public void updateOxygenCategory() {

        int oxygenLevel = TextNumberUtils.parseIntWithSign(etOxygen.getText().toString());

        if (oxygenLevel != 0) {

            // Work out the oxygen category based on the value entered
            int category = categoryCalc.oxygenLevel(oxygenLevel);

            layoutOxygenCategory.setVisibility(View.VISIBLE);
            tvOxygenCategory.setText(categoryCalc.oxygenLevelName(category));

            int color = normalTextColor;
            if (category != 0) {
                color = ColorUtil.getBlendedColor(categoryCalc.oxygenLevelColor(category), useDarkTheme);
            }
            tvOxygen.setTextColor(color);
        } else {
            // Hide the row
            layoutOxygenCategory.setVisibility(View.GONE);
        }

    }

    /**
     * Updates the labels under the previous summary to show the category that this transaction is under
     */
    public void updateBpSummary() {

        int sys = TextNumberUtils.parseIntWithSign(etSys.getText().toString());
        int dia = TextNumberUtils.parseIntWithSign(etDia.getText().toString());

        // Both values must be non-zero. For 120/80: PP = 40, and MAP = 80 + 40/3 in integer
        // division = 80 + 13 = 93. With either field empty, PP and MAP show "-".
        if (sys != 0 && dia != 0) {
            //Category
            int bpCategoryId = bpCategoryCalc.classify(sys, dia);
            tvBpCategory.setText(bpCategoryCalc.getCategoryName(bpCategoryId));

            //Pulse pressure PP
            int pp = sys - dia;
            //Mean arterial pressure
            int ma = dia + (pp / 3);
            tvPulsePressure.setText(TextNumberUtils.formatWithGrouping(pp, 2));
            tvMeanArterialPressure.setText(TextNumberUtils.formatWithGrouping(ma, 2));
        } else {
            tvPulsePressure.setText("-");
            tvMeanArterialPressure.setText("-");
        }
    }

    /**
     * This will deal with the medication visibility and what is displayed within it.
     */
    public void updateMedicationSummary(Tranx tranx) {
        // All medication views are hidden first, so each call redraws from the record alone and
        // callers can show an extra warning afterwards. Nothing is shown unless medTaken is 2
        // (Yes).
        layoutMedSummary.setVisibility(View.GONE);
        btnConfirmMedication.setVisibility(View.GONE);
        btnReviewIntake.setVisibility(View.GONE);
        chipConfirmed.setVisibility(View.GONE);
        layoutWarningTimeChange.setVisibility(View.GONE);
        layoutWarningNotFound.setVisibility(View.GONE);
        layoutYesNotFound.setVisibility(View.GONE);

        if (tranx.getMedTaken() == 2) {
            // Only show the medication summary if there is something to show
            if (!TextUtils.isEmpty(tranx.getLastMedSnapshot())) {
                layoutMedSummary.setVisibility(View.VISIBLE);
                tvMedicationSnapshot.setText(tranx.getLastMedSnapshot());

                // The gap runs from the last intake time to the reading time. Over 60 minutes it
                // is shown in hours with up to two decimals: 150 minutes gives "2.5" and 100
                // minutes gives "1.67". Exactly 60 minutes still uses the minutes format and shows
                // "60".
                int minutesDifference = DateMath.minutesBetween(tranx.getLastMedTime(), tranx.getTranxTime());
                String diffTime;

                if (minutesDifference > 60) {
                    diffTime = String.format(
                            getString(R.string.formatHours),
                            new DecimalFormat("##0.##") {{
                                setMaximumFractionDigits(2);
                            }}.format(minutesDifference / 60.0)
                    );
                } else {
                    diffTime = String.format(
                            getString(R.string.formatMinutes),
                            "" + minutesDifference
                    );
                }

                String msg = String.format(
                        getString(R.string.msgMedicationIntakeMin),
                        DateFormatter.reformatTime(tranx.getLastMedTime(), timeFormatPattern),
                        diffTime
                );

                tvMedicationTiming.setText(msg);
            }

            // The review button is shown for any Yes, even when no snapshot text exists.
            btnReviewIntake.setVisibility(View.VISIBLE);

            int snapshotType = tranx.getLastMedSnapshotType();
            // Type 1 is an automatically found intake and offers the confirm button. Type 2 shows
            // the confirmed chip. Type 0 shows neither; nothing in this class sets type 2.
            if (snapshotType == 1) {
                btnConfirmMedication.setVisibility(View.VISIBLE);
            } else if (snapshotType == 2) {
                chipConfirmed.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Tracking
        String contentType = this.resources.getResourceEntryName(v.getId());

        Bundle params = new Bundle();
        params.putString("item_name", contentType);
        params.putString("content_type", "onClick");

        if (AnalyticsHelper.analytics != null) {
            AnalyticsHelper.analytics.logEvent("select_content", params);
        }

        // The dialog preselects the position of the current site id in R.array.sitesListValue,
        // falling back to the first entry. The Integer the dialog returns is stored as the site id
        // and shown by name.
        if (v == tvSite) {
            String[] mListText = resources.getStringArray(R.array.sitesList);
            int mSelectIndex = OptionArrays.indexOrFirst(resources
                    .getIntArray(R.array.sitesListValue), tranx.getSiteId());
            RadioChoiceDialog dialog = new RadioChoiceDialog(this,
                    mListText, mSelectIndex);
            dialog.setTitle(R.string.dlgTitleSite);
            dialog.callback = new InputDialogBase.ResultCallback<Integer>() {
                @Override
                public void onResult(Integer index) {
                    tvSite.setText(siteNameResolver.siteName(index));
                    tranx.setSiteId(index);
                }
            };
            dialog.showDialog();
        } else if (v == tvPosition) {
            String[] mListText = resources.getStringArray(R.array.positionList);
            int mSelectIndex = OptionArrays.indexOrFirst(resources
                    .getIntArray(R.array.positionListValue), tranx.getPositionId());
            RadioChoiceDialog dialog = new RadioChoiceDialog(this,
                    mListText, mSelectIndex);
            dialog.setTitle(R.string.dlgTitlePosition);
            dialog.callback = new InputDialogBase.ResultCallback<Integer>() {
                @Override
                public void onResult(Integer index) {
                    tvPosition.setText(siteNameResolver.positionName(index));
                    tranx.setPositionId(index);
                }
            };
            dialog.showDialog();
        } else if (v == flexboxTag) {
            String tagId = tranx.getTagIds();
            IntentLauncher.launchTagList(this, tagPickerLauncher, tagId);
        } else if (v == tvDate) {
            // The intake query is limited to the record date, so a new date re-runs the medication
            // check through updateMedicationWarning.
            BpPreferences.showDatePicker(this, null, tranx.getTranxDate(), false,
                    new BpPreferences.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            tranx.setTranxDate(date);
                            tvDate.setText(DateFormatter.reformatDate(tranx.getTranxDate(), dateFormatHelper.getDateFormat()));
                            updateMedicationWarning(RecordAddActivity.this, tranx);
                        }
                    });
        } else if (v == btnTime) {
            // A new time re-derives the measurement slot, the same way a new record gets its first
            // slot, then re-checks medication because the intake query depends on the time.
            TimePickerUtil.showTimePickerWithPrefs(this, tranx.getTranxTime(),
                    new TimePickerUtil.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(String time) {
                            tranx.setTranxTime(time);
                            MeasurementSlotConfig slot = measurementSlotHelper.getSlotForTime(tranx.getTranxTime());
                            tranx.setMeasurementSlotId(slot.getId());
                            tvTime.setText(DateFormatter.reformatTime(tranx.getTranxTime(), timeFormatPattern));
                            tvMeasurementSlot.setText(slot.getName());
                            updateMedicationWarning(RecordAddActivity.this, tranx);
                        }
                    });
        } else if (v == btnSave) {
            // Read the values from the form into the tranx
            readFormIntoTranx();

            boolean isPassVerification = true;
            // Systolic is checked before diastolic, so only one numeric error shows at a time. The
            // date and time checks run separately and can take focus after it: with systolic 0 and
            // an empty date, both errors are set and focus ends on tvDate.
            if (tranx.getSys() == 0) {
                etSys.setError(getString(R.string.errorInput));
                etSys.requestFocus();
                isPassVerification = false;

            } else if (tranx.getDia() == 0) {
                etDia.setError(getString(R.string.errorInput));
                etDia.requestFocus();
                isPassVerification = false;

            }

            if (TextUtils.isEmpty(tranx.getTranxDate())) {
                tvDate.setError(resources.getString(R.string.errorEmpty));
                tvDate.requestFocus();
                isPassVerification = false;
            } else if (TextUtils.isEmpty(tranx.getTranxTime())) {
                tvTime.setError(resources.getString(R.string.errorEmpty));
                tvTime.requestFocus();
                isPassVerification = false;
            }

            if (isPassVerification) {
                // An existing record is updated through the repository's executor. A new record is
                // converted to metric units and passed to saveListener.onSaved, with any exception
                // rethrown unchecked.
                if (tranx.getId() != 0) {
                    ((TaskExecutor) saveHelper.calendar).execute(new TranxUpdate(saveHelper, tranx));
                } else {
                    try {
                        TranxRepository.toMetricUnits(saveHelper, tranx);
                        saveHelper.saveListener.onSaved(tranx);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }


                // The month widget is refreshed after either kind of save.
                IntentLauncher.updateMonthWidget(RecordAddActivity.this);

                // Remember the last input as defaults for this profile
                SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
                editor.putInt("prefSiteIdDf" + profile.getId(), tranx.getSiteId());
                editor.putInt("prefPositionIdDf" + profile.getId(), tranx.getPositionId());
                editor.putString("prefTagIds" + profile.getId(), tranx.getTagIds());
                editor.putFloat("prefWeightValue" + profile.getId(), tranx.getWeight());
                editor.apply();

                // The caller gets RESULT_OK with the record's date under "chooseDate", so it can
                // show that day.
                Intent intent = new Intent();
                intent.putExtra("chooseDate", tranx.getTranxDate());
                setResult(RESULT_OK, intent);

                finish();
            }
        } else if (v == btnDelete) {
            // Deletion waits for the confirmation dialog; RecordDeleteListener receives the
            // current tranx.
            RecordDeleteListener listener = new RecordDeleteListener(this, tranx);
            MessageDeleteDialog confirmDeleteDialog = new MessageDeleteDialog(this, listener);
            confirmDeleteDialog.showDialog();
        } else if (v == btnBpCategory) {
            // The category settings screen opens with CLEAR_TOP. When this activity comes back,
            // onRestart rebuilds the classifier for whatever standard was chosen.
            Intent intent;
            intent = new Intent();
            intent.setClass(this, CategoryBloodPressureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v == btnReviewIntake) {
            // The review screen gets the record's current date and time, which may differ from
            // what was passed in. Its result returns through RecordAddIntakeReviewResultCallback.
            String tranxDate = tranx.getTranxDate();
            String tranxTime = tranx.getTranxTime();

            Intent intentRe = new Intent();
            intentRe.setClass(this, RecordListIntakeReviewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("chooseDate", tranxDate);
            bundle.putString("chooseTime", tranxTime);
            intentRe.putExtras(bundle);
            reviewLauncher.launch(intentRe);
        } else if (v == btnSetHeight) {
            // Opens profile editing for the current profile; the result goes to
            // RecordAddProfileResultCallback through heightLauncher.
            IntentLauncher.launchAddProfile(this, heightLauncher, profile);
        }
    }

    // Controller to handle field text changes
    public final class FieldTextWatcher implements TextWatcher {

        public final View view;

        public FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (view.getId() == R.id.etSys) {

                int sys = TextNumberUtils.parseIntWithSign(etSys.getText().toString());
                int dia = TextNumberUtils.parseIntWithSign(etDia.getText().toString());

                // Above 30 counts as a complete systolic value. Typing "120", the "1" and "12"
                // steps keep the normal colour and only "120" recolours and jumps to diastolic,
                // whereas "35" would jump after two digits. The summary refreshes only when
                // diastolic already has a value.
                if (sys > 30) {
                    // Set the text colour when done entering details
                    int category = bpCategoryCalc.getSystolicColor(sys);
                    if (category != bloodPressureCategory.getColorNormal()) {
                        tvSys.setTextColor(ColorUtil.getBlendedColor(category, useDarkTheme));
                    } else {
                        tvSys.setTextColor(normalTextColor);
                    }

                    // Update the summary when we are done with diastolic
                    if (dia != 0) {
                        updateBpSummary();
                    }
                    etDia.requestFocus();
                } else {
                    tvSys.setTextColor(normalTextColor);
                }

            } else if (view.getId() == R.id.etDia) {

                int sys = TextNumberUtils.parseIntWithSign(etSys.getText().toString());
                int dia = TextNumberUtils.parseIntWithSign(etDia.getText().toString());


                // Above 20 counts as a complete diastolic value: typing "80" jumps on the "80".
                // The summary refreshes only if systolic is filled, then focus moves to the next
                // enabled field.
                if (dia > 20) {
                    // Set the diastolic colour text colour when done entering details
                    int category = bpCategoryCalc.getDiastolicColor(dia);
                    if (category != bloodPressureCategory.getColorNormal()) {
                        tvDiastolic.setTextColor(ColorUtil.getBlendedColor(category, useDarkTheme));
                    } else {
                        tvDiastolic.setTextColor(normalTextColor);
                    }
                    // Update the summary when we are done with systolic
                    if (sys != 0) {
                        updateBpSummary();
                    }
                    moveFocusFrom(R.id.etDia);
                } else {
                    tvDiastolic.setTextColor(normalTextColor);
                }
            } else if (view.getId() == R.id.etPulse) {

                // Pulse moves on once the value exceeds 20, so "72" advances after its second
                // digit.
                if (TextNumberUtils.parseIntWithSign(etPulse.getText().toString()) > 20) {
                    moveFocusFrom(R.id.etPulse);
                }
            } else if (view.getId() == R.id.etWeight) {
                // Weight advances only above 10 and when TextNumberUtils.isDecimalString accepts
                // the text. The BMI summary is refreshed before focus moves.
                if (TextNumberUtils.parseFloatOrZero(etWeight.getText().toString()) > 10
                        && TextNumberUtils.isDecimalString(etWeight.getText().toString())) {
                    updateBmiSummary();
                    moveFocusFrom(R.id.etWeight);
                }
            } else if (view.getId() == R.id.etTemperature) {
                if (TextNumberUtils.isDecimalString(etTemperature.getText().toString())) {
                    moveFocusFrom(R.id.etTemperature);
                }
            } else if (view.getId() == R.id.etOxygen) {

                int oxygenLevel = TextNumberUtils.parseIntWithSign(etOxygen.getText().toString());

                // Oxygen above 20 is coloured here, with category 0 as normal, then
                // updateOxygenCategory applies the same colour and shows the category row. "98"
                // advances after two digits.
                if (oxygenLevel > 20) {

                    int category = categoryCalc.oxygenLevel(oxygenLevel);
                    int color = categoryCalc.oxygenLevelColor(category);
                    if (category != 0) {
                        tvOxygen.setTextColor(ColorUtil.getBlendedColor(color, useDarkTheme));
                    } else {
                        tvOxygen.setTextColor(normalTextColor);
                    }

                    updateOxygenCategory();

                    moveFocusFrom(R.id.etOxygen);
                } else {
                    tvOxygen.setTextColor(normalTextColor);
                }
            } else if (view.getId() == R.id.etFev1) {
                if (TextNumberUtils.isDecimalString(etFev1.getText().toString())) {
                    moveFocusFrom(R.id.etFev1);
                }
            } else if (view.getId() == R.id.etHrv) {
                // Move on once the HRV value is above 20
                if (TextNumberUtils.parseIntWithSign(etHrv.getText().toString()) > 20) {
                    // HRV is the last field before glucose in the focus order, so moveFocusFrom
                    // can only send it on to glucose.
                    moveFocusFrom(R.id.etHrv);
                }
            } else if (view.getId() == R.id.etGlucose) {

                float glucose = TextNumberUtils.parseFloatOrZero(etGlucose.getText().toString());

                // The threshold depends on the unit: mg values above 30, other units above 1.0.
                // Glucose never moves focus because it is the last field in moveFocusFrom's order.
                if ((prefs.isGlucoseMg() && glucose > 30) || (!prefs.isGlucoseMg() && glucose > 1.0)) {

                    // Work out the glucose category based on the value entered
                    int category = categoryCalc.glucoseLevel(glucose);

                    int color = categoryCalc.glucoseLevelColor(category);
                    if (category != 2) {
                        tvGlucose.setTextColor(ColorUtil.getBlendedColor(color, useDarkTheme));
                    } else {
                        tvGlucose.setTextColor(normalTextColor);
                    }
                    updateGlucoseCategory();
                } else {
                    tvGlucose.setTextColor(normalTextColor);
                }
            }

        }

        /**
         * Moves the focus from the current field to next
         *
         * @param fieldId ID of the current field
         */
        public void moveFocusFrom(int fieldId) {
            // Sends focus to the first enabled field after fieldId in the fixed order pulse,
            // weight, temperature, oxygen, FEV1, HRV, glucose. Each branch lists every field that
            // comes before its target. From diastolic with pulse and weight off but temperature
            // on, focus goes to temperature. If no later field is enabled, focus stays put.
            // Systolic is not handled here; its watcher goes straight to diastolic.
            if (fieldId == R.id.etDia && prefs.isPulseEnabled()) {
                etPulse.requestFocus();
            } else if ((fieldId == R.id.etDia || fieldId == R.id.etPulse) && prefs.isWeightEnabled()) {
                etWeight.requestFocus();
            } else if ((fieldId == R.id.etDia || fieldId == R.id.etPulse || fieldId == R.id.etWeight)
                    && prefs.isTemperatureEnabled()) {
                etTemperature.requestFocus();
            } else if ((fieldId == R.id.etDia || fieldId == R.id.etPulse
                    || fieldId == R.id.etWeight || fieldId == R.id.etTemperature) && prefs.isOxygenEnabled()) {
                etOxygen.requestFocus();
            } else if ((fieldId == R.id.etDia || fieldId == R.id.etPulse
                    || fieldId == R.id.etWeight || fieldId == R.id.etTemperature || fieldId == R.id.etOxygen)
                    && prefs.isFev1Enabled()) {
                etFev1.requestFocus();
            } else if ((fieldId == R.id.etDia || fieldId == R.id.etPulse
                    || fieldId == R.id.etWeight || fieldId == R.id.etTemperature
                    || fieldId == R.id.etOxygen || fieldId == R.id.etFev1)
                    && prefs.isHrvEnabled()) {
                etHrv.requestFocus();
            } else if ((fieldId == R.id.etDia || fieldId == R.id.etPulse
                    || fieldId == R.id.etWeight || fieldId == R.id.etTemperature
                    || fieldId == R.id.etOxygen || fieldId == R.id.etFev1
                    || fieldId == R.id.etHrv) && prefs.isGlucoseEnabled()) {
                etGlucose.requestFocus();
            }
        }
    }

    /**
     * Finds the latest intake for this profile on the record's date at or before the record's
     * time. Date and time are escaped with sqlEscapeString before joining the clause. Intakes at
     * 07:00 and 09:00 with a reading at 08:30 pick 07:00 and set snapshot type 1. With none found,
     * the snapshot and time are cleared and the type set to 0. Only tranx changes; callers must
     * call updateMedicationSummary to redraw.
     */
    public void loadLastMedication() {
        String where = " profileId=" + profile.getId()
                + " and recordDate=" + DatabaseUtils.sqlEscapeString(String.valueOf(tranx.getTranxDate()))
                + " and recordTime<=" + DatabaseUtils.sqlEscapeString(String.valueOf(tranx.getTranxTime()));
        String orderBy = "recordTime desc";
        List<MedicationIntake> items = medicationIntakeDao.queryIntakes(where, orderBy);

        if (items.size() > 0) {
            MedicationIntake lastItem = items.get(0);
            // The snapshot text is built from the intake and the R.array.medicationType names,
            // then stored on tranx so it is saved with the record.
            String snapshot = BpHelper.describeIntake(lastItem, resources.getStringArray(R.array.medicationType));
            tranx.setLastMedSnapshot(snapshot);
            tranx.setLastMedTime(lastItem.getRecordTime());
            tranx.setLastMedSnapshotType(1);

        } else {
            tranx.setLastMedSnapshot(null);
            tranx.setLastMedTime(null);
            tranx.setLastMedSnapshotType(0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus refreshes the summary; losing focus does nothing.
        if (hasFocus) {
            updateBmiSummary();
        }
    }

    /**
     * Assigned in the constructor even though declared here, which Java allows for final fields.
     * They must exist before onClick can launch the tag list, profile editor or intake review.
     */
    public final ActivityResultLauncher<Intent> tagPickerLauncher;
    public final ActivityResultLauncher<Intent> heightLauncher;
    public final ActivityResultLauncher<Intent> reviewLauncher;

}
