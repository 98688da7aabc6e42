package com.dormevo.finance;

import android.os.Bundle;

import library.R;

/**
 * Base for settings screens. On creation it only sets the title.
 */
public class BaseSettingActivity extends BaseActivity {


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_OK);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.titleSetting);
	}
}
