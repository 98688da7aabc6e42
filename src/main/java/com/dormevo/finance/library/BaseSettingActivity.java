/*
 * Settings screen base that titles itself and reports RESULT_OK to its caller whenever it is left
 * with back.
 */
package com.dormevo.finance.library;

import android.os.Bundle;

public class BaseSettingActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.titleSetting);
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

}
