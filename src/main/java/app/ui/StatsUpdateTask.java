/*
 * Fills a CalendarDayFragment's day view from a day's readings and from the same readings grouped
 * by slot id. It shows the summary block with average and highest systolic and diastolic values,
 * or hides it when there are no readings. It then builds one MeasurementSlotData for each
 * configured slot and sets a new SlotAdapter. It sets views directly, so it must run on the UI
 * thread.
 */
package app.ui;

import android.text.Html;
import android.view.View;

import com.dormevo.renbebex.bean.MeasurementSlotData;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.lite.renbebex.R;

import app.renbebex.util.AmountFormatter;
import app.renbebex.util.BpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StatsUpdateTask implements Runnable {
    public final HashMap groupedLogs;
    public final List logs;
    public final CalendarDayFragment fragment;

    public StatsUpdateTask(CalendarDayFragment calendarDayFragment, List list,
                           HashMap hashMap) {
        this.fragment = calendarDayFragment;
        this.logs = list;
        this.groupedLogs = hashMap;
    }

    @Override
    public final void run() {
        List bpRecords = this.logs;
        int size = bpRecords.size();
        CalendarDayFragment frag = this.fragment;
        HashMap slotStats = this.groupedLogs;
        if (size > 0) {
            frag.summaryLayout.setVisibility(View.VISIBLE);
            int sysSum = 0, diaSum = 0, sysCount = 0, diaCount = 0;
            // Starts as an empty record, so pickHigherReading always gets a non-null second
            // argument here.
            Tranx maxRecord = new Tranx();
            for (Tranx rec : (List<Tranx>) bpRecords) {
                // Only positive values count. For example, systolic readings 120, 0 and 130 give
                // 250 / 2 = 125, not 83.
                if (rec.getSys() > 0) {
                    sysSum += rec.getSys();
                    sysCount++;
                }
                if (rec.getDia() > 0) {
                    diaSum += rec.getDia();
                    diaCount++;
                }
                maxRecord = BpHelper.pickHigherReading(rec, maxRecord);
            }
            // If no reading has a positive value, the division gives NaN, and Math.round turns
            // that into 0.
            int avgSys = Math.round((float) sysSum / sysCount);
            int avgDia = Math.round((float) diaSum / diaCount);
            frag.avgSysText.setText(Html.fromHtml(AmountFormatter.formatSystolic(avgSys, frag.category, frag.tranxSettings, frag.darkTheme)));
            frag.avgDiaText.setText(Html.fromHtml(AmountFormatter.formatDiastolic(avgDia, frag.category, frag.tranxSettings, frag.darkTheme)));
            frag.maxSysText.setText(Html.fromHtml(AmountFormatter.formatSystolic(maxRecord.getSys(), frag.category, frag.tranxSettings, frag.darkTheme)));
            frag.maxDiaText.setText(Html.fromHtml(AmountFormatter.formatDiastolic(maxRecord.getDia(), frag.category, frag.tranxSettings, frag.darkTheme)));
            frag.maxCategoryText.setText(Html.fromHtml(AmountFormatter.formatCategory(maxRecord.getCategoryId(), frag.tranxSettings, frag.darkTheme)));
            // The first number is how many slots hold at least one reading (the map's keys) and
            // the second is how many are configured, for example 2 of 4.
            frag.slotNumText.setText(String.format(frag.resources.getString(R.string.measureSlotM), slotStats.keySet().size(), frag.slots.size()));
        } else {
            frag.summaryLayout.setVisibility(View.GONE);
        }

        ArrayList slotDataList = new ArrayList();
        for (MeasurementSlotConfig slot : frag.slots) {
            // A slot with no readings still gets an entry, with null readings and a count of 0, so
            // each configured slot appears in the list.
            List records = (List) slotStats.get(slot.getId());
            if (records != null) {
                Tranx maxReading = null;
                for (Tranx r : (List<Tranx>) records) {
                    maxReading = BpHelper.pickHigherReading(r, maxReading);
                }
                // When medication context is disabled, no representative record is picked and the
                // slot gets null instead.
                Tranx representative = frag.profileSettings.isMedicationContextDisabled() ? null : BpHelper.pickMostTakenRecord(records);
                slotDataList.add(new MeasurementSlotData(slot, maxReading, representative, records.size()));
            } else {
                slotDataList.add(new MeasurementSlotData(slot, null, null, 0));
            }
        }
        frag.recyclerView.setAdapter(frag.new SlotAdapter(new DayRecordOwner(frag), slotDataList));
    }
}
