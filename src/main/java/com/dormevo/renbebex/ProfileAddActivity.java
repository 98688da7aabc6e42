/*
 * Shows and edits a member profile: name, gender, birth date, height, colour and whether it is the
 * chosen member. onCreate loads the profile from the "bean" extra or creates one with no gender
 * and a random icon colour. It then fills the views and clones the result as the baseline for
 * hasChanges. Taps on the gender, birth date, height and colour views reach onClick, which opens a
 * dialog whose callback writes the value into the profile and redraws the view. Saving inserts or
 * updates through ProfileDao, then refreshes the app and closes with RESULT_OK.
 */
package com.dormevo.renbebex;

import helper.OptionUtil;
import helper.ThemeUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.ui.util.ColorUtil;
import com.dormevo.ui.util.MaterialDatePickerUtil;

import common.ClockUtil;
import common.DateFormatUtil;
import common.NotificationHelper;
import common.TimeUtil;

import dao.ProfileDao;

import unit.UnitFormatter;
import unit.UnitSettings;

import picker.HeightPickerDialog;

import colorpicker.ColorPickerDialog;

import dialog.ChoiceDialog;
import dialog.DialogBuilder;
import dialog.InfoDialog;
import dialog.SingleChoiceDialog;

import java.util.Random;

/**
 * Activity class for the User Profile info screen.
 *
 */
public class ProfileAddActivity extends BaseActivity {

    private TextView genderText;
    private TextView birthDateText;
    private TextView heightText;
    private EditText nameEdit;
    private LinearLayout genderLayout;
    private ProfileDao profileDao;
    private String[] genderValues;
    private String[] genderNames;
    private Profile profile;
    private SwitchCompat chosenSwitch;
    private LinearLayout colorLayout;
    private ImageView colorImage;
    private boolean darkMode;
    private Profile originalProfile;
    private UnitSettings unitSettings;
    private String dateFormat;

    /**
     * Shared exit for save and delete: it refreshes the application's state before returning
     * RESULT_OK with an empty intent.
     */
    private void finishWithResult() {
        FinanceApp.getInstance().refresh();

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        nameEdit = findViewById(R.id.nameEdit);
        nameEdit.setSelectAllOnFocus(true);
        genderText = findViewById(R.id.genderText);
        birthDateText = findViewById(R.id.birthDateText);
        heightText = findViewById(R.id.heightText);
        // The activity itself handles these taps, and onClick tells them apart by view identity.
        genderText.setOnClickListener(this);
        birthDateText.setOnClickListener(this);
        heightText.setOnClickListener(this);
        genderLayout = findViewById(R.id.genderLayout);
        chosenSwitch = findViewById(R.id.chosenSwitch);
        colorImage = findViewById(R.id.colorImage);
        colorLayout = findViewById(R.id.colorLayout);
        colorLayout.setOnClickListener(this);
    }

    /**
     * Only the name and the chosen switch are read here; the other fields go straight into profile
     * from their dialogs.
     */
    private void readFormIntoProfile() {
        profile.setName(nameEdit.getText().toString());
        profile.setChose(chosenSwitch.isChecked());
    }

    private void populateViews() {
        nameEdit.setText(profile.getName());
        genderText.setText(OptionUtil.genderLabel(genderNames, genderValues, profile.getGender()));
        String birthDate = DateFormatUtil.formatDate(profile.getBirthDate(), dateFormat);
        birthDateText.setText(birthDate);
        // Delete is offered only for a profile that is already stored.
        if (profile.getId() > 0) {
            findViewById(R.id.deleteButton).setVisibility(View.VISIBLE);
        }
        chosenSwitch.setChecked(profile.isChose());
        // This runs after the delete button may have been shown, so the chosen member ends up with
        // the delete button and gender row hidden and a different title, even when already stored.
        if (profile.isChose()) {
            setTitle(R.string.chosenMember);
            genderLayout.setVisibility(View.GONE);
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
        }
        // Height is shown in the unit held in UnitSettings.
        heightText.setText(UnitFormatter.formatHeight(this,
                profile.getHeight(), unitSettings.getHeightUnit()));
        colorImage.setColorFilter(ColorUtil.colorFilter(profile.getColor(), darkMode));
    }

    @Override
    protected boolean hasChanges() {
        // Reading the form first means unsaved typing counts as a change.
        readFormIntoProfile();
        return !originalProfile.equals(profile);
    }

    @Override
    protected boolean validateInput() {

        boolean isValid = true;
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            nameEdit.requestFocus();
            nameEdit.setError(resources.getString(R.string.emptyInput));
            isValid = false;
        }
        // The form is copied into profile even when the input is invalid. saveMedication does not
        // read the form itself, so the name and switch reach the profile only through this method
        // or hasChanges.
        readFormIntoProfile();
        return isValid;
    }

    @Override
    protected void saveMedication() {
        // A positive id updates the stored profile; any other id inserts a new one.
        if (profile.getId() > 0) {
            profileDao.update(profile);
        } else {
            profileDao.insert(profile);
        }
        finishWithResult();
    }


    @Override
    public void onClick(View v) {
        if (v == genderText) {
            // Preselects the index of the stored gender within genderValues. A gender of -1, as
            // onCreate sets for new profiles, preselects nothing.
            int selectedValue = OptionUtil.indexOfValue(genderValues, profile.getGender());
            if (profile.getGender() == -1) {
                selectedValue = -1;
            }
            SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(this, genderNames,
                    selectedValue);
            singleChoiceDialog.setTitle(R.string.gender);
            singleChoiceDialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener<Integer>() {
                @Override
                public void onChoiceSelected(Integer gender) {
                    // The value returned by the dialog is stored as given, and the label is
                    // redrawn from it.
                    profile.setGender(gender);
                    genderText.setText(OptionUtil.genderLabel(genderNames, genderValues, profile.getGender()));
                }
            });
            singleChoiceDialog.show();
        } else if (v == birthDateText) {

            String dateValue = profile.getBirthDate();
            // With no birth date yet, the picker opens on the date fifty years before today.
            if (TextUtils.isEmpty(dateValue)) {
                String date = ClockUtil.currentDate();
                dateValue = TimeUtil.shiftYears(date, -50);
            }
            MaterialDatePickerUtil.showDatePickerWithTitle(
                    ProfileAddActivity.this,
                    this.getString(R.string.birthday),
                    dateValue,
                    new MaterialDatePickerUtil.DateSelectionListener() {
                        @Override
                        public void onDateSelected(String dateSelected) {
                            profile.setBirthDate(dateSelected);
                            birthDateText.setText(DateFormatUtil.formatDate(profile.getBirthDate(),
                                    dateFormat));
                        }
                    });
        } else if (v == heightText) {
            HeightPickerDialog dialog = new HeightPickerDialog(this, profile.getHeight());
            // Stores the picked height and saves the chosen unit under prefUnitHeight, so this
            // display and later ones use that unit.
            dialog.setOnHeightSelectedListener((heightCm, unit) -> {
                profile.setHeight(heightCm);
                unitSettings.putString("prefUnitHeight", unit);
                heightText.setText(UnitFormatter.formatHeight(
                        ProfileAddActivity.this,
                        profile.getHeight(), unitSettings.getHeightUnit()));
            });
            dialog.show();
        } else if (v == colorLayout) {
            ColorPickerDialog colorDialog = new ColorPickerDialog(this);
            // A picked colour is stored and the icon is retinted with it; cancelling leaves the
            // current colour in place.
            colorDialog.setOnColorSelectedListener(
                    new ColorPickerDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int dialogId, int selectedColor) {
                            profile.setColor(selectedColor);
                            colorImage.setColorFilter(ColorUtil.colorFilter(
                                    profile.getColor(), darkMode));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            // The picker starts at the profile's current colour and shows the alpha slider.
            colorDialog.setInitialColor(profile.getColor())
                    .setShowAlphaSlider(true)
                    .setDialogId(5)
                    .show();

        } else {
            // Any other view, such as the buttons BaseActivity handles, goes to the parent's
            // handler.
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.activity_profile_add);
        setTitle(R.string.profile_title);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            profile = bundle.getParcelable("bean");
        }
        // A new profile starts with gender -1 and a colour drawn at random from iconColors.
        // nextInt(length) returns 0 to length minus 1, so with five colours each of indices 0 to 4
        // can be drawn.
        if (profile == null) {
            profile = new Profile();
            profile.setGender(-1);
            int[] colors = resources.getIntArray(R.array.iconColors);
            int color = colors[new Random().nextInt(colors.length)];
            profile.setColor(color);
        }
        darkMode = ThemeUtil.isDarkMode(this);
        unitSettings = new UnitSettings(this);
        profileDao = new ProfileDao(this);
        genderNames = resources.getStringArray(R.array.genderOptions);
        genderValues = resources.getStringArray(R.array.genderOptionValues);

        // Only the date format is taken from the settings, and it must be set before populateViews
        // formats the birth date.
        NotificationHelper settings = new NotificationHelper(this);
        dateFormat = settings.getDateFormat();

        bindViews();
        populateViews();

        // The clone is taken after the views are filled, so hasChanges reports only edits made
        // after loading.
        originalProfile = profile.clone();
    }

    /**
     * Delete profile after confirmation.
     */
    @Override
    protected void confirmDelete() {
        // The chosen member cannot be deleted; an info dialog is shown instead.
        if(profile.isChose()){
            InfoDialog infoDialog=new InfoDialog(this);
            infoDialog.setTitle(R.string.memberDelInfo);
            infoDialog.show();
        }else {
            DialogBuilder deleteDialogFragment = new DialogBuilder(this);
            deleteDialogFragment.setMessageText(String.format(resources.getString(R.string.msgDelProfile), profile.getName()));
            deleteDialogFragment.setOnConfirmListener(new DialogBuilder.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // The profile is deleted by id only after confirmation, then the activity
                    // leaves through the same exit as saving.
                    profileDao.delete(profile.getId());
                    finishWithResult();
                }
            });
            deleteDialogFragment.show();
        }
    }

}
