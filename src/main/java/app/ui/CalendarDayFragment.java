/*
 * Shows one calendar day of blood-pressure readings, grouped into the enabled measurement slots,
 * with one card per slot. onAttach captures the host activity. onCreate reads the settings, the
 * profile and the active blood-pressure category. onCreateView binds the summary views and the
 * list. onActivityCreated sets the day to today shifted by dateOffset days. onIntakeChanged
 * retitles the activity and queues a TranxMapLoadTask on a single background thread; it runs at
 * once only when this page is the pager's current one. SlotAdapter draws each MeasurementSlotData
 * either as a filled card built from its worstReading, or as an empty card that opens the
 * add-record screen.
 */
package app.ui;

import app.calendar.DateMath;
import app.util.ThemeCheck;
import app.util.ClockAndScreen;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bloodpressure.BloodPressureCategories;
import app.bloodpressure.MeasurementSlotManager;
import app.renbebex.util.AmountFormatter;
import app.renbebex.util.TextNumberUtils;
import app.data.TranxRepository;
import app.calendar.DateFormatter;
import app.util.CrashReporter;
import com.dormevo.renbebex.CalendarDayActivity;
import com.dormevo.renbebex.bean.FilterList;
import com.dormevo.renbebex.bean.MeasurementSlotData;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import com.google.android.material.card.MaterialCardView;
import intents.IntentLauncher;
import app.listener.IntakeListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalendarDayFragment extends BaseIntakeFragment implements IntakeListener.OnIntakeChangedListener {

    public CalendarDayActivity activity;
    public TranxRepository presenter;
    public Profile profile;
    public RecyclerView recyclerView;
    public LinearLayout summaryLayout;
    public TextView maxSysText;
    public TextView maxDiaText;
    public TextView maxCategoryText;
    public TextView avgSysText;
    public TextView avgDiaText;
    public TextView slotNumText;

    public boolean darkTheme;
    public CategoryBloodPressure category;
    public String date;

    /**
     * A single thread runs load tasks one at a time in submission order, so two quick
     * onIntakeChanged calls cannot finish out of order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ArrayList<MeasurementSlotConfig> slots;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CalendarDayActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new TranxRepository(activity);

        MeasurementSlotManager slotManager = new MeasurementSlotManager(activity);
        String today = ClockAndScreen.today();
        // The day is the only date this page shows: a dateOffset of -1 gives yesterday and 0 gives
        // today, and both the title and the record-list filter use it.
        date = DateMath.addDays(dateOffset, today);
        slots = slotManager.getEnabledSlots();

        // Only the page the pager is showing loads at once; the other pages must be refreshed
        // later through onIntakeChanged, so offscreen fragments do not all query at creation.
        if (activity.getCurrentPosition() == pageIndex) {
            onIntakeChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Settings are loaded before anything reads tranxSettings or profileSettings, which
        // onBindViewHolder uses for colours and the medication icon.
        loadSettings();
        Bundle arguments = getArguments();
        if (arguments != null) {
            profile = arguments.getParcelable("profile");
        }

        // activity is already set here because onAttach runs before onCreate; without it these
        // theme and category lookups would receive null.
        this.darkTheme = ThemeCheck.isDarkTheme(activity);
        BloodPressureCategories bpCategories = new BloodPressureCategories(activity);
        this.category = bpCategories.getCategory(bpCategories.getCategoryType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar_day, container, false);

        summaryLayout = rootView.findViewById(R.id.layoutSummary);
        maxSysText = rootView.findViewById(R.id.tvMaxSys);
        maxDiaText = rootView.findViewById(R.id.tvMaxDia);
        maxCategoryText = rootView.findViewById(R.id.tvMaxCategory);
        avgSysText = rootView.findViewById(R.id.tvAvgSys);
        avgDiaText = rootView.findViewById(R.id.tvAvgDia);
        slotNumText = rootView.findViewById(R.id.tvSlotNum);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // vertical list
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // shutdown lets a load that is already queued finish but rejects new ones, so
        // onIntakeChanged must not run after onDestroy or execute will throw.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Opens the record list filtered to this single day, with the same value passed as both
        // start and end date and an empty FilterList.
        if (i == R.id.menuList) {
            FilterList filterList = new FilterList();

            IntentLauncher.launchRecordLink(
                    activity,
                    activity.resultLauncher,
                    resources.getString(R.string.lbDay),
                    profile,
                    filterList,
                    2,
                    date,
                    date,
                    0,
                    false);
        }

        // Returning false in every case leaves normal menu handling free to continue after the
        // list is launched.
        return false;
    }

    @Override
    public void onIntakeChanged() {
        // update the action bar title
        String title = date;
        // The stored date is parsed with Locale.US so its digits parse the same way on every
        // device. The display pattern uses the default locale, so the day and month names follow
        // the user's language.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date parsed = format.parse(title);
            title = new SimpleDateFormat("EEE, MMM d").format(parsed);
        } catch (ParseException e) {
            // On a parse failure the title stays as the raw date string set above, so the action
            // bar is never left blank.
            CrashReporter.logException(e);
        }
        activity.setTitle(title);

        TranxMapLoadTask progressTask = new TranxMapLoadTask(this);
        // The task holds this fragment and posts its result back here; it runs on the executor so
        // the query stays off the main thread.
        executor.execute(progressTask);
    }

    // ===== Inner adapter =====

    public final class SlotAdapter extends RecyclerView.Adapter {

        public final ArrayList<MeasurementSlotData> slots;
        public final DayRecordOwner owner;

        public SlotAdapter(DayRecordOwner owner, ArrayList<MeasurementSlotData> slots) {
            this.owner = owner;
            this.slots = slots;
        }

        @Override
        public int getItemCount() {
            return slots.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Empty slots get type 1 and filled slots type 0, so RecyclerView recycles the two
            // card layouts separately and a holder never switches layouts.
            return slots.get(position).isEmpty() ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            // Both layouts must have a MaterialCardView as their root, because SlotViewHolder
            // casts itemView to that type.
            if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_calendar_day_slot, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_calendar_day_slot_no, parent, false);
            }

            return new SlotViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SlotViewHolder holder = (SlotViewHolder) viewHolder;
            MeasurementSlotData slotData = slots.get(position);
            MeasurementSlotConfig slot = slotData.timeSlot;

            // Title + time
            holder.titleText.setText(slot.getName());
            // Start and end times are reformatted with the user's time pattern, for example a
            // start and end of a morning slot shown as "08:00 - 10:00" in 24-hour form.
            holder.timeText.setText(
                    DateFormatter.reformatTime(slot.getStartTime(), timeFormatPattern)
                            + " - "
                            + DateFormatter.reformatTime(slot.getEndTime(), timeFormatPattern));

            // The reading, count and category views are used only for filled slots, so the
            // empty-slot layout does not need them.
            if (!slotData.isEmpty()) {
                Tranx reading = slotData.worstReading;

                holder.sysText.setText(Html.fromHtml(
                        AmountFormatter.formatSystolic(reading.getSys(), category, tranxSettings, darkTheme)
                ));

                holder.diaText.setText(Html.fromHtml(
                        AmountFormatter.formatDiastolic(reading.getDia(), category, tranxSettings, darkTheme)
                ));
                // Pulse is formatted with 2 as the precision argument, and the method name
                // suggests a dash for a missing value.
                holder.pulseText.setText(TextNumberUtils.formatDecimalOrDash(reading.getPulse(), 2));

                holder.readingCountText.setText(String.valueOf(slotData.readingCount));
                // A count of 1 uses the singular label; 2 or more uses the plural. A filled slot
                // is never expected to reach zero here.
                if (slotData.readingCount > 1) {
                    holder.readingLabelText.setText(R.string.lbEntries);
                } else {
                    holder.readingLabelText.setText(R.string.lbEntry);
                }

                // Medication icon
                if (profileSettings.isMedicationContextDisabled()) {
                    holder.medicationIcon.setVisibility(View.GONE);
                } else {
                    Tranx tranx = slotData.medicationConfidence;
                    // medTaken 2 picks an icon from the last snapshot type (2, 1, or anything
                    // else). 1 and 0 each have a fixed icon. Any other value sets no image, so the
                    // view keeps whatever it last showed.
                    switch (tranx.getMedTaken()) {
                        case 2:
                            if (tranx.getLastMedSnapshotType() == 2) {
                                holder.medicationIcon.setImageResource(R.drawable.ic_pill_confirmed_24);
                            } else if (tranx.getLastMedSnapshotType() == 1) {
                                holder.medicationIcon.setImageResource(R.drawable.ic_pill_auto_24);
                            } else {
                                holder.medicationIcon.setImageResource(R.drawable.ic_pill_not_found_24);
                            }
                            break;
                        case 1:
                            holder.medicationIcon.setImageResource(R.drawable.ic_pill_not_taken_24);
                            break;
                        case 0:
                            holder.medicationIcon.setImageResource(R.drawable.ic_pill_unknown_24);
                            break;
                    }
                }

                // Status color
                int colorInt = tranxSettings.getCategoryColor(reading.getCategoryId());
                // The card stroke takes the category colour of the displayed reading, blended for
                // the current theme, so the border matches the category text below it.
                holder.cardView.setStrokeColor(ColorUtil.getBlendedColor(colorInt, darkTheme));
                String status = AmountFormatter.formatCategory(reading.getCategoryId(), tranxSettings, darkTheme);
                holder.categoryText.setText(Html.fromHtml(status));

                // A filled card has no tap action; the listener is cleared explicitly rather than
                // left to the layout default.
                holder.cardView.setOnClickListener(null);
            } else {
                // Tapping an empty card opens the add-record flow for this slot, through a
                // listener that receives the adapter and the slot config.
                holder.cardView.setOnClickListener(new AddRecordClickListener(this, slot));
            }
        }

        public final class SlotViewHolder extends RecyclerView.ViewHolder {

            public final MaterialCardView cardView;
            public final TextView titleText;
            public final TextView timeText;

            public final TextView sysText;
            public final TextView diaText;
            public final TextView pulseText;
            public final TextView categoryText;
            public final ImageView medicationIcon;
            public final TextView readingCountText;
            public final TextView readingLabelText;

            public SlotViewHolder(View itemView) {
                super(itemView);
                // The item view itself is the card, which lets onBindViewHolder set its stroke
                // colour and click listener directly.
                cardView = (MaterialCardView) itemView;
                titleText = itemView.findViewById(R.id.tvSlotTitle);
                timeText = itemView.findViewById(R.id.tvSlotTime);

                sysText = itemView.findViewById(R.id.tvSys);
                diaText = itemView.findViewById(R.id.tvDia);
                pulseText = itemView.findViewById(R.id.tvPulse);
                categoryText = itemView.findViewById(R.id.tvCategory);
                readingCountText = itemView.findViewById(R.id.tvReadingCount);
                readingLabelText = itemView.findViewById(R.id.tvReadingLabel);
                medicationIcon = itemView.findViewById(R.id.ivMedicationStatus);
            }
        }
    }
}
