/*
 * Edits an existing profile or creates a new one. onCreate takes the profile from the "bean"
 * extra, or builds one with gender -1 and a random default color, fills the form and stores a
 * clone as originalProfile. Gender, birthdate, height and color are changed through dialogs whose
 * callbacks write straight into profile and refresh their label. Name, emails and the
 * current-profile switch reach profile only through updateProfileFromForm, which canDelete and
 * validate call before they use profile. onSave queues an update or an insert, asks the app to
 * reload profiles and finishes with RESULT_OK.
 */
package com.dormevo.renbebex;

import app.calendar.DateMath;
import app.util.OptionArrays;
import app.util.ThemeCheck;
import app.util.ClockAndScreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import colorpicker.ColorPickerDialog;

import com.dormevo.renbebex.bean.Profile;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import com.dormevo.ui.util.BpPreferences;

import app.renbebex.listeners.BaseEditActivity;
import app.renbebex.listeners.ReminderAddHandler;

import app.data.ProfileInsert;
import app.data.ProfileUpdate;
import app.data.Repositories;

import app.calendar.DateFormatter;

import app.ui.dialog.BaseMessageDialog;
import app.ui.dialog.InputDialogBase;
import app.ui.dialog.MessageDeleteDialog;
import app.ui.dialog.MessageErrorDialog;
import app.ui.dialog.RadioChoiceDialog;

import app.storage.dao.TaskExecutor;

import app.renbebex.dialog.HeightPickerDialog;

import app.bloodpressure.BpSettings;
import app.bloodpressure.VitalsCalculator;

import java.util.Calendar;
import java.util.Random;

public class AddProfileActivity extends BaseEditActivity {

  /**
   * Clone taken at the end of onCreate, after defaults are applied; canDelete compares the working
   * profile against it.
   */
  public Profile originalProfile;
  /**
   * Working copy that the dialog callbacks and updateProfileFromForm change.
   */
  public Profile profile;

  public LinearLayout layoutCurrent;
  public EditText nameEdit;
  public EditText emailsEdit;
  public TextView genderView;
  public TextView birthdateView;
  public TextView heightView;
  public SwitchCompat currentSwitch;
  public LinearLayout colorLayout;
  public ImageView colorImage;

  /**
   * Parallel arrays from resources: genderNames[i] is the label for genderValues[i], and each
   * value is parsed as an int to match the profile's gender.
   */
  public String[] genderNames;
  public String[] genderValues;

  /**
   * Date pattern from the "prefDateFormat" preference, with "yyyy-MM-dd" as the default, used only
   * to format the birthdate label.
   */
  public String dateFormat;

  public boolean darkTheme;

  /**
   * Decides whether the height label is formatted in inches.
   */
  public BpSettings units;

  /**
   * Its calendar field is cast to TaskExecutor to run the insert and update tasks.
   */
  public Repositories presenter;

  /**
   * Syncs the form first so edits to the name, emails or switch count. Fields set by dialogs are
   * already in profile. Returns true when profile no longer equals the snapshot.
   */
  @Override
  public final boolean canDelete() {
    updateProfileFromForm();
    return !originalProfile.equals(profile);
  }

  /**
   * A profile flagged as chosen only gets an error dialog. Any other profile gets a confirmation
   * whose message has the name formatted in, and ReminderAddHandler receives the answer.
   */
  @Override
  public final void onDelete() {
    if (profile.isChose()) {
      MessageErrorDialog.show(this, resources.getString(R.string.errorDeleteUser));
    } else {
      String message = String.format(resources.getString(R.string.msgDeleteUser),
          profile.getName());
      ReminderAddHandler h = new ReminderAddHandler(this);
      BaseMessageDialog d = new MessageDeleteDialog(this, h);
      d.setMessage(message);
      d.showDialog();
    }
  }

  /**
   * A positive id means the row is already stored, so it is updated. An id of 0 or below is
   * inserted as a new row.
   */
  @Override
  public final void onSave() {
    if (profile.getId() > 0) {
      ((TaskExecutor) presenter.calendar).execute(new ProfileUpdate(presenter, profile));
    } else {
      ((TaskExecutor) presenter.calendar).execute(new ProfileInsert(presenter, profile));
    }

    FinanceApp.instance.reloadProfiles();

    Intent intent = new Intent();
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * An empty name clears v but does not return, so the email check still runs. A bad email returns
   * at once and skips updateProfileFromForm. Otherwise the form is synced even when the name was
   * empty.
   */
  @Override
  public final boolean validate() {

    boolean v = true;

    // validate the name
    if (TextUtils.isEmpty(nameEdit.getText().toString())) {
      v = false;
      nameEdit.requestFocus();
      nameEdit.setError(resources.getString(R.string.errorEmpty));
    }

    String emails = emailsEdit.getText().toString();
    if (!TextUtils.isEmpty(emails)) {
      String[] splitEmails;
      if (emails == null || emails.trim().isEmpty()) {
        splitEmails = new String[0];
      } else {
        splitEmails = emails.split("[\\n\\s]+");
      }

      for (String e : splitEmails) {
        e = e.trim();
        // The first malformed address sets the error and stops the loop.
        if (!TextUtils.isEmpty(e) && !Patterns.EMAIL_ADDRESS.matcher(e).matches()) {
          emailsEdit.setError(resources.getString(R.string.errorEmailFormat));
          return false;
        }
      }
    }

    updateProfileFromForm();

    return v;

  }

  /**
   * Copies only the three plain widgets. Gender, birthdate, height and color are set by the dialog
   * callbacks in onClick.
   */
  public final void updateProfileFromForm() {
    String name = nameEdit.getText().toString();
    profile.setName(name);

    String emails = emailsEdit.getText().toString();
    profile.setEmails(emails);

    profile.setChose(currentSwitch.isChecked());
  }

  @Override
  public void onClick(View v) {
    if (v == genderView) {
      // Preselects the index whose parsed value equals the current gender and falls back to 0 if
      // none matches. Integer.parseInt throws NumberFormatException if a resource value is not
      // numeric.
      int position = 0;
      for (int i = 0; i < genderValues.length; i++) {
        if (profile.getGender() == Integer.parseInt(genderValues[i])) {
          position = i;
          break;
        }
      }

      // An unset gender (-1) passes -1 instead of the fallback 0.
      if (profile.getGender() == -1) {
        position = -1;
      }

      RadioChoiceDialog dialog = new RadioChoiceDialog(this,
          genderNames, position);
      dialog.setTitle(R.string.lbGender);
      dialog.callback = new InputDialogBase.ResultCallback() {
        @Override
        public void onResult(Object result) {
          // Stores the dialog result as the gender and finds the label by matching it against
          // genderValues.
          profile.setGender((Integer) result);
          genderView.setText(
              OptionArrays.nameForValue(genderNames, genderValues, profile.getGender()));
        }
      };
      dialog.showDialog();
    } else if (v == birthdateView) {
      String dateStr = profile.getBirthDate();
      // With no stored birthdate, the picker starts 50 years before the ClockAndScreen.today() string. A string
      // longer than 10 characters ("yyyy-MM-dd" is exactly 10) is parsed with a time part.
      if (TextUtils.isEmpty(dateStr)) {
        dateStr = ClockAndScreen.today();
        if (dateStr.length() > 10) {
          dateStr = DateMath.add(Calendar.YEAR, -50, dateStr, "yyyy-MM-dd HH:mm");
        } else {
          dateStr = DateMath.add(Calendar.YEAR, -50, dateStr, "yyyy-MM-dd");
        }
      }

      // The chosen string is stored unchanged, and only the label is reformatted with dateFormat.
      BpPreferences.showDatePicker(this,
          getString(R.string.lbBirthdate), dateStr, true,
          new BpPreferences.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String c) {
              profile.setBirthDate(c);
              birthdateView.setText(DateFormatter.reformatDate(profile.getBirthDate(), dateFormat));
            }
          }
      );
    } else if (v == heightView) {
      // The dialog opens at the current height, and the label is shown in inches when
      // units.isHeightInch() is true.
      HeightPickerDialog h = new HeightPickerDialog(this, profile.getHeight());
      h.confirmAction = new HeightPickerDialog.ActionDelegate() {
        @Override
        public void setHeight(float height) {
          profile.setHeight(height);
          heightView.setText(
              VitalsCalculator.formatHeight(AddProfileActivity.this, profile.getHeight(),
                  units.isHeightInch()));
        }
      };
      h.showDialog();
    } else if (v == colorLayout) {
      // The picker opens at the current color with custom colors allowed, in 5 columns. The swatch
      // is blended for the dark theme.
      ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
      colorPickerDialog.setOnColorSelectedListener(
          new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
              profile.setColor(color);
              colorImage.setColorFilter(ColorUtil.getBlendedColor(profile.getColor(), darkTheme));
            }
          });
      colorPickerDialog.initialColor = profile.getColor();
      colorPickerDialog.allowCustom = true;
      colorPickerDialog.columns = 5;
      colorPickerDialog.showPicker();
    } else {
      super.onClick(v);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Must run before the findViewById calls below, which need the inflated layout.
    initViews(R.layout.activity_profile_add, savedInstanceState);
    setTitle(R.string.menuUser);
    // get the intent
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();

    if (bundle != null) {
      profile = bundle.getParcelable("bean");
    }

    // profile is still null here when there are no extras or no "bean" entry.
    if (profile == null) {
      profile = new Profile();
      // -1 marks the gender as unset, which onClick checks so that no choice is preselected.
      profile.setGender(-1);
      int[] colors = resources.getIntArray(R.array.default_colors);
      // Picks one entry of default_colors at random, each with equal chance.
      int color = colors[new Random().nextInt(colors.length)];
      profile.setColor(color);
    }

    darkTheme = ThemeCheck.isDarkTheme(this);
    units = new BpSettings(this);
    presenter = new Repositories(this);
    genderNames = resources.getStringArray(R.array.genderName);
    genderValues = resources.getStringArray(R.array.genderValue);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    dateFormat = prefs.getString("prefDateFormat", "yyyy-MM-dd");

    nameEdit = (EditText) findViewById(R.id.etName);
    nameEdit.setSelectAllOnFocus(true);
    emailsEdit = (EditText) findViewById(R.id.etEmails);

    genderView = (TextView) findViewById(R.id.tvGender);
    birthdateView = (TextView) findViewById(R.id.tvBirthdate);
    heightView = (TextView) findViewById(R.id.tvHeight);
    genderView.setOnClickListener(this);
    birthdateView.setOnClickListener(this);
    heightView.setOnClickListener(this);

    layoutCurrent = (LinearLayout) findViewById(R.id.layoutCurrent);
    currentSwitch = (SwitchCompat) findViewById(R.id.scCurrent);
    colorImage = (ImageView) findViewById(R.id.ivColor);
    colorLayout = (LinearLayout) findViewById(R.id.layoutColor);
    colorLayout.setOnClickListener(this);

    nameEdit.setText(profile.getName());
    emailsEdit.setText(profile.getEmails());
    genderView.setText(
        OptionArrays.nameForValue(genderNames, genderValues, profile.getGender()));
    birthdateView.setText(DateFormatter.reformatDate(profile.getBirthDate(), dateFormat));
    // The delete button is shown only for profiles already stored.
    if (profile.getId() > 0) {
      findViewById(R.id.btnDelete).setVisibility(View.VISIBLE);
    }

    currentSwitch.setChecked(profile.isChose());
    // For the current profile, the title changes and both the switch row and the delete button are
    // hidden, so this screen can neither unset nor delete it.
    if (profile.isChose()) {
      setTitle(R.string.currentUser);
      layoutCurrent.setVisibility(View.GONE);
      findViewById(R.id.btnDelete).setVisibility(View.GONE);
    }
    heightView.setText(VitalsCalculator.formatHeight(this, profile.getHeight(),
        units.isHeightInch()));

    colorImage.setColorFilter(ColorUtil.getBlendedColor(profile.getColor(), darkTheme));

    // Cloned last so that the random default color and gender -1 are part of the baseline.
    originalProfile = profile.clone();

  }
}
