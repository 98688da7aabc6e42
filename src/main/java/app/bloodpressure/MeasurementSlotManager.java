/*
 * Maps time-of-day strings onto four fixed measurement slots whose names, enable flags and start
 * and end times live in SharedPreferences. getSlotConfig is the one place that reads those keys.
 * getAllSlots and getEnabledSlots call it for types 0 to 3 in order, and getSlotForTime searches
 * the full list. A time outside every slot yields a stand-alone slot with id -1, which getSlotName
 * recognises as unassigned.
 */
package app.bloodpressure;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevo.health.bean.MeasurementSlotConfig;
import com.dormevo.lite.renbebex.R;

import java.util.ArrayList;

import app.util.PreferenceBase;

public final class MeasurementSlotManager extends PreferenceBase {

    public MeasurementSlotManager(Context context) {
        super(context);
    }

    /**
     * A slot matches when its start is at or before the time and its end is after it, compared
     * with String.compareTo. That orders times correctly only when they are zero-padded HH:mm like
     * the defaults: "09:30" lands in morning, but "9:30" sorts at or after every end time and
     * comes back unassigned. A null time throws NullPointerException.
     */
    public MeasurementSlotConfig getSlotForTime(String timeString) {
        MeasurementSlotConfig homeSlot = null;
        // Disabled slots are searched too, because getAllSlots does not filter on the enable flag.
        // If edited ranges overlap, the first slot in type order wins.
        ArrayList<MeasurementSlotConfig> allSlots = getAllSlots();
        for (MeasurementSlotConfig slot : allSlots) {
            // The end is exclusive, so "12:00" skips morning and matches afternoon, and "23:59"
            // falls in night because it sorts before "24:00".
            if (timeString.compareTo(slot.getStartTime()) < 0
                    || timeString.compareTo(slot.getEndTime()) >= 0) {
                continue;
            }
            homeSlot = slot;
            break;
        }
        // No slot matched, so the fallback gets id -1, the same value getSlotName treats as
        // unassigned.
        if (homeSlot == null) {
            homeSlot = new MeasurementSlotConfig();
            homeSlot.setId(-1);
            homeSlot.setName(context.getString(R.string.lbUnassigned));
        }
        return homeSlot;
    }

    /**
     * Each enable flag defaults to true, so with no saved settings all four slots come back in
     * type order 0, 1, 2, 3.
     */
    public ArrayList<MeasurementSlotConfig> getEnabledSlots() {
        ArrayList<MeasurementSlotConfig> allEnabledSlots = new ArrayList<>();
        SharedPreferences mSharedPreferences = preferences;
        if (mSharedPreferences.getBoolean("prefTimeSlotConfigEnableMorning", true)) {
            allEnabledSlots.add(getSlotConfig(0));
        }
        if (mSharedPreferences.getBoolean("prefTimeSlotConfigEnableAfternoon", true)) {
            allEnabledSlots.add(getSlotConfig(1));
        }
        if (mSharedPreferences.getBoolean("prefTimeSlotConfigEnableNight", true)) {
            allEnabledSlots.add(getSlotConfig(2));
        }
        if (mSharedPreferences.getBoolean("prefTimeSlotConfigEnableMidnight", true)) {
            allEnabledSlots.add(getSlotConfig(3));
        }
        return allEnabledSlots;
    }

    /**
     * Types 0 to 3 select the morning, afternoon, night and midnight keys. Their default times
     * split the day into 06:00 to 12:00, 12:00 to 18:00, 18:00 to 24:00 and 00:00 to 06:00.
     */
    public MeasurementSlotConfig getSlotConfig(int type) {
        String prefEnable;
        String prefName;
        String prefStart;
        String prefEnd;
        int defaultNameRes;
        String defaultStart;
        String defaultEnd;

        switch (type) {
            case 0:
                prefEnable = "prefTimeSlotConfigEnableMorning";
                prefName = "prefTimeSlotConfigNameMorning";
                prefStart = "prefTimeSlotConfigLowMorning";
                prefEnd = "prefTimeSlotConfigHighMorning";
                defaultNameRes = R.string.lbMorning;
                defaultStart = "06:00";
                defaultEnd = "12:00";
                break;
            case 1:
                prefEnable = "prefTimeSlotConfigEnableAfternoon";
                prefName = "prefTimeSlotConfigNameAfternoon";
                prefStart = "prefTimeSlotConfigLowAfternoon";
                prefEnd = "prefTimeSlotConfigHighAfternoon";
                defaultNameRes = R.string.lbAfternoon;
                defaultStart = "12:00";
                defaultEnd = "18:00";
                break;
            case 2:
                prefEnable = "prefTimeSlotConfigEnableNight";
                prefName = "prefTimeSlotConfigNameNight";
                prefStart = "prefTimeSlotConfigLowNight";
                prefEnd = "prefTimeSlotConfigHighNight";
                defaultNameRes = R.string.lbNight;
                defaultStart = "18:00";
                defaultEnd = "24:00";
                break;
            case 3:
                prefEnable = "prefTimeSlotConfigEnableMidnight";
                prefName = "prefTimeSlotConfigNameMidnight";
                prefStart = "prefTimeSlotConfigLowMidnight";
                prefEnd = "prefTimeSlotConfigHighMidnight";
                defaultNameRes = R.string.lbMidnight;
                defaultStart = "00:00";
                defaultEnd = "06:00";
                break;
            // Any other type lands here with empty keys, empty default times and the morning label
            // as its default name; the object is still built with the type that was passed in.
            default:
                prefEnable = "";
                prefName = "";
                prefStart = "";
                prefEnd = "";
                defaultStart = "";
                defaultEnd = "";
                defaultNameRes = R.string.lbMorning;
        }

        SharedPreferences mSharedPreferences = preferences;

        boolean isEnable = mSharedPreferences.getBoolean(prefEnable, true);
        String name = mSharedPreferences.getString(prefName, context.getString(defaultNameRes));
        String startTime = mSharedPreferences.getString(prefStart, defaultStart);
        String endTime = mSharedPreferences.getString(prefEnd, defaultEnd);

        return new MeasurementSlotConfig(type, name, startTime, endTime, isEnable);
    }

    public ArrayList<MeasurementSlotConfig> getAllSlots() {
        ArrayList<MeasurementSlotConfig> slots = new ArrayList<>();
        slots.add(getSlotConfig(0));
        slots.add(getSlotConfig(1));
        slots.add(getSlotConfig(2));
        slots.add(getSlotConfig(3));
        return slots;
    }

    /**
     * Any id other than -1 is passed to getSlotConfig, so an id outside 0 to 3 goes through its
     * default branch instead of failing.
     */
    public String getSlotName(int slotId) {
        String name;

        if (slotId == -1) {
            name = context.getString(R.string.lbUnassigned);
        } else {
            name = getSlotConfig(slotId).getName();
        }

        return name;
    }
}
