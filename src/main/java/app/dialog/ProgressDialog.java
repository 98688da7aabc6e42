package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.chart.DonateProducts;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

/**
 * The donate sheet: one button per donation product whose details were loaded, in the order of
 * DonateProducts. A click hands the product id to the callback.
 */
public class ProgressDialog extends BottomSheetDialogFragment {

    public interface ClickListener {
        void onDonateClick(String productId);
    }

    /** Product id to product details, as the billing query delivered them. */
    public final HashMap productDetails;
    public ClickListener callback;

    public ProgressDialog(HashMap productDetails) {
        this.productDetails = productDetails;
    }

    /** For the fragment manager, which recreates the sheet after a configuration change. */
    public ProgressDialog() {
        this(new HashMap());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (String productId : DonateProducts.donateProductIds) {
            if (!productDetails.containsKey(productId)) {
                continue;
            }
            Button button = new Button(inflater.getContext());
            // The amount is the product id's numeric suffix.
            button.setText(productId.substring(productId.lastIndexOf("donate") + 6));
            button.setOnClickListener(v -> {
                // A sheet recreated by the system has lost its callback: it just closes.
                if (callback != null) {
                    callback.onDonateClick(productId);
                } else {
                    dismiss();
                }
            });
            list.addView(button);
        }
        return list;
    }
}
