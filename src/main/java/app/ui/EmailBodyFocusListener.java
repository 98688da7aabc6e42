/*
 * Remembers whichever EditText last gained focus on the email template screen, so that chip taps
 * know where to insert. Losing focus leaves the remembered field unchanged.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

public final class EmailBodyFocusListener implements View.OnFocusChangeListener {
	public final EmailTemplateFragment fragment;

	public EmailBodyFocusListener(EmailTemplateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {

		EmailTemplateFragment self = fragment;
		if (hasFocus) {
			self.focusedField = (EditText) view;
		}
	}
}
