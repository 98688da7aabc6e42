/*
 * Helpers for blood-pressure records (Tranx), filters, medication intakes and reminders. They pick
 * one record among several, build display labels from string resources, turn a Filter into SQL
 * WHERE text, and compute a reminder's next alarm time. Every method is reached through the
 * companion object, and none keeps shared mutable state. Dates go through DateMath and
 * DateFormatter, and labels through Resources. buildWhereClause first calls buildBaseWhereClause
 * and appends its own conditions to that text; describeFilter and describeSlots pass their
 * comma-joined text through TextTrimmer.trimSeparator.
 */
package app.renbebex.util

import app.calendar.DateMath
import app.util.OptionArrays
import app.util.ClockAndScreen
import app.calendar.DateFormatter
import app.calendar.PreferenceSettings
import app.util.CrashReporter

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils

import com.dormevo.renbebex.bean.Filter
import com.dormevo.renbebex.bean.FilterChart
import com.dormevo.renbebex.bean.FilterList
import com.dormevo.renbebex.bean.MedicationIntake
import com.dormevo.renbebex.bean.MedicationPlan
import com.dormevo.renbebex.bean.Reminder
import com.dormevo.renbebex.bean.Tranx
import com.dormevo.health.bean.MeasurementSlotConfig
import com.dormevo.lite.renbebex.R
import com.google.android.material.chip.ChipGroup

import java.lang.reflect.InvocationTargetException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.regex.Pattern

/**
 * The app's record, filter and reminder helpers. A flag-supplier interface and a coroutine
 * resume helper that the decompiler merged into this class were cut (library internals).
 */
class BpHelper(val kind: Int) {

    companion object {
    /**
     * Two shared instances that differ only in the kind value given to the constructor.
     */
    @JvmField val ZERO = BpHelper(0)
    @JvmField val ONE = BpHelper(1)

    /**
     * Keeps the record with the highest medTaken and breaks ties by the higher
     * lastMedSnapshotType. The comparisons are strict, so on a full tie the earlier record in the
     * list stays. An empty list returns null. Example: (medTaken 2, type 1) followed by (2, 2)
     * returns the second record.
     */
    @JvmStatic
    fun pickMostTakenRecord(list: List<Tranx>): Tranx? {
        var tranx: Tranx? = null
        for (tranx2 in list) {
            if (tranx == null || tranx2.medTaken > tranx.medTaken || (tranx2.medTaken == tranx.medTaken && tranx2.lastMedSnapshotType > tranx.lastMedSnapshotType)) {
                tranx = tranx2
            }
        }
        return tranx
    }

    /**
     * Object.clone is protected, so getMethod("clone") finds a method only when the class has a
     * public clone override. Null returns null, and an object that is not Cloneable gets
     * CloneNotSupportedException. A missing public clone surfaces as NoSuchMethodError, and an
     * access failure as IllegalAccessError.
     */
    @Throws(CloneNotSupportedException::class)
    @JvmStatic
    fun cloneObject(obj: Any?): Any? {
        if (obj == null) {
            return null
        }
        if (obj is Cloneable) {
            return try {
                obj.javaClass.getMethod("clone").invoke(obj)
            } catch (e: NoSuchMethodException) {
                throw NoSuchMethodError(e.message)
            } catch (e: InvocationTargetException) {
                // InvocationTargetException wraps whatever clone itself threw. A
                // CloneNotSupportedException is rethrown unchanged, so callers see the declared
                // exception; any other cause is wrapped in an Error.
                val cause = e.cause
                if (cause is CloneNotSupportedException) {
                    throw cause
                } else {
                    throw Error("Unexpected exception", cause)
                }
            } catch (e: IllegalAccessException) {
                throw IllegalAccessError(e.message)
            }
        }
        throw CloneNotSupportedException()
    }

    /**
     * Lists one resource label per active part of the filter. Every label is added with a leading
     * ", ", so the text handed to trimSeparator starts with that separator.
     */
    @JvmStatic
    fun describeFilter(resources: Resources, filter: Filter): String {
        var str = if (!TextUtils.isEmpty(filter.tagIds)) {
            ", " + resources.getString(R.string.lbTag)
        } else {
            ""
        }
        if (!filter.isAllTime) {
            str = str + ", " + resources.getString(R.string.lbMeasurementSlot)
        }
        // One intake label covers both the taken and the confidence settings; it appears when
        // either of them is not set to all.
        if (!filter.isAllMedicationTaken || !filter.isAllMedicationConfident) {
            str = str + ", " + resources.getString(R.string.lbIntake)
        }
        if (!TextUtils.isEmpty(str)) {
            str = TextTrimmer.trimSeparator(str)
        }
        if (!TextUtils.isEmpty(filter.categoryIds)) {
            str = str + ", " + resources.getString(R.string.category)
        }
        if (!TextUtils.isEmpty(filter.categoryGlucoseIds)) {
            str = str + ", " + resources.getString(R.string.prefCategoryTitleGlucose)
        }
        if (!TextUtils.isEmpty(filter.categoryOxygenIds)) {
            str = str + ", " + resources.getString(R.string.prefCategoryTitleOxygen)
        }
        if (!TextUtils.isEmpty(filter.siteIds)) {
            str = str + ", " + resources.getString(R.string.lbSite)
        }
        if (!TextUtils.isEmpty(filter.positionIds)) {
            str = str + ", " + resources.getString(R.string.lbPosition)
        }
        // Weight, oxygen and glucose share one Detail label, added once even when several are set.
        if (filter.isHasWeight || filter.isHasOxygen || filter.isHasGlucose) {
            str = str + ", " + resources.getString(R.string.lbDetail)
        }
        return if (!TextUtils.isEmpty(str)) {
            TextTrimmer.trimSeparator(str)
        } else {
            str
        }
    }

    /**
     * Copies the id lists and the slot and medication flags one by one. Any FilterList field not
     * assigned here keeps the value its constructor gives it.
     */
    @JvmStatic
    fun toFilterList(filter: FilterChart): FilterList {
        val filterList = FilterList()
        filterList.tagIds = filter.tagIds
        filterList.categoryIds = filter.categoryIds
        filterList.categoryGlucoseIds = filter.categoryGlucoseIds
        filterList.categoryOxygenIds = filter.categoryOxygenIds
        filterList.siteIds = filter.siteIds
        filterList.positionIds = filter.positionIds
        filterList.isMorning = filter.isMorning
        filterList.isAfternoon = filter.isAfternoon
        filterList.isNight = filter.isNight
        filterList.isMidnight = filter.isMidnight
        filterList.isMedicationTakenYes = filter.isMedicationTakenYes
        filterList.isMedicationTakenNo = filter.isMedicationTakenNo
        filterList.isMedicationTakenUnknow = filter.isMedicationTakenUnknow
        filterList.isMedicationConfidentUser = filter.isMedicationConfidentUser
        filterList.isMedicationConfidentAuto = filter.isMedicationConfidentAuto
        filterList.isMedicationConfidentNotFound = filter.isMedicationConfidentNotFound
        return filterList
    }

    /**
     * names, quantities and types are parallel lists split on "#". The loop runs over the quantity
     * entries and reads names and types at the same index, so those two lists need at least that
     * many entries. Example: names "A#B", quantities "1#2" and types "0#1" give "A <1> <type 0
     * text> + B <2> <type 1 text>", where each type index is looked up in array.
     */
    @JvmStatic
    fun describeIntake(medicationIntake: MedicationIntake, array: Array<String>): String {
        val split = Pattern.compile("#").split(medicationIntake.names)
        val split2 = Pattern.compile("#").split(medicationIntake.quantities)
        val split3 = Pattern.compile("#").split(medicationIntake.types)
        val sb = StringBuilder()
        for (i in split2.indices) {
            if (i != 0) {
                sb.append(" + ")
            }
            sb.append(split[i])
            sb.append(" ")
            sb.append(TextNumberUtils.formatPlainOrEmpty(TextNumberUtils.parseFloatOrZero(split2[i]).toDouble()))
            sb.append(" ")
            sb.append(OptionArrays.textAt(array, TextNumberUtils.parseIntOrZero(split3[i])))
        }
        return sb.toString()
    }

    /**
     * A null record, or one with sys of 0 or less, counts as absent, and the other record is
     * returned; when both are null the result is null.
     */
    @JvmStatic
    fun pickHigherReading(tranx: Tranx?, tranx2: Tranx?): Tranx? {
        if (tranx == null) {
            return tranx2
        }
        if (tranx2 == null) {
            return tranx
        }
        if (tranx.sys <= 0) {
            return tranx2
        }
        if (tranx2.sys <= 0) {
            return tranx
        }
        // Example: categories 0 and 1 remap to 2 and 1, so the category 0 record wins whatever its
        // sys; with equal categories, sys 140 beats sys 135.
        val remapCategory = remapCategory(tranx.categoryId)
        val remapCategory2 = remapCategory(tranx2.categoryId)
        // The result is ordered by category rank, then higher sys, then higher dia, then the date
        // and time test in DateMath.isOnOrAfter; tranx2 wins every tie that gets past those tests.
        if (remapCategory <= remapCategory2 && (remapCategory != remapCategory2 || (tranx.sys <= tranx2.sys && (tranx.sys != tranx2.sys || (tranx.dia <= tranx2.dia && (tranx.dia != tranx2.dia || (!DateMath.isOnOrAfter(tranx.tranxDate, tranx2.tranxDate) && (tranx.tranxDate != tranx2.tranxDate || !DateMath.isOnOrAfter(tranx.tranxTime, tranx2.tranxTime))))))))) {
            return tranx2
        }
        return tranx
    }

    // Comparison rank of a category id
    @JvmStatic
    fun remapCategory(categoryId: Int): Int = when (categoryId) {
    // Only ids 0 to 6 are moved. Any other id keeps its own value, so 7 ranks above 5 (which maps
    // to 6), and a negative id ranks below 6 (which maps to 0).
    0 -> 2
    1 -> 1
    2 -> 3
    3 -> 4
    4 -> 5
    5 -> 6
    6 -> 0
    else -> categoryId
}

    /**
     * The numbering 0 unsure, 1 no, 2 yes is the same medTaken coding that buildBaseWhereClause
     * filters on; any other value gives an empty string.
     */
    @JvmStatic
    fun medTakenLabel(resources: Resources, medTaken: Int): String = when (medTaken) {
    0 -> resources.getString(R.string.btnNotSure)
    1 -> resources.getString(R.string.lbNo)
    2 -> resources.getString(R.string.lbYes)
    else -> ""
}

    /**
     * Any source outside 0 to 3 gives an empty string instead of throwing.
     */
    @JvmStatic
    fun sourceLabel(resources: Resources, source: Int): String = when (source) {
    0 -> resources.getString(R.string.menuOther)
    1 -> resources.getString(R.string.lbBloodPressure)
    2 -> resources.getString(R.string.menuMedication)
    3 -> resources.getString(R.string.menuReport)
    else -> ""
}

    /**
     * Adds each slot name whose id is 0 to 3 and whose matching filter flag is set. The order
     * follows the list, not the ids, and configs with other ids are skipped.
     */
    @JvmStatic
    fun describeSlots(list: ArrayList<MeasurementSlotConfig>, filter: Filter): String {
        var str = ""
        for (i in list.indices) {
            val measurementSlotConfig = list[i]
            if (measurementSlotConfig.id == 0 && filter.isMorning) {
                str = "$str, ${measurementSlotConfig.name}"
            } else if (measurementSlotConfig.id == 1 && filter.isAfternoon) {
                str = "$str, ${measurementSlotConfig.name}"
            } else if (measurementSlotConfig.id == 2 && filter.isNight) {
                str = "$str, ${measurementSlotConfig.name}"
            } else if (measurementSlotConfig.id == 3 && filter.isMidnight) {
                str = "$str, ${measurementSlotConfig.name}"
            }
        }
        return TextTrimmer.trimSeparator(str)
    }

    /**
     * Joins the reformatted times with "," and no space. The first plan starts a new builder, so
     * an empty list returns "".
     */
    @JvmStatic
    fun joinMedicationTimes(pattern: String, list: List<MedicationPlan>): String {
        var sb = StringBuilder()
        for (i in list.indices) {
            val medicationPlan = list[i]
            if (i == 0) {
                sb = StringBuilder(DateFormatter.reformatTime(medicationPlan.timeValue, pattern))
            } else {
                sb.append(",")
                sb.append(DateFormatter.reformatTime(medicationPlan.timeValue, pattern))
            }
        }
        return sb.toString()
    }

    /**
     * Only the exact text "1,2,3,4,5,6,7" gets the every-day label; the same days in another
     * order, such as "2,1,3,4,5,6,7", go through the per-day path. If parseIds returns null,
     * msgRepeatWeek is formatted with an empty day list.
     */
    @JvmStatic
    fun describeRepeatDays(resources: Resources, week: String): String {
        var sb = StringBuilder()
        val str = if ("1,2,3,4,5,6,7" == week) {
            StringBuilder(resources.getString(R.string.everyDay))
        } else {
            val parseIds = OptionArrays.parseIds(week)
            if (parseIds != null) {
                for (i in parseIds.indices) {
                    if (i == 0) {
                        sb = StringBuilder(DateFormatter.getShortWeekday(resources, parseIds[i]))
                    } else {
                        sb.append(", ")
                        sb.append(DateFormatter.getShortWeekday(resources, parseIds[i]))
                    }
                }
            }
            StringBuilder(String.format(resources.getString(R.string.msgRepeatWeek), sb.toString()))
        }
        return str.toString()
    }

    /**
     * Maps chips to day numbers 1 (Sunday) to 7 (Saturday), the same numbering as
     * Calendar.DAY_OF_WEEK. The order follows checkedChipIds, and that order matters because
     * describeRepeatDays compares the whole string.
     */
    @JvmStatic
    fun checkedWeekDays(group: ChipGroup): String {
        val checkedChipIds = group.checkedChipIds
        val sb = StringBuilder()
        for (intValue in checkedChipIds) {
            if (intValue == R.id.chipSun) {
                sb.append(",1")
            } else if (intValue == R.id.chipMon) {
                sb.append(",2")
            } else if (intValue == R.id.chipTue) {
                sb.append(",3")
            } else if (intValue == R.id.chipWed) {
                sb.append(",4")
            } else if (intValue == R.id.chipThu) {
                sb.append(",5")
            } else if (intValue == R.id.chipFri) {
                sb.append(",6")
            } else if (intValue == R.id.chipSat) {
                sb.append(",7")
            }
        }
        var sb2 = sb.toString()
        // Each day is written as ",n", so only the first leading separator needs removing.
        // Example: Monday and Wednesday give ",2,4", which becomes "2,4". No checked chips give
        // "".
        if (!TextUtils.isEmpty(sb2) && (sb2[0] == ',' || sb2[0] == ';')) {
            sb2 = sb2.substring(1)
        }
        return sb2
    }

    /**
     * Does nothing when the intent carries no URI. Otherwise it keeps access to the picked folder
     * and stores the URI text under prefExportFolderUri; apply writes the preference
     * asynchronously.
     */
    @JvmStatic
    fun persistExportFolder(activity: Activity, intent: Intent, preferenceSettings: PreferenceSettings) {
        val data = intent.data
        if (data != null) {
            // Masking with 3 keeps only the read (1) and write (2) grant flags, which are the mode
            // bits takePersistableUriPermission accepts.
            val persistableModeFlags = intent.flags and 3
            activity.contentResolver.takePersistableUriPermission(data, persistableModeFlags)
            val edit = preferenceSettings.preferences.edit()
            edit.putString("prefExportFolderUri", data.toString())
            edit.apply()
        }
    }

    /**
     * Sets reminder.nextAlarm for repeat types 0 (weekdays), 1 (fixed minute interval) and 2
     * (months). When no candidate after now is found, or the repeat type is something else,
     * nextAlarm is left as it was.
     */
    @JvmStatic
    fun computeNextAlarm(reminder: Reminder) {
        val today = ClockAndScreen.today()
        val currentTimeMillis = System.currentTimeMillis()
        if (!reminder.isHasRepeat) {
            // Without repeat, the alarm is built from DateMath.millisAt on today's date. If that is not after
            // now, DateMath.addDays(1, today) is used and not compared with now again.
            val millis = DateMath.millisAt(today, reminder.timeValue)
            if (millis > currentTimeMillis) {
                reminder.nextAlarm = millis
                return
            } else {
                reminder.nextAlarm = DateMath.millisAt(DateMath.addDays(1, today), reminder.timeValue)
                return
            }
        }
        var i = 0
        if (reminder.repeatType == 1) {
            val millis2 = DateMath.millisAt(today, reminder.timeValue)
            // Tries up to 1441 steps from today's reminder time, and the first step strictly after
            // now wins. Example: time 08:00, repeatHourMinute 90, now 11:00 gives 08:00, 09:30,
            // then 11:00 (not after now), so the alarm is 12:30.
            for (i2 in 0..1440) {
                val j = reminder.repeatHourMinute * 60 * 1000L * i2 + millis2
                if (j > currentTimeMillis) {
                    reminder.nextAlarm = j
                    return
                }
            }
        } else if (reminder.repeatType == 0) {
            if (reminder.week != null) {
                // Checks today plus the next seven days, eight in all, so the same weekday next
                // week is still found after today's time has passed.
                while (i < 8) {
                    val shiftDays = if (i == 0) today else DateMath.addDays(i, today)
                    // A day matches when the week text contains the digit returned by
                    // DateMath.dayOfWeek for that date.
                    if (reminder.week.contains("" + DateMath.dayOfWeek(shiftDays))) {
                        val millis3 = DateMath.millisAt(shiftDays, reminder.timeValue)
                        if (millis3 > currentTimeMillis) {
                            reminder.nextAlarm = millis3
                            return
                        }
                    }
                    i++
                }
            }
        } else if (reminder.repeatType == 2) {
            // An interval of 0 or less is treated as every month.
            val n = if (reminder.repeatMonth > 0) reminder.repeatMonth else 1
            val month = DateMath.month(reminder.repeatMonthStartDate)
            val year = DateMath.year(reminder.repeatMonthStartDate)
            // Skips the whole intervals already elapsed since the start month, and clamps to 0
            // when today is before the start. Example: start in month 11, today in month 5 of the
            // next year, n 3 gives (5 - 11 + 12) / 3 = 2, so the search begins 6 months after the
            // start and tries 12 intervals.
            val max = Math.max(0, (DateMath.month(today) - month + (DateMath.year(today) - year) * 12) / n)
            for (i3 in max until max + 12) {
                val startDate = reminder.repeatMonthStartDate
                val monthOffset = n * i3
                val repeatMonthDay = reminder.repeatMonthDay
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val calendar = Calendar.getInstance()
                try {
                    // If the start date fails to parse, the error is logged and the calendar keeps
                    // the current time, so the offsets are counted from now.
                    calendar.time = format.parse(startDate)
                } catch (e: ParseException) {
                    CrashReporter.logException(e)
                }
                calendar.add(Calendar.MONTH, monthOffset)
                // The months are added before the day is set. The default Calendar is lenient, so
                // day 31 in a 30-day month rolls into the following month.
                calendar.set(Calendar.DAY_OF_MONTH, repeatMonthDay)
                val millis4 = DateMath.millisAt(format.format(calendar.time), reminder.timeValue)
                if (millis4 > currentTimeMillis) {
                    reminder.nextAlarm = millis4
                    return
                }
            }
        }
    }

    /**
     * Each reading time is cut down to its minute, duplicates collapse in the set, and the result
     * is sorted ascending. Example: 10:15:05 and 10:15:42 yield one entry.
     */
    @JvmStatic
    fun distinctMinutes(list: List<Tranx>): ArrayList<Long> {
        val hashSet = HashSet<Long>()
        for (tranx in list) {
            val millis = DateMath.millisAt(tranx.tranxDate, tranx.tranxTime)
            hashSet.add(millis - (millis % 60000))
        }
        val arrayList = ArrayList<Long>(hashSet)
        Collections.sort(arrayList)
        return arrayList
    }

    /**
     * Writes into the given record the rounded mean sys and dia of the list entries not flagged to
     * be ignored. Inside the loop the name tranx refers to the list element, and the parameter is
     * only written after the loop. Only positive values are counted, separately for sys and dia.
     * Example: sys 120, 0 and 131 give 251 / 2 = 125.5, which rounds to 126.
     */
    @JvmStatic
    fun averageReading(tranx: Tranx, list: List<Tranx>) {
        var i = 0
        var i2 = 0
        var i3 = 0
        var i4 = 0
        for (tranx in list) {
            if (!tranx.isIgnoreCalculation) {
                if (tranx.sys > 0) {
                    i += tranx.sys
                    i2++
                }
                if (tranx.dia > 0) {
                    i3 += tranx.dia
                    i4++
                }
            }
        }
        // When no value was counted, 0f / 0f is NaN, and Math.round of NaN returns 0.
        tranx.sys = Math.round(i.toFloat() / i2.toFloat())
        tranx.dia = Math.round(i3.toFloat() / i4.toFloat())
    }

    /**
     * Adds value-presence checks and IN lists to the base clause. The glucose and oxygen category
     * lists also require that value to be nonzero.
     */
    @JvmStatic
    fun buildWhereClause(userId: Int, filter: Filter?, startDate: String, endDate: String): String {
        var whereClause = buildBaseWhereClause(userId, filter, startDate, endDate)
        if (filter != null) {
            if (filter.isHasWeight) {
                whereClause = whereClause + " and (weightKg IS NOT NULL AND weightKg > 0)"
            }
            if (filter.isHasOxygen) {
                whereClause = whereClause + " and (oxygen IS NOT NULL AND oxygen > 0)"
            }
            if (filter.isHasGlucose) {
                whereClause = whereClause + " and (glucoseMmol IS NOT NULL AND glucoseMmol > 0)"
            }
            if (!TextUtils.isEmpty(filter.categoryIds)) {
                // The comma list is turned into quoted SQL text, so "1,3" becomes categoryId in
                // ('1','3'); the ids are inserted into the SQL as they are.
                whereClause = whereClause + " and categoryId in ('" + filter.categoryIds.replace(",", "','") + "') "
            }
            if (!TextUtils.isEmpty(filter.categoryGlucoseIds)) {
                whereClause = whereClause + " and glucose != 0 and categoryIdGlucose in ('" + filter.categoryGlucoseIds.replace(",", "','") + "') "
            }
            if (!TextUtils.isEmpty(filter.categoryOxygenIds)) {
                whereClause = whereClause + " and oxygen != 0 and categoryIdOxygen in ('" + filter.categoryOxygenIds.replace(",", "','") + "') "
            }
            if (!TextUtils.isEmpty(filter.siteIds)) {
                whereClause = whereClause + " and siteId in ('" + filter.siteIds.replace(",", "','") + "') "
            }
            if (!TextUtils.isEmpty(filter.positionIds)) {
                whereClause = whereClause + " and positionId in ('" + filter.positionIds.replace(",", "','") + "') "
            }
        }
        return whereClause
    }

    /**
     * Always limits rows to the profile and an inclusive date range compared as text, so startDate
     * and endDate must use a format whose text order matches date order. Each selected filter
     * group adds one AND condition whose options are joined with OR.
     */
    @JvmStatic
    fun buildBaseWhereClause(userId: Int, filter: Filter?, startDate: String, endDate: String): String {
        var finalSql = " profileId=$userId and tranxdate>='$startDate' and tranxdate<='$endDate' "
        if (filter != null) {
            if (!filter.isAllTime) {
                var slotSql: String? = null
                if (filter.isMorning) {
                    slotSql = " (measurementSlotId=0) "
                }
                if (filter.isAfternoon) {
                    slotSql = if (TextUtils.isEmpty(slotSql)) {
                        " (measurementSlotId=1) "
                    } else {
                        "$slotSql or (measurementSlotId=1) "
                    }
                }
                if (filter.isNight) {
                    slotSql = if (TextUtils.isEmpty(slotSql)) {
                        " (measurementSlotId=2) "
                    } else {
                        "$slotSql or (measurementSlotId=2) "
                    }
                }
                if (filter.isMidnight) {
                    slotSql = if (TextUtils.isEmpty(slotSql)) {
                        " (measurementSlotId=3) "
                    } else {
                        "$slotSql or (measurementSlotId=3) "
                    }
                }
                finalSql = "$finalSql and ($slotSql)"
            }
            if (!filter.isAllMedicationTaken) {
                var medicationSql: String? = null
                if (filter.isMedicationTakenUnknow) {
                    medicationSql = " (medTaken=0) "
                }
                if (filter.isMedicationTakenNo) {
                    medicationSql = if (TextUtils.isEmpty(medicationSql)) {
                        " (medTaken=1) "
                    } else {
                        "$medicationSql or (medTaken=1) "
                    }
                }
                if (filter.isMedicationTakenYes) {
                    medicationSql = if (TextUtils.isEmpty(medicationSql)) {
                        " (medTaken=2) "
                    } else {
                        "$medicationSql or (medTaken=2) "
                    }
                }
                finalSql = "$finalSql and ($medicationSql)"
            }
            // The confidence condition is applied only when the filter includes taken-yes, since
            // the snapshot type is filtered only for that answer. The types are 2 for user, 1 for
            // auto and 0 for not found.
            if (filter.isMedicationTakenYes && !filter.isAllMedicationConfident) {
                var confidentSql: String? = null
                if (filter.isMedicationConfidentUser) {
                    confidentSql = " (lastMedSnapshotType=2) "
                }
                if (filter.isMedicationConfidentAuto) {
                    confidentSql = if (TextUtils.isEmpty(confidentSql)) {
                        " (lastMedSnapshotType=1) "
                    } else {
                        "$confidentSql or (lastMedSnapshotType=1) "
                    }
                }
                if (filter.isMedicationConfidentNotFound) {
                    confidentSql = if (TextUtils.isEmpty(confidentSql)) {
                        " (lastMedSnapshotType=0) "
                    } else {
                        "$confidentSql or (lastMedSnapshotType=0) "
                    }
                }
                finalSql = "$finalSql and ($confidentSql)"
            }
            // Each tag id matches when the stored comma list equals it, starts with it, ends with
            // it, or has it between two commas, so id 1 does not match "11,12". Several tags are
            // joined with OR, so a record carrying any one of them passes.
            if (!TextUtils.isEmpty(filter.tagIds)) {
                val split = Pattern.compile(",").split(filter.tagIds)
                var tagSql = ""
                for (i in split.indices) {
                    val tagIndex = split[i]
                    tagSql = if (i == 0) {
                        "( tagIds = '$tagIndex' or tagIds LIKE '$tagIndex,%' or  tagIds LIKE '%,$tagIndex' or  tagIds LIKE '%,$tagIndex,%' ) "
                    } else {
                        "${tagSql}or ( tagIds = '$tagIndex' or tagIds LIKE '$tagIndex,%' or  tagIds LIKE '%,$tagIndex' or  tagIds LIKE '%,$tagIndex,%' ) "
                    }
                }
                if (!TextUtils.isEmpty(tagSql)) {
                    tagSql = "($tagSql)"
                }
                finalSql = "$finalSql and $tagSql"
            }
        }
        return finalSql
    }
}
}
