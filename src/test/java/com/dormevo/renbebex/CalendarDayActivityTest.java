package com.dormevo.renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads_mobile_sdk.zx0;
import app.ui.CalendarDayFragment;

import com.dormevo.lite.renbebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarDayActivityTest {

    @Test
    public void daysMenuShowsOneCardPerSlotAndEmptySlotAddsAReadingAtItsStart() throws Exception {
        String today = zx0.d();
        HomeClassicActivityTest.saveReading(128, 84, today, "07:30");
        HomeClassicActivityTest.saveReading(151, 96, today, "09:00");
        CalendarMonthActivity month = CalendarMonthActivityTest.startCalendar();
        shadowOf(month).clickMenuItem(R.id.menuDay);
        Intent intent = shadowOf(month).getNextStartedActivity();
        assertEquals(CalendarDayActivity.class.getName(), intent.getComponent().getClassName());

        CalendarDayActivity day = Robolectric.buildActivity(CalendarDayActivity.class, intent).setup().visible().get();
        CalendarMonthActivityTest.settle();
        CalendarDayFragment page = (CalendarDayFragment) day.getSupportFragmentManager()
                .findFragmentByTag("f" + day.pager.getCurrentItem());
        RecyclerView list = page.recyclerView;
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        assertEquals(4, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder morning = list.findViewHolderForAdapterPosition(0);
        assertEquals("2", ((TextView) morning.itemView.findViewById(R.id.tvReadingCount)).getText().toString());
        assertTrue(((TextView) morning.itemView.findViewById(R.id.tvSys)).getText().toString().contains("151"));

        assertEquals(1, list.getAdapter().getItemViewType(1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent add = shadowOf(day).getNextStartedActivity();
        assertEquals(RecordAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(today, add.getStringExtra("chooseDate"));
        assertEquals("12:00", add.getStringExtra("chooseTime"));
    }
}
