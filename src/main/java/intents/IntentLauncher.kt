/*
 * Builds explicit Intents for the app's screens. Each Intent goes either to startActivity or to a
 * caller-supplied ActivityResultLauncher, so screens whose outcome the caller needs return it
 * through the launcher's registered callback. Most helpers set the target class and usually
 * FLAG_ACTIVITY_CLEAR_TOP, then merge a Bundle of arguments into the Intent with putExtras, using
 * string keys such as "profile", "bean" and "periodType". Two helpers read the
 * "prefHomeScreenStyle" preference, one sends an update broadcast to the month widget, and one
 * composes a support email with device and app details. Every helper is a static companion member
 * and keeps no state between calls.
 */
package intents

import activity.BaseActivity
import activity.ToolbarActivity
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.activity.result.ActivityResultLauncher
import app.calendar.EmailSender
import app.util.AppUtil
import com.dormevo.renbebex.AddMedicationActivity
import com.dormevo.renbebex.AddProfileActivity
import com.dormevo.renbebex.AddTagActivity
import com.dormevo.renbebex.CalendarMonthActivity
import com.dormevo.renbebex.FilterActivity
import com.dormevo.renbebex.FinanceApp
import com.dormevo.nonsync.HelpActivity
import com.dormevo.renbebex.HomeClassicActivity
import com.dormevo.renbebex.HomeModernActivity
import com.dormevo.renbebex.MedicationListActivity
import com.dormevo.renbebex.RecordAddActivity
import com.dormevo.renbebex.RecordAddIntakeActivity
import com.dormevo.renbebex.RecordImportActivity
import com.dormevo.renbebex.RecordLinkActivity
import com.dormevo.renbebex.RecordListActivity
import com.dormevo.renbebex.ReminderAddActivity
import com.dormevo.renbebex.ReminderHomeActivity
import com.dormevo.renbebex.ReminderLogActivity
import com.dormevo.renbebex.TagListActivity
import com.dormevo.renbebex.bean.FilterChart
import com.dormevo.renbebex.bean.FilterList
import com.dormevo.renbebex.bean.Medication
import com.dormevo.renbebex.bean.MedicationIntake
import com.dormevo.renbebex.bean.Profile
import com.dormevo.renbebex.bean.Reminder
import com.dormevo.renbebex.bean.Tranx
import com.dormevo.renbebex.view.WidgetMonthCalendar
import com.dormevo.lite.renbebex.R
import com.dormevo.nonsync.bean.Tag
import app.util.ThemeCheck

/**
 * Holds only the Int given at construction; the launching helpers all live in the companion, so
 * callers need no instance.
 */
class IntentLauncher(@JvmField val kind: Int) {

    companion object {
        @JvmStatic
        fun startHelp(activity: ToolbarActivity, showUserGuide: Boolean) {
            Intent().apply {
                setClass(activity, HelpActivity::class.java)
                putExtra("isUserGuide", showUserGuide)
                // HelpActivity reads a string resource id under "title" and HTML under "content".
                putExtra("title", R.string.titleHelp)
                // The content is resolved to a String now, using the activity's resources, while
                // the title goes across as the raw resource id.
                putExtra("content", activity.getString(R.string.helpContent))
            }.also {
                activity.startActivity(it)
            }
        }

        @JvmStatic
        fun openHomeScreen(activity: Activity) {
            val pref = PreferenceManager
                .getDefaultSharedPreferences(activity)

            activity.resources.let {
                // A missing preference counts as true, so an unset value opens
                // HomeClassicActivity; only an explicit false selects HomeModernActivity.
                val runHome = pref.getBoolean(
                    "prefHomeScreenStyle", true
                )
                val clazz: Class<*>
                clazz =
                    if (runHome) HomeClassicActivity::class.java else HomeModernActivity::class.java
                val intent = Intent(activity, clazz)
                // CLEAR_TASK only takes effect together with NEW_TASK; the pair empties the
                // current task first, so the chosen home activity becomes its root and Back does
                // not return to earlier screens.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )
                activity.startActivity(intent)
            }

            // Runs after the start request, so the new home is already requested before the
            // calling activity closes.
            activity.finish()
        }

        @JvmStatic
        fun startReminderHome(activity: Context) {
            Intent(activity, ReminderHomeActivity::class.java).apply {
                // With CLEAR_TOP, if ReminderHomeActivity is already in the task, the activities
                // above it are finished and that instance is brought forward rather than a second
                // copy being stacked on top.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                activity.startActivity(it)
            }
        }

        @JvmStatic
        fun startReminderLog(activity: Context) {
            Intent(activity, ReminderLogActivity::class.java).apply {
                // NEW_TASK lets this start from a Context that is not an activity, which Android
                // otherwise refuses; CLEAR_TOP removes any screens above an existing
                // ReminderLogActivity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                // periodType is fixed at 29 here, whereas launchRecordList and launchRecordLink
                // pass the caller's value under the same key.
                putExtra("periodType", 29)
            }.also {
                activity.startActivity(it)
            }
        }

        @JvmStatic
        fun startMedicationList(context: Context, profile: Profile?) {
            Intent(context, MedicationListActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                // profile may be null; putParcelable still writes the "profile" key with a null
                // value, and putExtras copies the Bundle's entries into the Intent's extras.
                it.putExtras(Bundle().apply {
                    this.putParcelable("profile", profile)
                })
            }.also {
                context.startActivity(it)
            }
        }

        @JvmStatic
        fun updateMonthWidget(context: Context) {
            // getAppWidgetIds returns the id of each placed WidgetMonthCalendar instance, or an
            // empty array when none is placed.
            val manager = AppWidgetManager.getInstance(context)
            val mWidgetIds = manager.getAppWidgetIds(
                ComponentName(
                    context, WidgetMonthCalendar::class.java
                )
            )
            // Notify the month widget only when at least one is placed
            if (mWidgetIds.isNotEmpty()) {
                // Naming the WidgetMonthCalendar component and this app's package makes the
                // broadcast explicit, so it is addressed to the widget's own receiver with the
                // custom UPDATE action.
                val intent = Intent(
                    context,
                    WidgetMonthCalendar::class.java
                ).apply {
                    action = "com.dormevo.renbebex.action.UPDATE"
                    `package` = context.packageName
                }
                context.sendBroadcast(intent)
            }
        }

        @JvmStatic
        fun launchAddProfile(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>,
            profile: Profile?
        ) {
            // Goes through the caller's launcher, so AddProfileActivity's result arrives in the
            // callback the caller registered; a null profile is stored as a null "bean".
            Intent(activity, AddProfileActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    this.putParcelable("bean", profile)
                })
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun launchAddTag(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>,
            tag: Tag?) {
            // Same pattern as launchAddProfile, with the nullable Tag under "bean" and the result
            // returned through the caller's launcher.
            Intent(activity, AddTagActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    this.putParcelable("bean", tag)
                })
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun launchTagList(
            activity: ToolbarActivity,
            launcher: ActivityResultLauncher<Intent>,
            selects: String?) {
            // The current selection travels as one nullable String under "ids", not as a list.
            Intent().apply {
                setClass(
                    activity, TagListActivity::class.java
                )
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // action_type is always 1 from this helper.
                putExtra("action_type", 1)
                putExtra("ids", selects)
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun launchRecordList(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            profile: Profile,
            period: Int,
        ) {
            // SHOW_BOTTOM_NAV is put straight onto the Intent and the Bundle is merged afterwards;
            // the keys differ, so both sets of extras survive.
            Intent().apply {
                setClass(context, RecordListActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("SHOW_BOTTOM_NAV", true)
            }.also {
                it.putExtras(Bundle().apply {
                    putInt("periodType", period)
                    // sortType is always 0 from this helper, whereas launchRecordLink forwards the
                    // caller's sortType.
                    putInt("sortType", 0)
                    putParcelable("profile", profile)
                })
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun launchRecordAdd(activity: Activity, launcher: ActivityResultLauncher<Intent>,
                            profile: Profile, tranx: Tranx?, chooseDate: String?) {
            // chooseDate and tranx may both be null; their keys are still written, with null
            // values, beside the required profile.
            Intent().apply {
                setClass(activity, RecordAddActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    putString("chooseDate", chooseDate)
                    putParcelable("bean", tranx)
                    putParcelable("profile", profile)
                })
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun launchAddMedication(activity: Activity, launcher: ActivityResultLauncher<Intent>,
                                profile: Profile, itemm: Medication?) {
            // Like launchAddProfile, but AddMedicationActivity also receives the Profile alongside
            // the nullable Medication under "bean".
            Intent().apply {
                setClass(activity, AddMedicationActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    this.putParcelable("bean", itemm)
                    this.putParcelable("profile", profile)
                })
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun launchRecordAddIntake(activity: Activity, launcher: ActivityResultLauncher<Intent>,
                                  profile: Profile, itemm: MedicationIntake?, chooseDate: String?) {
            // Same Bundle layout as launchRecordAdd (chooseDate, bean, profile), but the bean is a
            // nullable MedicationIntake.
            Intent().apply {
                setClass(activity, RecordAddIntakeActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    this.putString("chooseDate", chooseDate)
                    this.putParcelable("bean", itemm)
                    this.putParcelable("profile", profile)
                })
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun launchRecordLink(activity: Activity, launcher: ActivityResultLauncher<Intent>,
                             actionTitle: String, profile: Profile, filter: FilterList,
                             periodType: Int, dateStart: String, dateEnd: String,
                             sortType: Int, sortOrder: Boolean) {
            // Forwards a complete list query to RecordLinkActivity: date range, period, sort
            // settings, filter and profile, with the caller's title under "activityTitle".
            Intent().apply {
                setClass(activity, RecordLinkActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    putString("dateStart", dateStart)
                    putString("dateEnd", dateEnd)
                    putString("activityTitle", actionTitle)
                    putInt("periodType", periodType)
                    putInt("sortType", sortType)
                    // The sortOrder Boolean is stored under the key "sort".
                    putBoolean("sort", sortOrder)
                    putParcelable("filter", filter)
                    putParcelable("profile", profile)
                })
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun launchRecordImport(
            activity: Activity,
            filePath: Uri,
            profile: Profile,
        ) {
            // Uses startActivity rather than a result launcher, so the caller gets no result back
            // from RecordImportActivity.
            Intent().apply {
                setClass(activity, RecordImportActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    putParcelable("profile", profile)
                    // Uri is Parcelable, so the file location travels directly under "filePath".
                    putParcelable("filePath", filePath)
                })
            }.also {
                activity.startActivity(it)
            }
        }

        @JvmStatic
        fun launchFilter(context: BaseActivity,
                         launcher: ActivityResultLauncher<Intent>,
                         filterType: Int,
                         bean: FilterChart) {
            // No launch flags are added here, unlike most helpers in this class.
            Intent().apply {
                setClass(context, FilterActivity::class.java)
            }.also {
                it.putExtras(Bundle().apply {
                    putInt("filterType", filterType)
                    putParcelable("filter", bean)
                    // chartCompare and bloodPressure are always false from this helper; only
                    // filterType and the FilterChart vary by caller.
                    putBoolean("chartCompare", false)
                    putBoolean("bloodPressure", false)
                })
            }.also {
                launcher.launch(it)
            }
        }

        @JvmStatic
        fun sendEmailWithAppInfo(context: Context, emailSubject: String) {
            val prefDS = PreferenceManager
                .getDefaultSharedPreferences(context)

            context.resources.let {
                // When no id is stored, this falls back to an empty string, which still leaves the
                // comma separator in userInfo.
                val userId = prefDS.getString("prefUserId", "")
                // Joins the id with a 1 or 0 ad-free flag; for example, id "u42" on an ad-free
                // install gives "u42, 1", and no stored id with ads gives ", 0".
                val userInfo = "$userId, ${if (FinanceApp.isAdFree()) 1 else 0}"
                // Addressed to the single address in R.string.companyEmail with the caller's
                // subject. The body opens with blank lines, then a dashed block holding: app name
                // and version, device model and SDK level, the dark-theme flag, userInfo, the
                // process default locale, the system locale from Resources.getSystem() and the
                // font scale from the context's resources.
                EmailSender.sendEmail(
                    context, arrayOf(
                        context.getString(R.string.companyEmail)
                    ), emailSubject,
                    "\n\n App information \n--------------------------\n" +
                            context.getString(R.string.appName) + " " +
                            AppUtil.getAppVersion(context) + "\n" +
                            "${Build.MODEL} ${Build.VERSION.SDK_INT}, " +
                            "dark:${ThemeCheck.isDarkTheme(context)}, $userInfo" + "\n" +
                            "app:${java.util.Locale.getDefault()}, " +
                            "sys:${Resources.getSystem().configuration.locale}, ${it.configuration.fontScale}" +
                            "\n--------------------------\n\n"
                )
            }
        }

        @JvmStatic
        fun startRecordAdd(activity: Context, profile: Profile) {
            // NEW_TASK allows this to start from any Context; because startActivity is used
            // instead of a launcher, no result returns to the caller.
            Intent().apply {
                setClass(activity, RecordAddActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    putParcelable("profile", profile)
                })
            }.also {
                activity.startActivity(it)
            }
        }

        @JvmStatic
        fun startRecordAddIntake(
            activity: Context, profile: Profile
        ) {
            Intent().apply {
                setClass(activity, RecordAddIntakeActivity::class.java)
            }.also {
                it.putExtras(Bundle().apply {
                    putParcelable("profile", profile)
                })
            }.also {
                // The flags are assigned last, after the extras, but the result matches
                // startRecordAdd: NEW_TASK plus CLEAR_TOP, with only profile in the extras.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(it)
            }
        }

        @JvmStatic
        fun startReminderAdd(activity: Context, reminder: Reminder?) {
            // A null reminder is stored as a null "reminder" extra; only CLEAR_TOP is set, so
            // unlike startRecordAdd no NEW_TASK is added.
            Intent().apply {
                setClass(activity, ReminderAddActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                it.putExtras(Bundle().apply {
                    putParcelable("reminder", reminder)
                })
            }.also {
                activity.startActivity(it)
            }
        }

        @JvmStatic
        fun startCalendarMonth(activity: Context) {
            Intent().apply {
                setClass(activity, CalendarMonthActivity::class.java)
                // SHOW_BOTTOM_NAV is the inverse of prefHomeScreenStyle with the same default of
                // true: an unset or true preference (classic home) gives false, and false (modern
                // home) gives true.
                putExtra("SHOW_BOTTOM_NAV", activity.resources.let {
                    !PreferenceManager
                        .getDefaultSharedPreferences(activity)
                        .getBoolean("prefHomeScreenStyle", true)
                })
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.also {
                activity.startActivity(it)
            }
        }
    }
}
