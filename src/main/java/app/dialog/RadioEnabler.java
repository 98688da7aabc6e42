/*
 * Change listener that enables every radio button in its array when the watched button becomes
 * checked, and disables them all when it is unchecked.
 */
package app.dialog;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public final class RadioEnabler implements CompoundButton.OnCheckedChangeListener {

    public final RadioButton[] buttons;

    public RadioEnabler(RadioButton[] buttons) {
        this.buttons = buttons;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (RadioButton button : buttons) {
            button.setEnabled(isChecked);
        }
    }
}
