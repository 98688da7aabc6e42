/*
 * Settings screen that is titled on creation and reports RESULT_OK to its caller when back is
 * pressed.
 */
package com.dormevo.finance;

import android.os.Bundle;

import library.R;

public class BaseSettingActivity extends BaseActivity {


	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.titleSetting);
	}
}
