package app.renbebex.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.lite.renbebex.R;

/**
 * Fills a calendar's weekday header: one label per day, starting at firstDayOfWeek (Calendar
 * numbering, 1 is Sunday) and wrapping round. shortWeekDayName lists Sunday first, with or
 * without an unused entry 0.
 */
public final class WeekDayUtil {

    public static void setupWeekDays(Context context, LinearLayout header, int firstDayOfWeek) {
        String[] names = context.getResources().getStringArray(R.array.shortWeekDayName);
        header.removeAllViews();
        for (int n = 0; n < 7; n++) {
            int day = (firstDayOfWeek - 1 + n) % 7 + 1;
            TextView label = new TextView(context);
            label.setText(names[names.length > 7 ? day : day - 1]);
            label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            label.setTextSize(12);
            label.setGravity(Gravity.CENTER);
            header.addView(label);
        }
    }
}
