/*
 * Abstract list-screen base whose creation only defers to BaseActivity.
 */
package com.dormevo.finance;

import android.os.Bundle;

public abstract class DataListActivity extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


}
