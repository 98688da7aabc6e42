package app.renbebex.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import activity.BackCallbacks;
import activity.ToolbarActivity;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;

/**
 * Shared base Activity for edit pages with a Save and a Delete button.
 * <ul style="margin-top:0;margin-left:0">
 *   <li>Toolbar setup</li>
 *   <li>Save and Delete actions</li>
 *   <li>Template methods for validation, save, and delete</li>
 *   <li>Handles unsaved exit</li>
 * </ul>
 */
public abstract class
        BaseEditActivity extends ToolbarActivity implements View.OnClickListener {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public Button saveButton;
    public Button deleteButton;
    public Resources resources;

    /**
     * Initialize the toolbar and the default buttons (Save/Delete).
     * The Delete button is shown only when an entity was passed as "bean".
     */
    public final void initViews(int key, Bundle bundle) {
        // initViews must run before any back press or click, since the buttons and the back
        // interceptor are set up only here.
        setupToolbar(bundle, key, true);
        View container = findViewById(R.id.layout_root);
        EdgeToEdgeUtil.applyInsetsPadding(container);
        Intent intent = getIntent();
        // getExtras() is null when the intent has no extras, hence the check before reading
        // "bean".
        Bundle extras = intent.getExtras();
        Parcelable entity = null;
        if (extras != null) {
            entity = extras.getParcelable("bean");
        }
        resources = getResources();
        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        // Delete is only ever made visible here, so its hidden default must come from the layout.
        if (entity != null) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // Back presses go to BaseEditCallback. It shows the exit dialog when canDelete() is true
        // and otherwise leaves the event unconsumed.
        BackCallbacks.registerBackCallback(this, getOnBackPressedDispatcher(), new BaseEditCallback(this));
    }

    @Override
    public void onClick(View btn) {
        if (btn == saveButton) {
            // onSave runs only when validate() returns true. Delete has no validation step, and
            // clicks on other views are ignored.
            if (validate()) {
                onSave();
            }
        } else if (btn == deleteButton) {
            onDelete();
        }
    }

    /** Validate User Inputs */
    public abstract boolean validate();

    /** Handle Save/Create */
    public abstract void onSave();

    /** Handle Delete action */
    public abstract void onDelete();

    /** Whether the exit dialog is shown on back navigation */
    public abstract boolean canDelete();
}
