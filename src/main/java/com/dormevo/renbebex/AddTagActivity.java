/*
 * Creates or edits a tag's name and color. onCreate reads the tag from the "bean" extra, or makes
 * a new one with a random default color, shows a banner ad unless the app is ad-free, and keeps a
 * clone as originalTag. The color picker callback writes straight into tag, while the name is
 * copied from the text field only in canDelete and onSave. onSave runs a name-exists check through
 * TaskRunner, then updates the TAG row or adds a new one, rebuilds the application's tagMap and
 * finishes with RESULT_OK.
 */
package com.dormevo.renbebex;

import app.util.ThemeCheck;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adview.AdBanner;

import ads.AdLoader;

import colorpicker.ColorPickerDialog;

import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.ui.util.ColorUtil;
import app.preference.PreferenceWriter;

import app.renbebex.listeners.BaseEditActivity;
import app.renbebex.listeners.TagDeleteHandler;

import app.data.TagMapById;
import app.data.TagNameExists;
import app.data.TagRepository;

import app.db.Database;
import app.task.TaskRunner;

import app.ui.dialog.BaseMessageDialog;
import app.ui.dialog.MessageDeleteDialog;
import app.ui.dialog.MessageErrorDialog;

import java.util.Map;
import java.util.Random;

public class AddTagActivity extends BaseEditActivity {

  /**
   * Clone taken at the end of onCreate, after the default color is set; canDelete compares against
   * it.
   */
  public Tag originalTag;
  public Tag tag;

  public EditText nameEdit;
  public LinearLayout colorLayout;
  public ImageView colorImage;

  /**
   * Gives onSave the name check and the TAG table.
   */
  public TagRepository tagDao;

  public boolean darkTheme;
  /**
   * Stays null when the app is ad-free; onDestroy releases it.
   */
  public AdBanner adLoader;

  /**
   * Only the name needs copying, because the color picker already writes into tag.
   */
  @Override
  public final boolean canDelete() {
    tag.setName(nameEdit.getText().toString());
    return !originalTag.equals(tag);
  }

  /**
   * The confirmation message has the tag name formatted in, and TagDeleteHandler receives the
   * answer.
   */
  @Override
  public final void onDelete() {
    String message = String.format(resources.getString(R.string.msgUnlinkDelete), tag.getName());
    TagDeleteHandler h = new TagDeleteHandler(this);
    BaseMessageDialog d = new MessageDeleteDialog(this, h);
    d.setMessage(message);
    d.showDialog();
  }

  @Override
  public final void onSave() {
    tag.setName(nameEdit.getText().toString());
    long id = tag.getId();
    String name = tag.getName();
    // TaskRunner.run returns an Object, cast to Boolean here. A true result shows the error and
    // leaves the activity open with nothing saved. The tag's own id is passed along with the name.
    if ((Boolean) TaskRunner.run(new TagNameExists(tagDao, id, name))) {
      MessageErrorDialog.show(
          this, String.format(resources.getString(R.string.msgErrorName), tag.getName()));
    } else {
      // For a stored tag, only the name and color columns of its TAG row are rewritten. For
      // example, id 7 gives the where clause "rowid=7". Any failure is rethrown unchecked.
      if (tag.getId() > 0) {
        try {
          Database database = tagDao.tagTable;
          ContentValues values = new ContentValues();
          values.put("name", tag.getName());
          values.put("color", Integer.valueOf(tag.getColor()));
          ((SQLiteDatabase) database.database).update("TAG", values, "rowid=" + tag.getId(), null);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      } else {
        try {
          // Tags with an id of 0 or below are added as new rows.
          tagDao.tagTable.addTag(tag);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }

      // reload the tag map of the application
      FinanceApp app = FinanceApp.instance;
      // A fresh repository on the application context rebuilds the id-to-tag map, and the result
      // replaces app.tagMap.
      TagRepository appTagDao = new TagRepository(app);
      app.tagMap = (Map) TaskRunner.run(new TagMapById(appTagDao));

      Intent intent = new Intent();
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }

  /**
   * Checks only that the name is not empty; onSave checks whether the name already exists.
   */
  @Override
  public final boolean validate() {

    // validate the name
    if (TextUtils.isEmpty(nameEdit.getText().toString())) {
      nameEdit.requestFocus();
      nameEdit.setError(resources.getString(R.string.errorEmpty));
      return false;
    }

    return true;
  }

  @Override
  public void onClick(View v) {
    // The picker opens at the tag's color with custom colors allowed, in 5 columns. The swatch is
    // blended for the dark theme.
    if (v == colorLayout) {
      ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
      colorPickerDialog.setOnColorSelectedListener(
          new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
              tag.setColor(color);
              colorImage.setColorFilter(ColorUtil.getBlendedColor(tag.getColor(), darkTheme));
            }
          });
      colorPickerDialog.initialColor = tag.getColor();
      colorPickerDialog.allowCustom = true;
      colorPickerDialog.columns = 5;
      colorPickerDialog.showPicker();
    } else {
      super.onClick(v);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    initViews(R.layout.activity_tag_add, savedInstanceState);

    // get the intent
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      tag = bundle.getParcelable("bean");
    }

    FrameLayout adContainerView = findViewById(R.id.adContainerView);

    // The first-launch time is written only while the stored value is 0, so later launches keep
    // the first value. When the app is ad-free, the container is hidden and adLoader stays null.
    if (!FinanceApp.isAdFree()) {
      SharedPreferences sp = getSharedPreferences("appInstall_prefs", MODE_PRIVATE);
      if (sp.getLong("date_firstlaunch", 0) == 0) {
        PreferenceWriter.putLong(sp,
            "date_firstlaunch", System.currentTimeMillis());
      }
      System.currentTimeMillis();
      adLoader = AdLoader.loadBanner(this, adContainerView,
          "ca-app-pub-0000000000000000/0000000000", true);
    } else {
      adContainerView.setVisibility(View.GONE);
    }

    darkTheme = ThemeCheck.isDarkTheme(this);

    // A tag with no extras gets a random color from default_colors.
    if (tag == null) {
      tag = new Tag();
      int[] colors = resources.getIntArray(R.array.default_colors);
      int color = colors[new Random().nextInt(colors.length)];
      tag.setColor(color);
    }

    if (tag.getId() > 0) {
      setTitle(R.string.titleTagUpdate);
    } else {
      setTitle(R.string.titleTagAdd);
    }

    tagDao = new TagRepository(this);

    nameEdit = (EditText) findViewById(R.id.etName);
    nameEdit.setSelectAllOnFocus(true);
    colorImage = (ImageView) findViewById(R.id.ivColor);
    colorLayout = (LinearLayout) findViewById(R.id.layoutColor);
    colorLayout.setOnClickListener(this);

    nameEdit.setText(tag.getName());
    colorImage.setColorFilter(ColorUtil.getBlendedColor(tag.getColor(), darkTheme));
    // Cloned after the default color is set, so an untouched new tag equals its snapshot.
    originalTag = tag.clone();
  }

  /**
   * Releases the banner and clears the field before the activity is torn down.
   */
  @Override
  public final void onDestroy() {
    if (adLoader != null) {
      adLoader.destroy();
      adLoader = null;
    }
    super.onDestroy();
  }
}
