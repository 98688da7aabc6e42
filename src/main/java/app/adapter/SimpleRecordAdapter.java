/*
 * Binds blood pressure readings to a RecyclerView in a compact layout, following the same path as
 * DetailRecordAdapter. The item data type becomes the view type; type 0 creates a header, type 100
 * creates an ad row, and any other type creates a reading row with click handlers. A reading row
 * shows the pressures, pulse, weight, time, the ignore flag and one combined line of other
 * measurements. Header rows use the same Today, Yesterday and colour-bar logic as the detailed
 * list.
 */
package app.adapter;

import app.calendar.DateMath;
import app.util.SeparatorBuilder;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bloodpressure.BpClassifier;
import app.bloodpressure.BpSettings;
import app.renbebex.util.AmountFormatter;
import app.renbebex.util.HtmlTextUtils;
import app.renbebex.util.TextNumberUtils;
import app.calendar.DateFormatter;
import app.chart.AppPreferences;

import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.ColorUtil;
import app.util.ResourceStringConcat;

import java.util.List;

public final class SimpleRecordAdapter extends TranxAdapter {
   /**
    * listType and groupType go to the base class; groupType 0 hides the per-row date, and listType
    * 40 switches headers to the full date format.
    */
   public SimpleRecordAdapter(Context context, List list, int listType, int groupType) {
      super(context, list, listType, groupType);
   }

   @Override
   public final int getItemCount() {
      // Headers and readings share one items list, so both are counted.
      return this.items.size();
   }

   @Override
   public final int getItemViewType(int position) {
      // The row's data type serves as the view type, tying onCreateViewHolder to the branch taken
      // in onBindViewHolder.
      return ((Tranx) this.items.get(position)).getDataType();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      Tranx tranx = (Tranx) this.items.get(position);
      // Only data type 1 is bound as a reading; every other value is treated as a header below.
      int dataType = tranx.getDataType();
      String dayFormat = this.dayFormat;
      Resources resources = this.resources;
      CategoryBloodPressure category = this.category;
      BpClassifier dbHelper = this.dbHelper;
      boolean darkTheme = this.darkTheme;
      // data type 1 is a reading row, anything else is a date header
      if (dataType == 1) {
         SimpleRecordAdapter.SimpleDetailHolder holder = (SimpleRecordAdapter.SimpleDetailHolder) viewHolder;
         TextView dateText = holder.dateText;
         View dividerView = holder.dividerView;
         // The base class decides per position whether the divider shows; both branches set
         // visibility, so recycled holders are corrected.
         if (this.shouldShowDivider(position)) {
            dividerView.setVisibility(View.VISIBLE);
         } else {
            dividerView.setVisibility(View.GONE);
         }

         // With groupType 0 the row date is hidden; any other group type formats it with
         // dayFormat.
         if (this.groupType == 0) {
            dateText.setVisibility(View.GONE);
         } else {
            dateText.setText(DateFormatter.reformatDate(tranx.getTranxDate(), dayFormat));
         }

         TextView systolicText = holder.systolicText;
         View itemView = holder.itemView;
         ImageView ignoreIcon = holder.ignoreIcon;
         TextView otherText = holder.otherText;
         // Pressure values come back from AmountFormatter as HTML, and Html.fromHtml renders that
         // markup in the text views.
         systolicText.setText(Html.fromHtml(AmountFormatter.formatSystolic(tranx.getSys(), category, dbHelper, darkTheme)));
         holder.diastolicText.setText(Html.fromHtml(AmountFormatter.formatDiastolic(tranx.getDia(), category, dbHelper, darkTheme)));
         holder.pulseText.setText(TextNumberUtils.formatDecimalOrDash(tranx.getPulse(), 2));
         holder.weightText.setText(TextNumberUtils.formatDecimalOrDash(tranx.getWeight(), 2));
         TextView weightUnitText = holder.weightUnitText;
         BpSettings statsHelper = this.statsHelper;
         weightUnitText.setText(statsHelper.getWeightUnit());
         // The ignore icon is the only flag this layout shows, and it is set visible or gone on
         // every bind.
         if (tranx.isIgnoreCalculation()) {
            ignoreIcon.setVisibility(View.VISIBLE);
         } else {
            ignoreIcon.setVisibility(View.GONE);
         }

         // text collects the optional measurements into one line. A value counts only when it is
         // above zero, and each later item is added through SeparatorBuilder.start with ", " as
         // the separator. For example, a reading with BMI 0 and oxygen 97 starts from the empty
         // string and ends up holding only the oxygen part.
         String text;
         if (tranx.getBmi() > 0.0F) {
            int categoryIdWeight = tranx.getCategoryIdWeight();
            float bmi = tranx.getBmi();
            String bmiLabel = resources.getString(R.string.bmi);
            // Passes false for the flag argument where the detailed list passes true, and the
            // glucose and oxygen calls below do the same.
            text = AmountFormatter.formatBmi(categoryIdWeight, bmi, bmiLabel, this.settings, false, this.darkTheme);
         } else {
            text = "";
         }

         if (tranx.getBfp() > 0.0F) {
            // The body fat value and a space are appended, and appendAndBuild receives the unitBfp
            // string resource to finish the text.
            text = ResourceStringConcat.appendAndBuild(resources, R.string.unitBfp, SeparatorBuilder.start(text, ", ").append(TextNumberUtils.formatWithGrouping(tranx.getBfp(), 2)).append(" "));
         }

         if (tranx.getGlucose() > 0.0F) {
            StringBuilder builder = SeparatorBuilder.start(text, ", ");
            int categoryIdGlucose = tranx.getCategoryIdGlucose();
            float glucose = tranx.getGlucose();
            String glucoseLabel = resources.getString(R.string.lbGlucose);
            String glucoseUnit = statsHelper.getGlucoseUnit();
            // Unlike the detailed list, glucose receives its lbGlucose label instead of null.
            text = builder.append(AmountFormatter.formatGlucose(categoryIdGlucose, glucose, glucoseLabel, glucoseUnit, this.settings, false, this.darkTheme)).toString();
         }

         if (tranx.getOxygen() > 0) {
            StringBuilder builder = SeparatorBuilder.start(text, ", ");
            int categoryIdOxygen = tranx.getCategoryIdOxygen();
            int oxygen = tranx.getOxygen();
            String oxygenLabel = resources.getString(R.string.lbOxygen);
            String oxygenUnit = resources.getString(R.string.spo2);
            // Oxygen likewise receives the lbOxygen label, with the spo2 string as its unit.
            text = builder.append(AmountFormatter.formatOxygen(categoryIdOxygen, oxygen, oxygenLabel, oxygenUnit, this.settings, false, this.darkTheme)).toString();
         }

         if (tranx.getTemperature() > 0.0F) {
            text = SeparatorBuilder.start(text, ", ").append(resources.getString(R.string.lbBodyTemperature)).append(" ")
                  .append(TextNumberUtils.formatWithGrouping(tranx.getTemperature(), 2)).append(" ").append(statsHelper.getTemperatureUnit()).toString();
         }

         if (tranx.getFev1() > 0.0F) {
            // FEV1 and HRV append a label and value, then appendAndBuild receives the liters or ms
            // unit resource.
            text = ResourceStringConcat.appendAndBuild(resources, R.string.liters,
                  SeparatorBuilder.start(text, ", ").append(resources.getString(R.string.menuFev1)).append(" ")
                  .append(TextNumberUtils.formatWithGrouping(tranx.getFev1(), 2)).append(" "));
         }

         if (tranx.getHrv() > 0) {
            text = ResourceStringConcat.appendAndBuild(resources, R.string.ms,
                  SeparatorBuilder.start(text, ", ").append(resources.getString(R.string.menuHrv)).append(" ")
                  .append(TextNumberUtils.formatWithGrouping(tranx.getHrv(), 2)).append(" "));
         }

         // The reading's note is never added here, so the line stays empty when no measurement is
         // above zero, and the view is then hidden.
         if (TextUtils.isEmpty(text)) {
            otherText.setVisibility(View.GONE);
         } else {
            otherText.setText(Html.fromHtml(HtmlTextUtils.toHtml(text)));
            otherText.setVisibility(View.VISIBLE);
         }

         holder.timeText.setText(DateFormatter.reformatTime(tranx.getTranxTime(), this.timeFormat));
         // Picked rows get the selection background, and unpicked rows are reset to transparent so
         // a recycled holder loses any earlier highlight.
         if (tranx.isPicked()) {
            itemView.setBackgroundColor(resources.getColor(R.color.selected_background_color));
         } else {
            itemView.setBackgroundColor(resources.getColor(R.color.transparent));
         }

         AppPreferences rangeHelper = this.rangeHelper;
         // Pulse and weight layouts are hidden when their preferences are turned off.
         if (!rangeHelper.isPulseEnabled()) {
            holder.pulseLayout.setVisibility(View.GONE);
         }

         if (!rangeHelper.isWeightEnabled()) {
            holder.weightLayout.setVisibility(View.GONE);
         }
         return;
      }

      // Any data type other than 1 is bound as a date header.
      SimpleRecordAdapter.HeaderHolder header = (SimpleRecordAdapter.HeaderHolder) viewHolder;
      TextView dateText = header.dateText;
      String tranxDate = tranx.getTranxDate();
      // Adding 86400000 ms (one day) to the date's start of day and landing in today means the
      // date is yesterday. Other dates use dateFormat when listType is 40, and dayFormat plus " E"
      // otherwise.
      if (DateMath.isToday(DateMath.startOfDayMillis(tranxDate))) {
         dateText.setText(resources.getText(R.string.today));
      } else if (DateMath.isToday(DateMath.startOfDayMillis(tranxDate) + 86400000L)) {
         // one day after the date is today
         dateText.setText(resources.getText(R.string.lbYesterday));
      } else if (this.listType == 40) {
         dateText.setText(DateFormatter.reformatDate(tranxDate, this.dateFormat));
      } else {
         dateText.setText(DateFormatter.reformatDate(tranxDate, dayFormat + " E"));
      }

      header.systolicText.setText(Html.fromHtml(AmountFormatter.formatSystolic(tranx.getSys(), category, dbHelper, darkTheme)));
      header.diastolicText.setText(Html.fromHtml(AmountFormatter.formatDiastolic(tranx.getDia(), category, dbHelper, darkTheme)));
      // The bar colour is the category the classifier assigns to the header's systolic and
      // diastolic values, blended for the current theme.
      int color = dbHelper.getCategoryColor(dbHelper.classify(tranx.getSys(), tranx.getDia()));
      header.colorBar.setBackgroundColor(ColorUtil.getBlendedColor(color, darkTheme));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      Context context = this.context;
      // Headers use the compact header layout; type 100 uses the shared ad layout, and every other
      // type uses the compact reading layout.
      if (viewType == 0) {
         View view = LayoutInflater.from(context).inflate(R.layout.adapter_record_list_simple_header, group, false);
         return new SimpleRecordAdapter.HeaderHolder(view);
      }
      if (viewType == 100) {
         View view = LayoutInflater.from(context).inflate(R.layout.adapter_record_list_ad, group, false);
         SimpleRecordAdapter.SimpleAdHolder adHolder = new SimpleRecordAdapter.SimpleAdHolder(view);
         FrameLayout adContainer = (FrameLayout) view.findViewById(R.id.adContainerView);
         return adHolder;
      }
      View view = LayoutInflater.from(context).inflate(R.layout.adapter_record_list_simple, group, false);
      SimpleRecordAdapter.SimpleDetailHolder holder = new SimpleRecordAdapter.SimpleDetailHolder(view);
      // Click handlers are attached only to reading rows, so header and ad rows ignore taps.
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // The position is read at click time because holders get rebound. NO_POSITION means
            // the holder has no position yet, and it is skipped so it never indexes the list.
            int position = holder.getBindingAdapterPosition();
            TranxAdapter adapter = SimpleRecordAdapter.this;
            if (adapter.itemClickListener != null && position != RecyclerView.NO_POSITION) {
               Tranx tranx = (Tranx) adapter.items.get(position);
               adapter.itemClickListener.onItemClick(tranx, position);
            }
         }
      });
      // Long clicks go to adapterHelper, and the method always returns true, consuming the event
      // so a plain click does not follow.
      view.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public final boolean onLongClick(View clicked) {
            int position = holder.getBindingAdapterPosition();
            TranxAdapter adapter = SimpleRecordAdapter.this;
            if (adapter.adapterHelper != null && position != RecyclerView.NO_POSITION) {
               Tranx tranx = (Tranx) adapter.items.get(position);
               adapter.adapterHelper.onItemLongClick(tranx, position);
            }
            return true;
         }
      });
      return holder;
   }

   /**
    * The header keeps the colour bar and date; its pressure text views are inherited from
    * BloodPressureViewHolder.
    */
   public static final class HeaderHolder extends TranxAdapter.BloodPressureViewHolder {
      public final View colorBar;
      public final TextView dateText;

      public HeaderHolder(View view) {
         super(view);
         this.colorBar = view.findViewById(R.id.vCategoryColor);
         this.dateText = (TextView) view.findViewById(R.id.tvDate);
      }
   }

   public static final class SimpleAdHolder extends TranxAdapter.BloodPressureViewHolder {
      public SimpleAdHolder(View view) {
         super(view);
      }
   }

   /**
    * Holds only the views the compact row binds, each looked up once in the constructor so binding
    * needs no further searches.
    */
   public static final class SimpleDetailHolder extends TranxAdapter.BloodPressureViewHolder {
      public final LinearLayout weightLayout;
      public final LinearLayout pulseLayout;
      public final TextView pulseText;
      public final TextView weightText;
      public final TextView weightUnitText;
      public final ImageView ignoreIcon;
      public final TextView dateText;
      public final TextView timeText;
      public final TextView otherText;
      public final View dividerView;

      public SimpleDetailHolder(View view) {
         super(view);
         this.weightLayout = (LinearLayout) view.findViewById(R.id.layoutWeight);
         this.pulseLayout = (LinearLayout) view.findViewById(R.id.layoutPulse);
         this.pulseText = (TextView) view.findViewById(R.id.tvPulse);
         this.weightText = (TextView) view.findViewById(R.id.tvWeight);
         this.weightUnitText = (TextView) view.findViewById(R.id.tvWeightUnit);
         this.ignoreIcon = (ImageView) view.findViewById(R.id.ivIgnore);
         this.dateText = (TextView) view.findViewById(R.id.tvDate);
         this.timeText = (TextView) view.findViewById(R.id.tvTime);
         this.otherText = (TextView) view.findViewById(R.id.tvOther);
         this.dividerView = view.findViewById(R.id.vDivider);
      }
   }
}
