/*
 * Builds an information dialog entirely in its constructor. It inflates the layout, keeps the
 * title and message views for the base class, and wires the OK button to close the dialog. The
 * dialog is not shown here; showing it is left to the caller.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.button.MaterialButton;

/**
 * information dialog.
 *
 */
public final class InformationMessageDialog extends BaseMessageDialog {


  /**
   * constructor.
   *
   * @param context activity context
   */
  public InformationMessageDialog(Context context) {
    super(context);

    View rootView =
      LayoutInflater.from(context).inflate(R.layout.dialog_message_information, null);

    ImageView imageView = rootView.findViewById(R.id.imgIcon);
    titleView = rootView.findViewById(R.id.tvTitle);
    messageView = rootView.findViewById(R.id.tvMessage);

    MaterialButton okButton = rootView.findViewById(R.id.btnOk);

    builder.setView(rootView);
    dialog = builder.create();
    // Touches outside the dialog do not close it; the OK button dismisses it.
    dialog.setCanceledOnTouchOutside(false);
    okButton.setOnClickListener(new InformationOkClickListener(this));
  }
}
