package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevo.lite.renbebex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

/**
 * The full-version purchase sheet. It is opened only once the product details are loaded; the
 * buy button hands over to the listener, which starts the purchase flow and dismisses the sheet.
 */
public class PurchaseBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface ClickListener {
        void onPurchaseClick();
    }

    /** Product id to product details, as the billing query delivered them. */
    public final HashMap productDetails;
    public ClickListener listener;

    public PurchaseBottomSheet(HashMap productDetails) {
        this.productDetails = productDetails;
    }

    /** For the fragment manager, which recreates the sheet after a configuration change. */
    public PurchaseBottomSheet() {
        this(new HashMap());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_purchase, container, false);
        view.findViewById(R.id.btnPurchase).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A sheet recreated by the system has lost its listener: it just closes.
        if (listener == null) {
            dismiss();
            return;
        }
        listener.onPurchaseClick();
    }
}
