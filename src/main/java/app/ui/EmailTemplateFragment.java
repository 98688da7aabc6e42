/*
 * Edits the saved email subject and body templates, and lets the user insert the placeholders
 * %User_Name%, %Create_Date% and %Create_Month% by tapping chips. onCreateView binds the fields
 * and attaches the listeners. onActivityCreated then applies length limits and loads the stored
 * text or the localized samples. EmailBodyFocusListener keeps focusedField on the last focused
 * field, and each chip tap inserts at that field's cursor unless the limit would be exceeded. Save
 * writes both texts to the profile preferences and closes the host.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;

public class EmailTemplateFragment extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public Button saveButton;

    public EditText subjectField;

    public EditText bodyField;

    /**
     * Stays null until either field first gains focus, and onCheckedChanged does nothing while it
     * is null.
     */
    public EditText focusedField;

    /**
     * Both limits come from integer resources and drive both the input filters and the length
     * check in onCheckedChanged.
     */
    public int subjectMaxLength;

    public int bodyMaxLength;

    public final void onActivityCreated(
            final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.subjectMaxLength = this.resources.getInteger(R.integer.normal_length_long);
        this.bodyMaxLength = this.resources.getInteger(R.integer.note_length_long);

        this.subjectField.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(this.subjectMaxLength)});
        this.bodyField.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(this.bodyMaxLength)});

        // The subject sample fills its format slot with %Create_Month%, so a first-time subject
        // already contains one placeholder.
        String subjectSample = String.format(
                profileSettings.context.getString(R.string.templateSubjectSample), "%Create_Month%");
        // Stored values take precedence, and the samples appear only when the preference key is
        // absent.
        this.subjectField.setText(profileSettings.prefs.getString("prefEmailTemplateSubject", subjectSample));
        String bodySample = profileSettings.context.getString(R.string.templateBodySample);
        this.bodyField.setText(profileSettings.prefs.getString("prefEmailTemplateBody", bodySample));

        // Places the cursor at the end of the subject and gives it focus. Through its focus
        // listener this makes the subject the insertion target.
        this.subjectField.setSelection(this.subjectField.getText().length());
        this.subjectField.requestFocus();
    }

    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        final View rootView =
                inflater.inflate(
                        R.layout.fragment_setting_email_message, container, false);

        EdgeToEdgeUtil.applyInsetsPadding(rootView.findViewById(R.id.layout_root));


        this.subjectField = rootView.findViewById(R.id.etSubject);
        this.bodyField = rootView.findViewById(R.id.etBody);

        this.saveButton = rootView.findViewById(R.id.btnSave);
        this.saveButton.setOnClickListener(this);

        // Each field gets its own listener instance, so either one can become the insertion
        // target.
        this.subjectField.setOnFocusChangeListener(new EmailBodyFocusListener(this));

        this.bodyField.setOnFocusChangeListener(new EmailBodyFocusListener(this));

        ((Chip) rootView.findViewById(R.id.chipUserName)).setOnCheckedChangeListener(this);
        ((Chip) rootView.findViewById(R.id.chipCreateDate)).setOnCheckedChangeListener(this);
        ((Chip) rootView.findViewById(R.id.chipCreateMonth)).setOnCheckedChangeListener(this);

        return rootView;
    }

    public final void onCheckedChanged(
            final CompoundButton compoundButton, final boolean isChecked) {
        // Resets the chip so that it acts as a button rather than a toggle.
        compoundButton.setChecked(false);
        if (this.focusedField != null) {
            int location = this.focusedField.getSelectionStart();
            Editable editable = this.focusedField.getText();
            String variable;
            if (compoundButton.getId() == R.id.chipUserName) {
                variable = "%User_Name%";
            } else if (compoundButton.getId() == R.id.chipCreateDate) {
                variable = "%Create_Date%";
            } else if (compoundButton.getId() == R.id.chipCreateMonth) {
                variable = "%Create_Month%";
            } else {
                // An unrecognised chip id gives an empty variable, which inserts nothing.
                variable = "";
            }

            // The limit follows the focused field: the subject uses subjectMaxLength, and any
            // other field uses bodyMaxLength.
            int limit;
            if (this.focusedField == this.subjectField) {
                limit = this.subjectMaxLength;
            } else {
                limit = this.bodyMaxLength;
            }
            // Example: with a limit of 100 and 90 characters present, %User_Name% (11 characters)
            // gives 101, so the toast naming the limit is shown and nothing is inserted. At 89
            // characters the total is exactly 100 and the insert proceeds.
            final int totalLength = editable.toString().length() + variable.length();
            if (totalLength <= limit) {
                // Inserts at the selection start without replacing any selected text, then moves
                // the cursor just past the placeholder.
                editable.insert(location, variable);
                this.focusedField.setSelection(location + variable.length());
                this.focusedField.requestFocus();
            } else {
                Toast.makeText(
                                this.hostActivity,
                                String.format(
                                        this.resources.getString(R.string.errorEmailMessageVariable), limit),
                                Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Saves both texts exactly as typed, including empty ones, then finishes the host activity.
     */
    public final void onClick(final android.view.View v) {
        if (v == this.saveButton) {
            String subject = this.subjectField.getText().toString();
            profileSettings.putString("prefEmailTemplateSubject", subject);
            String body = this.bodyField.getText().toString();
            profileSettings.putString("prefEmailTemplateBody", body);
            this.hostActivity.finish();
        }
    }
}
