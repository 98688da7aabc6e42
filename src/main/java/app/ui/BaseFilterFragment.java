/*
 * Keeps one filter object as the state the page edits. onActivityCreated builds it with
 * createFilter and writes its values into the text rows and chips. The pickers opened from onClick
 * write the chosen ids back into it, and readChips copies the chip states back. bindViews and the
 * chip group assignments must come before onActivityCreated, or those rows and chips are left
 * without their values. Every row and chip group is optional, so bindViews, onActivityCreated and
 * readChips skip any that are null.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Filter;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Map;

import adview.AdBanner;
import app.util.OptionArrays;
import app.bloodpressure.BpClassifier;
import app.calendar.DateRanges;
import app.dialog.TagSelectDialog;
import app.ui.dialog.MultiChoiceDialog;
import tags.TagFormatter;

/**
 * Base of the pages of FilterActivity. It holds the filter being edited (createFilter gives it)
 * and the rows every page shares: site, position and tag pickers and the time, medication-taken
 * and medication-confidence chips. A page binds the shared rows with bindViews, assigns the chip
 * groups its layout has, and stores its own values in applyFilter.
 */
public abstract class BaseFilterFragment<T extends Filter> extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced by a fresh createFilter result each time onActivityCreated runs; the pickers and
     * readChips all write into this one object.
     */
    public T filter;
    public BpClassifier categories;
    public AdBanner adBanner;

    public ChipGroup timeChips, takenChips, confidenceChips;
    public LinearLayout siteLayout, positionLayout, tagLayout;
    public TextView siteText, positionText, tagText;
    /**
     * siteNames and siteIds are parallel arrays, as are positionNames and positionIds: entry i of
     * the names labels entry i of the ids. join and the dialogs rely on this shared order.
     */
    public String[] siteNames, positionNames;
    public int[] siteIds, positionIds;
    /**
     * Filled from the app-wide tag map in onActivityCreated, and read by showTagText and the tag
     * picker.
     */
    public Map<String, Tag> tags;

    public abstract T createFilter();

    public abstract void applyFilter();

    /** Binds the shared rows of the page's layout; a row the layout lacks stays null. */
    public final void bindViews(View view) {
        siteLayout = view.findViewById(R.id.layoutSite);
        siteText = view.findViewById(R.id.tvSite);
        positionLayout = view.findViewById(R.id.layoutPosition);
        positionText = view.findViewById(R.id.tvPosition);
        tagLayout = view.findViewById(R.id.layoutTag);
        tagText = view.findViewById(R.id.tvTag);
        // Only rows the layout has get the listener; onClick tells them apart by reference.
        for (View row : new View[]{siteLayout, positionLayout, tagLayout}) {
            if (row != null) {
                row.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The filter is created only after the views are bound, so every label and chip set below
        // reads from this new object.
        filter = createFilter();
        categories = tranxSettings;
        siteNames = resources.getStringArray(R.array.sitesList);
        siteIds = resources.getIntArray(R.array.sitesListValue);
        positionNames = resources.getStringArray(R.array.positionList);
        positionIds = resources.getIntArray(R.array.positionListValue);
        tags = FinanceApp.instance.getTagMap();
        // Each row passes this label as the fallback, for the case where the filter holds no ids.
        String all = getString(R.string.all);
        if (siteText != null) {
            siteText.setText(OptionArrays.selectedNames(siteNames, siteIds, filter.getSiteIds(), all));
        }
        if (positionText != null) {
            positionText.setText(OptionArrays.selectedNames(positionNames, positionIds, filter.getPositionIds(), all));
        }
        showTagText();
        // check ignores a null group or a missing chip, so a page without one of these groups
        // leaves those flags unset on screen.
        check(timeChips, R.id.chipMorning, filter.isMorning());
        check(timeChips, R.id.chipAfternoon, filter.isAfternoon());
        check(timeChips, R.id.chipNight, filter.isNight());
        check(timeChips, R.id.chipMidnight, filter.isMidnight());
        check(takenChips, R.id.chipTakenYes, filter.isMedicationTakenYes());
        check(takenChips, R.id.chipTakenNo, filter.isMedicationTakenNo());
        check(takenChips, R.id.chipTakenUnknown, filter.isMedicationTakenUnknow());
        check(confidenceChips, R.id.chipConfidentUser, filter.isMedicationConfidentUser());
        check(confidenceChips, R.id.chipConfidentAuto, filter.isMedicationConfidentAuto());
        check(confidenceChips, R.id.chipConfidentNotFound, filter.isMedicationConfidentNotFound());
    }

    /** Copies the chip states into the filter; chips the page does not show keep its values. */
    public final void readChips() {
        if (timeChips != null) {
            filter.setMorning(isChecked(timeChips, R.id.chipMorning));
            filter.setAfternoon(isChecked(timeChips, R.id.chipAfternoon));
            filter.setNight(isChecked(timeChips, R.id.chipNight));
            filter.setMidnight(isChecked(timeChips, R.id.chipMidnight));
        }
        if (takenChips != null) {
            filter.setMedicationTakenYes(isChecked(takenChips, R.id.chipTakenYes));
            filter.setMedicationTakenNo(isChecked(takenChips, R.id.chipTakenNo));
            filter.setMedicationTakenUnknow(isChecked(takenChips, R.id.chipTakenUnknown));
        }
        if (confidenceChips != null) {
            filter.setMedicationConfidentUser(isChecked(confidenceChips, R.id.chipConfidentUser));
            filter.setMedicationConfidentAuto(isChecked(confidenceChips, R.id.chipConfidentAuto));
            filter.setMedicationConfidentNotFound(isChecked(confidenceChips, R.id.chipConfidentNotFound));
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity, so a click from any other view does nothing.
        if (v == siteLayout) {
            // The dialog opens with flags derived from the filter's current site ids;
            // SiteSelectionCallback receives the result.
            MultiChoiceDialog dialog = new MultiChoiceDialog(hostActivity, siteNames,
                    DateRanges.checkedFromList(siteIds, filter.getSiteIds()), false);
            dialog.setTitle(R.string.dlgTitleSite);
            dialog.callback = new SiteSelectionCallback(this);
            dialog.showDialog();
        } else if (v == positionLayout) {
            MultiChoiceDialog dialog = new MultiChoiceDialog(hostActivity, positionNames,
                    DateRanges.checkedFromList(positionIds, filter.getPositionIds()), false);
            dialog.setTitle(R.string.dlgTitlePosition);
            // The callback gets one flag per entry of positionNames; join turns them into the
            // comma list the filter stores, and the label is then rebuilt from that stored value
            // with the same fallback as in onActivityCreated.
            dialog.callback = checked -> {
                filter.setPositionIds(join(positionIds, checked));
                positionText.setText(OptionArrays.selectedNames(positionNames, positionIds, filter.getPositionIds(), getString(R.string.all)));
            };
            dialog.showDialog();
        } else if (v == tagLayout) {
            // The dialog gets a new list built from the tag map's values, so its order follows the
            // map's iteration.
            TagSelectDialog dialog = new TagSelectDialog(hostActivity, new ArrayList<>(tags.values()), filter.getTagIds());
            dialog.callback = new TagFilterListener(this);
            dialog.showDialog();
        }
    }

    public final void showTagText() {
        // Does nothing when the page has no tag row.
        if (tagText != null) {
            String names = TagFormatter.format(filter.getTagIds(), tags);
            // TextUtils.isEmpty covers both null and "", so an empty tag selection shows the "all"
            // label.
            tagText.setText(TextUtils.isEmpty(names) ? getString(R.string.all) : names);
        }
    }

    /** The ids whose entry is checked, joined with ","; "" when none is. */
    public static String join(int[] ids, boolean[] checked) {
        StringBuilder sb = new StringBuilder();
        // The loop runs over checked, so ids must be at least as long. For example, ids {3, 5, 8}
        // and checked {true, false, true} give "3,8".
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                // A comma goes only before the second and later ids, so there is never a leading
                // or trailing comma.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(ids[i]);
            }
        }
        return sb.toString();
    }

    /**
     * A null group or a chip id missing from the group is a no-op.
     */
    private static void check(ChipGroup group, int chipId, boolean checked) {
        Chip chip = group == null ? null : group.findViewById(chipId);
        if (chip != null) {
            chip.setChecked(checked);
        }
    }

    /**
     * The group must be non-null; readChips calls this only after its own null checks. A missing
     * chip counts as unchecked.
     */
    private static boolean isChecked(ChipGroup group, int chipId) {
        Chip chip = group.findViewById(chipId);
        return chip != null && chip.isChecked();
    }
}
