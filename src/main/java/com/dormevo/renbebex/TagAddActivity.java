/*
 * Edits a tag's name and color, either an existing tag passed as the "bean" extra or a new one
 * created with a random palette color. onCreate shows the values and then keeps a clone as
 * originalTag, and hasChanges compares the current tag against that clone. The name is copied from
 * the text field only when needed, while a chosen color is written into the tag at once. Saving
 * rejects a name the manager already knows, then updates or adds by id. Saving and deleting both
 * notify the app of changed data and finish with RESULT_OK.
 */
package com.dormevo.renbebex;

import manager.TagManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevo.nonsync.bean.Tag;
import com.dormevo.ui.util.ColorUtil;
import com.google.android.gms.ads.AdView;

import ad.AdManager;

import colorpicker.ColorPickerDialog;

import core.StringUtil;

import java.util.Random;

import dialog.ConfirmDialog;
import dialog.MessageDialog;

public class TagAddActivity extends com.dormevo.renbebex.BaseItemActivity {

    private boolean nightMode;
    private EditText nameEdit;
    private ImageView colorImage;
    private LinearLayout colorLayout;
    private AdView adView;
    /**
     * Snapshot taken after the defaults are applied, so a new tag with a random color counts as
     * unchanged until the user edits it.
     */
    private Tag originalTag;
    private Tag tag;
    private TagManager tagManager;

    /**
     * Shared ending of save and delete: signals an app-wide data change and returns RESULT_OK with
     * an empty intent.
     */
    private void saveAndFinish() {
        FinanceApp.getInstance().notifyDataChanged();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void bindViews() {
        nameEdit = findViewById(R.id.nameEdit);
        nameEdit.setSelectAllOnFocus(true);
        colorImage = findViewById(R.id.colorImage);
        colorLayout = findViewById(R.id.colorLayout);
        colorLayout.setOnClickListener(this);
    }

    /**
     * Called from both hasChanges and save because the typed name is not copied into the tag while
     * the user types.
     */
    private void updateTagName() {
        tag.setName(nameEdit.getText().toString());
    }

    private void showTagValues() {
        nameEdit.setText(tag.getName());
        colorImage.setColorFilter(ColorUtil.getBlendedColor(tag.getColor(), nightMode));
    }

    @Override
    protected boolean hasChanges() {
        updateTagName();
        return !originalTag.equals(tag);
    }

    @Override
    protected void save() {
        updateTagName();
        // The name is escaped before the duplicate lookup. A clash shows a message and returns
        // without saving or finishing.
        if (tagManager.isNameExist(tag.getId(), StringUtil.escape(tag.getName()))) {
            String msg = String.format(resources.getString(R.string.errorNameExited), tag.getName());
            MessageDialog dialog = new MessageDialog(this);
            dialog.setMessage(msg);
            dialog.show();
            return;
        }
        // An id above zero means a stored tag to update; zero or less means a new tag to add.
        if (tag.getId() > 0) {
            tagManager.update(tag);
        } else {
            tagManager.add(tag);
        }
        saveAndFinish();
    }

    @Override
    protected boolean validate() {
        // An empty name moves focus to the field and shows an error there instead of saving.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            nameEdit.requestFocus();
            nameEdit.setError(resources.getString(R.string.canNotEmpty));
            return false;
        }
        return true;
    }

    public void onClick(View v) {
        // Only the color row is handled here; every other click goes to the base screen's handler.
        if (v == colorLayout) {
            ColorPickerDialog colorPickerDialog
                    = new ColorPickerDialog(this);
            colorPickerDialog.setListener(new ColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onColorSelected(int dialogId, int color) {
                    // The chosen color goes into the tag at once, while cancelling leaves the old
                    // color.
                    tag.setColor(color);
                    colorImage.setColorFilter(ColorUtil.getBlendedColor(tag.getColor(), nightMode));
                }
            });
            // The picker opens on the current color, offers custom colors and lays out 5 columns.
            colorPickerDialog.setColor(tag.getColor())
                    .setShowCustom(true).setColumnCount(5)
                    .show();
            return;
        }
        super.onClick(v);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.activity_tag_item);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras the tag stays null and is created below as a new one.
        if (b != null) {
            tag = b.getParcelable("bean");
        }

        FrameLayout adContainer = findViewById(R.id.adContainer);
        if (!FinanceApp.isAdFree() &&
                new config.AdRule(this).setCode(1L).isAllowed()) {
            adView = AdManager.showBanner(this, adContainer, "ca-app-pub-0000000000000000/1111111111");
        } else {
            adContainer.setVisibility(View.GONE);
        }
        nightMode = config.ThemeUtil.isNightMode(this);
        if (tag == null) {
            tag = new Tag();
            int[] colors = resources.getIntArray(R.array.recordColor);
            // Picks one palette entry at random; with 10 colors, nextInt(10) gives an index from 0
            // to 9.
            int color = colors[new Random().nextInt(colors.length)];
            tag.setColor(color);
        }
        if (tag.getId() > 0) {
            setTitle(R.string.perfAction);
        } else {
            setTitle(R.string.perfActionAdd);
        }
        tagManager = new TagManager(this);
        bindViews();
        showTagValues();
        // Cloned last, after the defaults and the displayed values, so hasChanges starts out
        // false.
        originalTag = tag.clone();

    }


    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }


    @Override
    protected void delete() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The message puts the confirmation text and the tag's name on two lines, and the tag is
        // deleted only after the user confirms.
        dialog.setMessage(resources.getString(R.string.confirmDelete) +
                "\n" + String.format(resources.getString(R.string.dateDeleteItem), tag.getName()));
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            public void onConfirm() {
                tagManager.delete(tag.getId());
                saveAndFinish();
            }
        });
        dialog.show();
    }

}
