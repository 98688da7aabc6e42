/*
 * Turns a list of medication intakes into RecyclerView rows, optionally grouped under date header
 * rows. The constructor reads date and time formats from the default shared preferences and builds
 * the items list once, tagging each entry with a data type. getItemViewType returns that type and
 * onCreateViewHolder switches on it. onBindViewHolder fills header rows with a date label, and
 * fills intake rows with quantity, type, name, time, notes, tags, selection highlight and divider.
 * A long click on an intake row, when enabled, puts the owning RecordListIntakeActivity into its
 * multiple selection mode and marks the row as picked.
 */
package app.adapter;

import app.calendar.DateMath;
import app.util.OptionArrays;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.renbebex.listeners.MenuPermissionCallback;
import app.renbebex.util.TextNumberUtils;
import app.calendar.DateFormatter;
import app.listener.ItemLongClickListener;
import tags.TagFormatter;
import app.ui.MedicationIntakeListFragment;
import app.util.AppUtil;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.RecordListIntakeActivity;
import com.dormevo.renbebex.bean.MedicationIntake;
import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.google.android.flexbox.FlexboxLayout;
import app.renbebex.listeners.IntakeContextModeExitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MedicationIntakeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Data type 1 marks a date header row, 6 a medication intake row.
    public final ArrayList items = new ArrayList();
    /**
     * Passed to TagFormatter.showTags for each intake row; its resources are cached in the
     * resources field.
     */
    public final Activity activity;
    /**
     * When false, intake rows get no long click listener, so selection mode can't be entered from
     * this list.
     */
    public final boolean longClickEnabled;
    /**
     * Date pattern from prefDateFormat, defaulting to yyyy-MM-dd; header rows use it unchanged
     * when displayMode is 40.
     */
    public final String dateFormat;
    /**
     * Derived from dateFormat by AppUtil.findDateFormat; header rows in other display modes use it
     * with " E" appended.
     */
    public final String dayFormat;
    /**
     * HH:mm when prefTimeFormat is true, otherwise h:mm a, so the intake time follows the chosen
     * 12 or 24 hour setting.
     */
    public final String timeFormat;
    /**
     * Only the value 40 changes behaviour here, selecting the full dateFormat pattern for header
     * rows that are not today.
     */
    public final int displayMode;
    public final Resources resources;
    /**
     * Labels looked up by the numeric type ids stored in each intake's #-separated types string.
     */
    public final String[] medicationTypes;
    /**
     * Tag map fetched once in the constructor and handed to TagFormatter.showTags for every intake
     * row.
     */
    public final Map<String, Tag> tags;
    /**
     * Set by the caller after construction; while it is null, taps on intake rows do nothing.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Its owner must be a MedicationIntakeListFragment, because the long click handler casts it to
     * that type.
     */
    public ItemLongClickListener longClickListener;

    /**
     * Holder for intake rows; it adds the multi-line quantity text to the fields shared through
     * BaseViewHolder.
     */
    public static final class MedicationIntakeViewHolder extends BaseViewHolder {

        public final TextView valueText;

        public MedicationIntakeViewHolder(View itemView) {
            super(itemView);
            this.valueText = (TextView) itemView.findViewById(R.id.tvValue);
        }

    }

    /**
     * Holder for date header rows, which show only a date label.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.dateText = (TextView) itemView.findViewById(R.id.tvDate);
        }

    }

    /**
     * Views of an intake row: time, notes, tag chips, the container whose background shows
     * selection, and the divider.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateTimeText;
        public final TextView noteText;
        public final FlexboxLayout tagLayout;
        public final LinearLayout itemContainer;
        public final View divider;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.dateTimeText = (TextView) itemView.findViewById(R.id.tvDateTime);
            this.noteText = (TextView) itemView.findViewById(R.id.tvNote);
            this.tagLayout = (FlexboxLayout) itemView.findViewById(R.id.layoutTag);
            this.itemContainer = (LinearLayout) itemView.findViewById(R.id.llListItem);
            this.divider = itemView.findViewById(R.id.vDivider);
        }

    }

    /**
     * Receives the tapped intake and its adapter position, which counts header rows as well.
     */
    public interface OnItemClickListener {

        void onItemClick(MedicationIntake medicationIntake, int position);

    }

    /**
     * headerDateView chooses between the grouped list with headers and a flat list; data is not
     * sorted here, so the groups follow the order in which each date first appears.
     */
    public MedicationIntakeAdapter(
        Activity activity,
        List<MedicationIntake> data,
        boolean longClickEnabled,
        boolean headerDateView,
        int displayMode
    ) {
        this.activity = activity;
        this.longClickEnabled = longClickEnabled;
        this.displayMode = displayMode;
        this.resources = activity.getResources();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.dateFormat = preferences.getString("prefDateFormat", "yyyy-MM-dd");
        this.timeFormat = preferences.getBoolean("prefTimeFormat", false) ? "HH:mm" : "h:mm a";
        this.dayFormat = AppUtil.findDateFormat(this.resources, this.dateFormat);
        this.medicationTypes = this.resources.getStringArray(R.array.medicationType);
        this.tags = FinanceApp.instance.getTagMap();

        if (headerDateView) {
            // Group the intakes by date, each group preceded by a header row.
            ArrayList<String> dates = new ArrayList<>();
            Map<String, List<MedicationIntake>> itemMap = new HashMap<>();
            Map<String, MedicationIntake> headerMap = new HashMap<>();
            // Example: intakes dated D1, D2, D1 give header(D1), intake1, intake3, header(D2),
            // intake2, because both maps are keyed by the date string.
            for (MedicationIntake intake : data) {
                // Every real intake is tagged 6, so getItemViewType sends it to the intake layout.
                intake.setDataType(6);
                String date = intake.getRecordDate();
                List<MedicationIntake> list = itemMap.get(date);
                if (list == null) {
                    list = new ArrayList<>();
                    // A header is a MedicationIntake carrying only the record date and data type
                    // 1.
                    MedicationIntake header = new MedicationIntake();
                    header.setRecordDate(intake.getRecordDate());
                    header.setDataType(1);
                    headerMap.put(date, header);
                    itemMap.put(date, list);
                    dates.add(date);
                }
                list.add(intake);
            }
            for (String date : dates) {
                MedicationIntake header = headerMap.get(date);
                List<MedicationIntake> list = itemMap.get(date);
                this.items.add(header);
                this.items.addAll(list);
            }
        } else {
            for (MedicationIntake intake : data) {
                intake.setDataType(6);
                this.items.add(intake);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored data type, 1 for headers and 6 for intakes, which onCreateViewHolder
        // compares against 1.
        return ((MedicationIntake) this.items.get(position)).getDataType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 builds an intake row, so header entries must carry exactly
        // type 1.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_record_medication_intake_item, parent, false);
            MedicationIntakeViewHolder holder = new MedicationIntakeViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The position is read at click time rather than when the holder is created,
                    // because the holder is recycled for other rows.
                    int index = holder.getBindingAdapterPosition();
                    // NO_POSITION is ignored, so no lookup into items happens for it.
                    if (MedicationIntakeAdapter.this.itemClickListener != null && index != RecyclerView.NO_POSITION) {
                        MedicationIntake item = (MedicationIntake) MedicationIntakeAdapter.this.items.get(index);
                        MedicationIntakeAdapter.this.itemClickListener.onItemClick(item, index);
                    }
                }
            });
            if (this.longClickEnabled) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    public final boolean onLongClick(View view) {
                        int index = holder.getBindingAdapterPosition();
                        if (MedicationIntakeAdapter.this.longClickListener != null && index != RecyclerView.NO_POSITION) {
                            MedicationIntake item = (MedicationIntake) MedicationIntakeAdapter.this.items.get(index);
                            // The cast ties this adapter to MedicationIntakeListFragment; that
                            // fragment's activity holds the context mode flag, the toolbars and
                            // the selection.
                            MedicationIntakeListFragment fragment = (MedicationIntakeListFragment) MedicationIntakeAdapter.this.longClickListener.owner;
                            RecordListIntakeActivity recordActivity = fragment.activity;
                            boolean contextMode = recordActivity.contextMode;
                            // When the activity is already in context mode, this long click only
                            // consumes the event and changes nothing.
                            if (!contextMode) {
                                if (!contextMode) {
                                    // Switch the activity to the multiple selection toolbar.
                                    recordActivity.contextMode = true;
                                    recordActivity.toolbar.setVisibility(View.GONE);
                                    recordActivity.contextToolbar.setVisibility(View.VISIBLE);
                                    recordActivity.contextToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
                                    recordActivity.contextToolbar.setNavigationOnClickListener(new IntakeContextModeExitListener(1, recordActivity));
                                    Menu menu = recordActivity.contextToolbar.getMenu();
                                    menu.clear();
                                    recordActivity.getMenuInflater().inflate(R.menu.record_medication_long_multiple, menu);
                                    recordActivity.contextToolbar.setOnMenuItemClickListener(new MenuPermissionCallback(recordActivity));
                                    // The title starts from the plural row selection string for a
                                    // count of 0.
                                    recordActivity.contextToolbar.setTitle(String.format(
                                        recordActivity.resources.getQuantityString(R.plurals.rowSelect, 0),
                                        Integer.valueOf(0)));
                                    recordActivity.addButton.setVisibility(View.GONE);
                                }
                                // The picked flag is what onBindViewHolder reads to draw the
                                // selected background, so notifyItemChanged rebinds just this row.
                                item.setPicked(true);
                                fragment.activity.addIntakeToSelection(item);
                                fragment.intakeAdapter.notifyItemChanged(index);
                            }
                        }
                        // Returning true consumes the long click in every case, so no regular
                        // click follows it.
                        return true;
                    }
                });
            }
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_record_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    /**
     * showDivider is 1 for the last item or when the next item is an intake, and 0 when a header
     * follows, so each date group ends without a divider.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The divider is hidden when the next row is a date header.
        int showDivider = (position >= this.items.size() - 1 ||
            ((MedicationIntake) this.items.get(position + 1)).getDataType() != 1) ? 1 : 0;
        MedicationIntake medicationIntake = (MedicationIntake) this.items.get(position);
        if (medicationIntake.getDataType() == 1) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // A header for today shows the localized today text instead of a date, whatever
            // displayMode is.
            if (DateMath.isToday(DateMath.startOfDayMillis(medicationIntake.getRecordDate()))) {
                viewHolder.dateText.setText(this.resources.getText(R.string.today));
            } else if (this.displayMode == 40) {
                viewHolder.dateText
                    .setText(DateFormatter.reformatDate(medicationIntake.getRecordDate(), this.dateFormat));
            } else {
                String date = this.dayFormat + " E";
                viewHolder.dateText.setText(DateFormatter.reformatDate(medicationIntake.getRecordDate(), date));
            }
        } else {
            MedicationIntakeViewHolder viewHolder = (MedicationIntakeViewHolder) holder;
            // The three #-separated strings are parallel: entry i of names and types describes
            // quantity i, so both need at least as many entries as quantities or the loop indexes
            // past their end.
            String[] names = medicationIntake.getNames().split("#");
            String[] values = medicationIntake.getQuantities().split("#");
            String[] typeIds = medicationIntake.getTypes().split("#");
            StringBuilder valueSB = new StringBuilder();
            // Example: quantities "1#2.5", types "0#2" and names "A#B" give two lines: the
            // formatted 1 with medicationTypes entry 0 and A, then the formatted 2.5 with entry 2
            // and B.
            for (int i = 0; i < values.length; ++i) {
                if (i != 0) {
                    valueSB.append("\n");
                }
                // A type id that doesn't parse becomes 0 before OptionArrays.textAt looks up its
                // label.
                int typeId = TextNumberUtils.parseIntOrZero(typeIds[i]);
                String type = OptionArrays.textAt(this.medicationTypes, typeId);
                // Quantities are parsed as floats, with 0 for text that doesn't parse, before
                // formatting.
                valueSB.append(TextNumberUtils.formatPlainOrEmpty(TextNumberUtils.parseFloatOrZero(values[i])));
                valueSB.append(" ").append(type).append(" ").append(names[i]);
            }
            String value = valueSB.toString();
            viewHolder.valueText.setText(value);
            TextView dateTimeText = viewHolder.dateTimeText;
            View divider = viewHolder.divider;
            View itemContainer = viewHolder.itemContainer;
            TextView noteText = viewHolder.noteText;
            dateTimeText.setText(DateFormatter.reformatTime(medicationIntake.getRecordTime(), this.timeFormat));
            String notes = medicationIntake.getNotes();
            // Notes are hidden when null or empty and made visible otherwise, since a recycled
            // holder may have hidden them for an earlier row.
            if (TextUtils.isEmpty(notes)) {
                noteText.setVisibility(View.GONE);
            } else {
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(medicationIntake.getNotes());
            }
            FlexboxLayout tagLayout = viewHolder.tagLayout;
            String tagIds = medicationIntake.getTagIds();
            TagFormatter.showTags(this.activity, tagLayout, tagIds, this.tags);
            // The background is set in both branches so that a recycled holder doesn't keep the
            // highlight of a previously picked row.
            if (medicationIntake.isPicked()) {
                itemContainer.setBackgroundColor(this.resources.getColor(R.color.selected_background_color));
            } else {
                itemContainer.setBackgroundColor(this.resources.getColor(R.color.transparent));
            }
            if (showDivider != 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
