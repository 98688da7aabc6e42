/*
 * Opens the record-entry screen for one calendar slot. On a tap it reads the date, profile and
 * result launcher from the day fragment, takes the slot's start time, and starts RecordAddActivity
 * through that launcher so the caller gets the result back.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.dormevo.renbebex.RecordAddActivity;
import com.dormevo.renbebex.bean.Profile;
import com.dormevo.health.bean.MeasurementSlotConfig;

public final class AddRecordClickListener implements View.OnClickListener {
	public final CalendarDayFragment.SlotAdapter owner;
	public final MeasurementSlotConfig slotConfig;
	
	public AddRecordClickListener(CalendarDayFragment.SlotAdapter owner, MeasurementSlotConfig slotConfig) {
		this.owner = owner;
		this.slotConfig = slotConfig;
	}
	
	@Override
	public final void onClick(View view) {
		// Follows three owner links from the slot adapter to the day fragment, so each link must
		// already be set when a click arrives.
		CalendarDayFragment dayFragment = owner.owner.owner;
		ActivityResultLauncher resultLauncher = dayFragment.activity.resultLauncher;
		Profile profile = dayFragment.profile;
		String date = dayFragment.date;
		String time = slotConfig.getStartTime();
		Intent intent = new Intent();
		intent.setClass(dayFragment.activity, RecordAddActivity.class);
		Bundle bundle = new Bundle();
		// The receiving activity reads these values by these exact key strings.
		bundle.putString("chooseDate", date);
		bundle.putString("chooseTime", time);
		bundle.putParcelable("profile", profile);
		intent.putExtras(bundle);
		// CLEAR_TOP removes activities above an existing RecordAddActivity in the task instead of
		// stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		resultLauncher.launch(intent);
	}
}
