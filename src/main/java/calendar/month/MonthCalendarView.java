/*
 * Subclasses fill the shared days list in refreshDays. The first setCalendarListener builds that
 * list and attaches DayAdapter. The adapter turns each Day into a recycled DayViewHolder, clears
 * it, lets the binder fill it, and paints it selected when its date matches the listener's date.
 * onCellClick repaints the old and new cells on a tap and reports it.
 */
package calendar.month;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Month grid of 7 columns. Each cell shows its day number above two containers that a
 * {@link DayCellBinder} fills. The first tap on a day selects it (onDaySelected); a tap on the
 * day already selected reports onDayClick. The selected day itself is kept by the listener, so
 * the selection survives paging between months.
 */
public abstract class MonthCalendarView extends LinearLayout {

    /**
     * The view stores no selected date or holder of its own; it asks this listener for them and
     * reports each tap and each selected cell shown.
     */
    public interface CalendarListener {
        void onDayViewShown(DayViewHolder holder);

        void onDaySelected(String isoDate);

        void onDayClick(String isoDate);

        String getSelectedDate();

        DayViewHolder getSelectedHolder();
    }

    public interface DayCellBinder {
        void bindDay(DayViewHolder holder, String isoDate);
    }

    /** One day cell: the number, a vertical and a horizontal container for the binder. */
    public static class DayViewHolder {
        public final LinearLayout itemView;
        public final TextView dayText;
        public final LinearLayout dataVertical;
        public final LinearLayout dataContainer;
        public String isoDate;
        public int position;
        /**
         * Resting colour of the cell when not selected; onCellClick paints it back onto the
         * previously selected cell, so out-of-month cells keep their grey.
         */
        public int background;

        public DayViewHolder(Context context) {
            itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setPadding(2, 2, 2, 2);
            dayText = new TextView(context);
            dayText.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.addView(dayText);
            // The horizontal container is added before the vertical one, so binder views in
            // dataContainer appear above those in dataVertical, both under the day number.
            dataContainer = new LinearLayout(context);
            dataContainer.setOrientation(HORIZONTAL);
            dataContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.addView(dataContainer);
            dataVertical = new LinearLayout(context);
            dataVertical.setOrientation(VERTICAL);
            itemView.addView(dataVertical);
            // The holder is kept as the root view's tag so getView can get it back from a recycled
            // convertView.
            itemView.setTag(this);
        }
    }

    /** A cell of the grid: its date and whether it belongs to the month shown. */
    public static final class Day {
        public final String isoDate;
        public final int dayOfMonth;
        public final boolean inMonth;

        public Day(String isoDate, int dayOfMonth, boolean inMonth) {
            this.isoDate = isoDate;
            this.dayOfMonth = dayOfMonth;
            this.inMonth = inMonth;
        }
    }

    public final class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view brings its holder through the tag; otherwise a new cell and holder
            // are built.
            DayViewHolder holder = convertView != null
                    ? (DayViewHolder) convertView.getTag() : new DayViewHolder(getContext());
            Day day = days.get(position);
            holder.isoDate = day.isoDate;
            holder.position = position;
            holder.dayText.setText(String.valueOf(day.dayOfMonth));
            // Days from the neighbouring months are drawn at 40% opacity and rest on
            // outsideMonthColor.
            holder.dayText.setAlpha(day.inMonth ? 1f : 0.4f);
            holder.background = day.inMonth ? Color.TRANSPARENT : outsideMonthColor;
            // Cells are rebuilt on every bind; the binder appends its views again.
            holder.dataVertical.removeAllViews();
            holder.dataContainer.removeAllViews();
            if (dayCellBinder != null) {
                dayCellBinder.bindDay(holder, day.isoDate);
            }
            // Selection is matched by date, not position, so after refreshDays the selected day is
            // found wherever it now falls; selectedPosition changes only when that cell is bound.
            boolean selected = listener != null && day.isoDate.equals(listener.getSelectedDate());
            if (selected) {
                selectedPosition = position;
                listener.onDayViewShown(holder);
            }
            holder.itemView.setBackgroundColor(selected ? selectedColor : holder.background);
            // onCellClick reads holder.isoDate at tap time, so a recycled cell reports the date it
            // was last bound to.
            holder.itemView.setOnClickListener(v -> onCellClick(holder));
            return holder.itemView;
        }
    }

    public final GridView gridView;
    public final DayAdapter dayAdapter;
    public final List<Day> days = new ArrayList<>();
    /**
     * -1 until a selected cell is bound or tapped.
     */
    public int selectedPosition = -1;
    public CalendarListener listener;
    public DayCellBinder dayCellBinder;
    /**
     * ARGB values: an alpha of 0x40 tints the cell translucently rather than covering it.
     */
    public int selectedColor = 0x401E88E5;
    public int outsideMonthColor = 0x1F9E9E9E;

    public MonthCalendarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        gridView = new GridView(context);
        // Days fill rows left to right: position i sits in row i / 7, column i % 7, so position 9
        // is row 1, column 2.
        gridView.setNumColumns(7);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalSpacing(2);
        gridView.setHorizontalSpacing(2);
        dayAdapter = new DayAdapter();
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Rebuilds {@link #days} for the period shown. */
    public abstract void refreshDays();

    public void setDayCellBinder(DayCellBinder binder) {
        dayCellBinder = binder;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        listener = calendarListener;
        // Only the first listener builds days and attaches the adapter; later calls just swap the
        // listener, whose selection shows on the next bind.
        if (gridView.getAdapter() == null) {
            refreshDays();
            gridView.setAdapter(dayAdapter);
        }
    }

    public void onCellClick(DayViewHolder holder) {
        if (listener == null) {
            return;
        }
        // A tap on the date already selected is treated as a click: nothing is repainted and
        // onDaySelected is not sent.
        if (holder.isoDate.equals(listener.getSelectedDate())) {
            listener.onDayClick(holder.isoDate);
            return;
        }
        DayViewHolder previous = listener.getSelectedHolder();
        // The cell reported as selected gets its own stored resting colour back before the new one
        // is painted.
        if (previous != null && previous != holder) {
            previous.itemView.setBackgroundColor(previous.background);
        }
        selectedPosition = holder.position;
        holder.itemView.setBackgroundColor(selectedColor);
        // onDayViewShown comes first, so by the time onDaySelected arrives the listener already
        // has the new holder.
        listener.onDayViewShown(holder);
        listener.onDaySelected(holder.isoDate);
    }
}
