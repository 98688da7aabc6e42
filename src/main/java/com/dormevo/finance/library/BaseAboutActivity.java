/*
 * Sends a click on the close button view to the presenter's showAbout call and ignores clicks on
 * any other view.
 */
package com.dormevo.finance.library;

import android.view.View;
import android.widget.ImageView;

import com.dormevo.finance.library.util.AppHelper;

public class BaseAboutActivity extends BaseActivity implements View.OnClickListener {

	public AppHelper presenter;
	private ImageView closeButton;

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			presenter.showAbout();
		}
	}
}
