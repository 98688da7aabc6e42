/*
 * Click listener that makes a group of radio buttons act as a single choice that can also be
 * cleared. Clicking the selected button unchecks it; clicking another checks that one alone.
 */
package app.dialog;

import android.view.View;
import android.widget.RadioButton;

public final class RadioToggler implements View.OnClickListener {

    /**
     * One-element array owned by the creator, holding the currently selected button or null, so
     * the creator can share the selection state with this listener.
     */
    public final RadioButton[] selected;
    public final RadioButton[] radioButtons;

    public RadioToggler(RadioButton[] lastSelected, RadioButton[] radioButtons) {
        this.selected = lastSelected;
        this.radioButtons = radioButtons;
    }

    @Override
    public void onClick(View v) {
        RadioButton button = (RadioButton) v;
        // Clicking the already selected button clears the selection
        if (selected[0] == button) {
            button.setChecked(false);
            selected[0] = null;
        } else {
            for (RadioButton r : radioButtons) {
                r.setChecked(r == button);
            }
            selected[0] = button;
        }
    }
}
