package sheet;

import android.content.Context;

import androidx.annotation.NonNull;

import app.activity.ActivityContext;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets (more menu, PDF report, BP range editor).
 */
public abstract class BaseBottomSheet extends BottomSheetDialogFragment {

    /** The host screen; every screen of the app is an ActivityContext. */
    public ActivityContext hostActivity;

    /** Set by the sheets' lifecycle overrides (left from the decompiled super-call flag). */
    public boolean called;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (ActivityContext) context;
    }
}
