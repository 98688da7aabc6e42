/*
 * Lets the user pick a display color for each of six measurement series and stores each choice
 * under its own preference key. onAttach caches the activity, onCreateView inflates the layout and
 * wires the six rows to onClick, and onViewCreated creates colorPrefs and paints each swatch from
 * stored values. A row click reads that series' saved color (falling back to its resource color)
 * and passes it to showColorPicker, which saves the pick and repaints the matching swatch.
 * colorPrefs only exists after onViewCreated, so clicks depend on that order.
 */
package app.ui;

import app.util.ThemeCheck;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.chart.AppPreferences;

import colorpicker.ColorPickerDialog;

import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;

public class ColorSettingsFragment extends BaseFragment implements OnClickListener {
   public FragmentActivity activity;
   public LinearLayout layoutSys;
   public LinearLayout layoutDia;
   public LinearLayout layoutPulse;
   public LinearLayout layoutOxygen;
   public LinearLayout layoutGlucose;
   public LinearLayout layoutWeight;
   public ImageView ivColorSys;
   public ImageView ivColorDia;
   public ImageView ivColorPulse;
   public ImageView ivColorOxygen;
   public ImageView ivColorGlucose;
   public ImageView ivColorWeight;
   /**
    * Null until onViewCreated; onClick and the picker callback dereference it without a check.
    */
   public AppPreferences colorPrefs;

   /**
    * Loads each saved color onto its swatch, once onCreateView has found them. The default
    * arguments match the ones onClick uses, so both agree when a key is unset.
    */
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.colorPrefs = new AppPreferences(this.activity);
      ImageView imageView = this.ivColorSys;
      int color = this.colorPrefs.resources.getColor(R.color.sys);
      imageView.setBackgroundColor(this.colorPrefs.sharedPreferences.getInt("prefColorSys", color));
      imageView = this.ivColorDia;
      imageView.setBackgroundColor(this.colorPrefs.sharedPreferences.getInt("prefColorDia", this.colorPrefs.resources.getColor(R.color.dia)));
      imageView = this.ivColorPulse;
      imageView.setBackgroundColor(this.colorPrefs.sharedPreferences.getInt("prefColorPulse", this.colorPrefs.resources.getColor(R.color.pulse)));
      imageView = this.ivColorOxygen;
      imageView.setBackgroundColor(this.colorPrefs.sharedPreferences.getInt("prefColorOxygen", this.colorPrefs.resources.getColor(R.color.oxygen)));
      imageView = this.ivColorGlucose;
      imageView.setBackgroundColor(this.colorPrefs.sharedPreferences.getInt("prefColorGlucose", this.colorPrefs.resources.getColor(R.color.glucose)));
      imageView = this.ivColorWeight;
      imageView.setBackgroundColor(this.colorPrefs.sharedPreferences.getInt("prefColorWeight", this.colorPrefs.resources.getColor(R.color.weight)));
   }

   /**
    * The activity is cached here for onViewCreated and showColorPicker. The host must be a
    * FragmentActivity, or the cast throws.
    */
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      this.activity = (FragmentActivity)context;
   }

   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment adds the returned view to the container itself.
      View view = inflater.inflate(R.layout.fragment_setting_change_color, container, false);
      this.layoutSys = view.findViewById(R.id.layoutSys);
      LinearLayout layout = this.layoutSys;
      // All six rows share this fragment as their listener, and onClick tells them apart by
      // identity.
      layout.setOnClickListener((OnClickListener)this);
      this.layoutDia = view.findViewById(R.id.layoutDia);
      layout = this.layoutDia;
      layout.setOnClickListener((OnClickListener)this);
      this.layoutPulse = view.findViewById(R.id.layoutPulse);
      layout = this.layoutPulse;
      layout.setOnClickListener((OnClickListener)this);
      this.layoutOxygen = view.findViewById(R.id.layoutOxygen);
      layout = this.layoutOxygen;
      layout.setOnClickListener((OnClickListener)this);
      this.layoutGlucose = view.findViewById(R.id.layoutGlucose);
      layout = this.layoutGlucose;
      layout.setOnClickListener((OnClickListener)this);
      this.layoutWeight = view.findViewById(R.id.layoutWeight);
      layout = this.layoutWeight;
      layout.setOnClickListener((OnClickListener)this);
      this.ivColorSys = view.findViewById(R.id.ivColorSys);
      this.ivColorDia = view.findViewById(R.id.ivColorDia);
      this.ivColorPulse = view.findViewById(R.id.ivColorPulse);
      this.ivColorOxygen = view.findViewById(R.id.ivColorOxygen);
      this.ivColorGlucose = view.findViewById(R.id.ivColorGlucose);
      this.ivColorWeight = view.findViewById(R.id.ivColorWeight);
      return view;
   }

   /**
    * Each branch picks a key, a fallback resource color and a swatch, then delegates to
    * showColorPicker. A view that is not one of the six rows falls through with no effect.
    */
   public void onClick(@NonNull View v) {
      if (v == this.layoutSys) {
         String prefKey = "prefColorSys";
         // The stored color, or the resource color if the key is unset, becomes the picker's
         // starting color.
         int color = this.colorPrefs.sharedPreferences.getInt("prefColorSys", this.colorPrefs.resources.getColor(R.color.sys));
         ImageView imageView = this.ivColorSys;
         this.showColorPicker(color, prefKey, imageView);
      } else if (v == this.layoutDia) {
         String prefKey = "prefColorDia";
         int color = this.colorPrefs.sharedPreferences.getInt("prefColorDia", this.colorPrefs.resources.getColor(R.color.dia));
         ImageView imageView = this.ivColorDia;
         this.showColorPicker(color, prefKey, imageView);
      } else if (v == this.layoutPulse) {
         String prefKey = "prefColorPulse";
         int color = this.colorPrefs.sharedPreferences.getInt("prefColorPulse", this.colorPrefs.resources.getColor(R.color.pulse));
         ImageView imageView = this.ivColorPulse;
         this.showColorPicker(color, prefKey, imageView);
      } else if (v == this.layoutOxygen) {
         String prefKey = "prefColorOxygen";
         int color = this.colorPrefs.sharedPreferences.getInt("prefColorOxygen", this.colorPrefs.resources.getColor(R.color.oxygen));
         ImageView imageView = this.ivColorOxygen;
         this.showColorPicker(color, prefKey, imageView);
      } else if (v == this.layoutGlucose) {
         String prefKey = "prefColorGlucose";
         int color = this.colorPrefs.sharedPreferences.getInt("prefColorGlucose", this.colorPrefs.resources.getColor(R.color.glucose));
         ImageView imageView = this.ivColorGlucose;
         this.showColorPicker(color, prefKey, imageView);
      } else if (v == this.layoutWeight) {
         String prefKey = "prefColorWeight";
         int color = this.colorPrefs.sharedPreferences.getInt("prefColorWeight", this.colorPrefs.resources.getColor(R.color.weight));
         ImageView imageView = this.ivColorWeight;
         showColorPicker(color, prefKey, imageView);
      }

   }

   /**
    * defaultColor only sets the picker's starting selection; prefKey and imageView are captured by
    * the callback, so each dialog writes to one series only.
    */
   public void showColorPicker(int defaultColor, final String prefKey, final ImageView imageView) {
      ColorPickerDialog builder = new ColorPickerDialog(this.activity);
      builder.setOnColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {
         @Override
         public void onColorSelected(int alpha) {
            // The picked value (parameter named alpha) is stored unchanged under prefKey; note
            // putInt takes the value first and the key second.
            ColorSettingsFragment.this.colorPrefs.putInt(alpha, prefKey);
            Context context = (Context)ColorSettingsFragment.this.activity;
            // The swatch shows a blend of the picked value that depends on whether the current
            // theme is dark, not the raw stored value.
            int color = ColorUtil.getBlendedColor(alpha, ThemeCheck.isDarkTheme(context));
            imageView.setBackgroundColor(color);
         }
      });
      // These options are set before showPicker is called; the colors are laid out in 5 columns
      // and custom colors are allowed.
      builder.initialColor = defaultColor;
      builder.allowCustom = true;
      builder.columns = 5;
      builder.showPicker();
   }
}
