/*
 * Binds blood pressure readings to a RecyclerView in a detailed layout, mixing date header rows
 * and reading rows in one list. getItemViewType passes each Tranx's data type straight through.
 * onCreateViewHolder turns type 0 into a header holder, type 100 into an ad holder and any other
 * type into a detail holder with click handlers, and onBindViewHolder then fills either a reading
 * row or a header. Formatting state such as the date formats, theme, classifier and preferences
 * comes from the TranxAdapter base. Site and position names, the tag map and slot names are set up
 * once in the constructor.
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
import app.bloodpressure.MeasurementSlotManager;
import app.renbebex.util.AmountFormatter;
import app.renbebex.util.HtmlTextUtils;
import app.renbebex.util.TextNumberUtils;
import app.calendar.DateFormatter;
import app.chart.AppPreferences;
import tags.TagFormatter;

import com.dormevo.renbebex.FinanceApp;
import com.dormevo.renbebex.bean.Tranx;
import com.dormevo.health.bean.CategoryBloodPressure;
import com.dormevo.lite.renbebex.R;
import com.dormevo.nonsync.bean.Tag;
import com.dormevo.ui.util.ColorUtil;
import com.google.android.flexbox.FlexboxLayout;
import app.util.ResourceStringConcat;
import app.bloodpressure.SitePositionNames;

import java.util.List;
import java.util.Map;

public final class DetailRecordAdapter extends TranxAdapter {
   /**
    * Turns the site and position ids stored on each reading into the display names shown in the
    * reading row.
    */
   public final SitePositionNames lookup;
   /**
    * Tag map taken from the application instance when the adapter is built; TagFormatter uses it
    * to turn each reading's tag id string into tag views.
    */
   public final Map<String, Tag> tags;
   /**
    * Resolves a reading's measurement slot id to the name shown in the time slot text.
    */
   public final MeasurementSlotManager timeSlots;

   /**
    * listType and groupType are handed to the base class; onBindViewHolder hides the per-row date
    * when groupType is 0 and uses the full date format for headers when listType is 40.
    */
   public DetailRecordAdapter(Context context, List<Tranx> list, int listType, int groupType) {
      super(context, list, listType, groupType);
      this.lookup = new SitePositionNames(context);
      this.tags = FinanceApp.instance.getTagMap();
      this.timeSlots = new MeasurementSlotManager(context);
   }

   @Override
   public final int getItemCount() {
      // Headers and readings live in the same items list, so both count here.
      return this.items.size();
   }

   @Override
   public final int getItemViewType(int position) {
      // The view type is the row's data type, so onCreateViewHolder receives the same value that
      // onBindViewHolder later branches on.
      return ((Tranx) this.items.get(position)).getDataType();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // Base-class fields are copied to locals once so that both the reading branch and the header
      // branch below can share them.
      Tranx tranx = (Tranx) this.items.get(position);
      int dataType = tranx.getDataType();
      String dayFormat = this.dayFormat;
      Resources resources = this.resources;
      BpClassifier dbHelper = this.dbHelper;
      boolean darkTheme = this.darkTheme;
      CategoryBloodPressure category = this.category;
      // data type 1 is a reading row, anything else is a date header
      if (dataType == 1) {
         DetailRecordAdapter.DetailHolder holder = (DetailRecordAdapter.DetailHolder) viewHolder;
         TextView dateText = holder.dateText;
         View dividerView = holder.dividerView;
         // shouldShowDivider comes from the base class and decides, position by position, whether
         // this row draws its divider; both branches set visibility, so a recycled holder is
         // always updated.
         if (this.shouldShowDivider(position)) {
            dividerView.setVisibility(View.VISIBLE);
         } else {
            dividerView.setVisibility(View.GONE);
         }

         // With groupType 0 the row's date line is hidden; any other group type shows the date in
         // dayFormat.
         if (this.groupType == 0) {
            dateText.setVisibility(View.GONE);
         } else {
            dateText.setText(DateFormatter.reformatDate(tranx.getTranxDate(), dayFormat));
         }

         TextView timeSlotText = holder.timeSlotText;
         View itemView = holder.itemView;
         ImageView ignoreIcon = holder.ignoreIcon;
         ImageView afibIcon = holder.afibIcon;
         ImageView arrhythmiaIcon = holder.arrhythmiaIcon;
         TextView noteText = holder.noteText;
         ImageView medicationIcon = holder.medicationIcon;
         timeSlotText.setText(this.timeSlots.getSlotName(tranx.getMeasurementSlotId()));
         // Systolic and diastolic values are formatted as HTML by AmountFormatter from the
         // category, classifier and theme, then parsed with Html.fromHtml so the markup is
         // rendered rather than shown as raw text.
         holder.systolicText.setText(Html.fromHtml(AmountFormatter.formatSystolic(tranx.getSys(), category, dbHelper, darkTheme)));
         holder.diastolicText.setText(Html.fromHtml(AmountFormatter.formatDiastolic(tranx.getDia(), category, dbHelper, darkTheme)));
         // Pulse and weight both go through formatDecimalOrDash with 2 as the second argument.
         holder.pulseText.setText(TextNumberUtils.formatDecimalOrDash(tranx.getPulse(), 2));
         holder.weightText.setText(TextNumberUtils.formatDecimalOrDash(tranx.getWeight(), 2));
         TextView weightUnitText = holder.weightUnitText;
         BpSettings statsHelper = this.statsHelper;
         weightUnitText.setText(statsHelper.getWeightUnit());
         // Each flag icon is set either visible or gone on every bind, so a recycled holder never
         // keeps the icons of the reading it showed before.
         if (tranx.isArrhythmia()) {
            arrhythmiaIcon.setVisibility(View.VISIBLE);
         } else {
            arrhythmiaIcon.setVisibility(View.GONE);
         }

         if (tranx.isAfib()) {
            afibIcon.setVisibility(View.VISIBLE);
         } else {
            afibIcon.setVisibility(View.GONE);
         }

         if (tranx.isIgnoreCalculation()) {
            ignoreIcon.setVisibility(View.VISIBLE);
         } else {
            ignoreIcon.setVisibility(View.GONE);
         }

         AppPreferences rangeHelper = this.rangeHelper;
         // When the preference disables medication context the icon is hidden; otherwise its image
         // is chosen from the reading's medTaken value.
         if (rangeHelper.isMedicationContextDisabled()) {
            medicationIcon.setVisibility(View.GONE);
         } else {
            // 0 = unknown, 1 = not taken, 2 = taken (icon depends on how the last snapshot was made)
            int medTaken = tranx.getMedTaken();
            if (medTaken == 0) {
               medicationIcon.setImageResource(R.drawable.ic_pill_unknown_24);
            } else if (medTaken == 1) {
               medicationIcon.setImageResource(R.drawable.ic_pill_not_taken_24);
            } else if (medTaken == 2) {
               // For medTaken 2, the snapshot type picks the icon: 2 gives the confirmed pill, 1
               // gives the auto pill, and any other value gives the not-found pill. A medTaken
               // outside 0 to 2 sets no image here.
               if (tranx.getLastMedSnapshotType() == 2) {
                  medicationIcon.setImageResource(R.drawable.ic_pill_confirmed_24);
               } else if (tranx.getLastMedSnapshotType() == 1) {
                  medicationIcon.setImageResource(R.drawable.ic_pill_auto_24);
               } else {
                  medicationIcon.setImageResource(R.drawable.ic_pill_not_found_24);
               }
            }
         }

         TextView siteText = holder.siteText;
         int siteId = tranx.getSiteId();
         SitePositionNames lookup = this.lookup;
         // The same lookup object resolves both the site id and the position id.
         siteText.setText(lookup.siteName(siteId));
         holder.positionText.setText(lookup.positionName(tranx.getPositionId()));
         // text gathers the optional extras into one line. Each measurement is added only when its
         // value is above zero, so a zero counts as not recorded, and each addition after the
         // first goes through SeparatorBuilder.start with ", " as the separator. For example, a
         // reading with no BMI but with glucose, temperature and a note starts from the empty
         // string and is built up as the glucose part, then the temperature part, then the note.
         String text;
         if (tranx.getBmi() > 0.0F) {
            int categoryIdWeight = tranx.getCategoryIdWeight();
            float bmi = tranx.getBmi();
            String bmiLabel = resources.getString(R.string.bmi);
            // Passes true for the flag argument, as the glucose and oxygen calls below do; the
            // compact list passes false in the same place.
            text = AmountFormatter.formatBmi(categoryIdWeight, bmi, bmiLabel, this.settings, true, this.darkTheme);
         } else {
            text = "";
         }

         if (tranx.getBfp() > 0.0F) {
            // The body fat value and a trailing space are appended, and
            // ResourceStringConcat.appendAndBuild receives the unitBfp string resource to finish
            // the text.
            text = ResourceStringConcat.appendAndBuild(resources, R.string.unitBfp, SeparatorBuilder.start(text, ", ").append(TextNumberUtils.formatWithGrouping(tranx.getBfp(), 2)).append(" "));
         }

         if (tranx.getGlucose() > 0.0F) {
            StringBuilder builder = SeparatorBuilder.start(text, ", ");
            int categoryIdGlucose = tranx.getCategoryIdGlucose();
            float glucose = tranx.getGlucose();
            String glucoseUnit = statsHelper.getGlucoseUnit();
            // Glucose passes null for the label argument, whereas the compact list passes its
            // glucose label there.
            text = builder.append(AmountFormatter.formatGlucose(categoryIdGlucose, glucose, null, glucoseUnit, this.settings, true, this.darkTheme)).toString();
         }

         if (tranx.getOxygen() > 0) {
            StringBuilder builder = SeparatorBuilder.start(text, ", ");
            int categoryIdOxygen = tranx.getCategoryIdOxygen();
            int oxygen = tranx.getOxygen();
            String oxygenUnit = resources.getString(R.string.spo2);
            // Oxygen also passes null for the label and uses the spo2 string as its unit.
            text = builder.append(AmountFormatter.formatOxygen(categoryIdOxygen, oxygen, null, oxygenUnit, this.settings, true, this.darkTheme)).toString();
         }

         if (tranx.getTemperature() > 0.0F) {
            // Temperature is written out in full here: the label, the value with grouping, and the
            // unit taken from BpSettings.
            text = SeparatorBuilder.start(text, ", ").append(resources.getString(R.string.lbBodyTemperature)).append(" ")
                  .append(TextNumberUtils.formatWithGrouping(tranx.getTemperature(), 2)).append(" ").append(statsHelper.getTemperatureUnit()).toString();
         }

         if (tranx.getFev1() > 0.0F) {
            // FEV1 and HRV follow the bfp pattern: the label and value are appended, and then
            // appendAndBuild receives the unit string resource, liters or ms.
            text = ResourceStringConcat.appendAndBuild(resources, R.string.liters,
                  SeparatorBuilder.start(text, ", ").append(resources.getString(R.string.menuFev1)).append(" ")
                  .append(TextNumberUtils.formatWithGrouping(tranx.getFev1(), 2)).append(" "));
         }

         if (tranx.getHrv() > 0) {
            text = ResourceStringConcat.appendAndBuild(resources, R.string.ms,
                  SeparatorBuilder.start(text, ", ").append(resources.getString(R.string.menuHrv)).append(" ")
                  .append(TextNumberUtils.formatWithGrouping(tranx.getHrv(), 2)).append(" "));
         }

         if (!TextUtils.isEmpty(tranx.getNote())) {
            // The free-text note is appended last, after every measurement.
            text = SeparatorBuilder.start(text, ", ").append(tranx.getNote()).toString();
         }

         // An empty result hides the note view. Otherwise the text passes through
         // HtmlTextUtils.toHtml and Html.fromHtml, so markup produced by the formatters above is
         // rendered.
         if (TextUtils.isEmpty(text)) {
            noteText.setVisibility(View.GONE);
         } else {
            noteText.setText(Html.fromHtml(HtmlTextUtils.toHtml(text)));
            noteText.setVisibility(View.VISIBLE);
         }

         holder.timeText.setText(DateFormatter.reformatTime(tranx.getTranxTime(), this.timeFormat));
         String categoryHtml = AmountFormatter.formatCategory(tranx.getCategoryId(), dbHelper, darkTheme);
         holder.categoryText.setText(Html.fromHtml(categoryHtml));
         // Picked readings get the selection background, and the else branch resets the background
         // to transparent so a recycled holder does not keep the highlight.
         if (tranx.isPicked()) {
            itemView.setBackgroundColor(resources.getColor(R.color.selected_background_color));
         } else {
            itemView.setBackgroundColor(resources.getColor(R.color.transparent));
         }

         FlexboxLayout tagLayout = holder.tagLayout;
         String tagIds = tranx.getTagIds();
         Map<String, Tag> tags = this.tags;
         // TagFormatter fills the flexbox with this reading's tags, using the tag map captured in
         // the constructor.
         TagFormatter.showTags(this.context, tagLayout, tagIds, tags);
         // Pulse and weight layouts are hidden when their preferences are turned off.
         if (!rangeHelper.isPulseEnabled()) {
            holder.pulseLayout.setVisibility(View.GONE);
         }

         if (!rangeHelper.isWeightEnabled()) {
            holder.weightLayout.setVisibility(View.GONE);
         }
         return;
      }

      // Any data type other than 1 reaches this point and is bound as a date header.
      DetailRecordAdapter.HeaderHolder header = (DetailRecordAdapter.HeaderHolder) viewHolder;
      TextView dateText = header.dateText;
      String tranxDate = tranx.getTranxDate();
      // 86400000 ms is 24 × 60 × 60 × 1000, which is one day. So when the date's start-of-day plus
      // one day falls within today, the date is yesterday. Dates that are neither today nor
      // yesterday use the full dateFormat when listType is 40, and dayFormat with " E" appended in
      // every other case.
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
      // The header's systolic and diastolic values are classified into a category, the category is
      // mapped to its colour, and that colour is blended for the current theme before being
      // painted on the bar.
      int color = dbHelper.getCategoryColor(dbHelper.classify(tranx.getSys(), tranx.getDia()));
      header.colorBar.setBackgroundColor(ColorUtil.getBlendedColor(color, darkTheme));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      Context context = this.context;
      // View type 0 builds a header, and 100 builds an ad row from the ad layout; all other types
      // fall through to the detail layout.
      if (viewType == 0) {
         View view = LayoutInflater.from(context).inflate(R.layout.adapter_record_list_header_detail, group, false);
         return new DetailRecordAdapter.HeaderHolder(view);
      }
      if (viewType == 100) {
         View view = LayoutInflater.from(context).inflate(R.layout.adapter_record_list_ad, group, false);
         DetailRecordAdapter.AdHolder adHolder = new DetailRecordAdapter.AdHolder(view);
         FrameLayout adContainer = (FrameLayout) view.findViewById(R.id.adContainerView);
         return adHolder;
      }
      View view = LayoutInflater.from(context).inflate(R.layout.adapter_record_list_detail, group, false);
      DetailRecordAdapter.DetailHolder holder = new DetailRecordAdapter.DetailHolder(view);
      // Only detail rows get click handlers; header and ad holders are returned without them.
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // The position is read on each click because the holder may have been rebound since it
            // was created. It is NO_POSITION while the holder is unbound or awaiting layout,
            // and that value is skipped so it never indexes the list.
            int position = holder.getBindingAdapterPosition();
            TranxAdapter adapter = DetailRecordAdapter.this;
            if (adapter.itemClickListener != null && position != RecyclerView.NO_POSITION) {
               Tranx tranx = (Tranx) adapter.items.get(position);
               adapter.itemClickListener.onItemClick(tranx, position);
            }
         }
      });
      // A long click is forwarded to adapterHelper, and the method returns true in every case,
      // which consumes the event so the normal click does not also fire.
      view.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public final boolean onLongClick(View clicked) {
            int position = holder.getBindingAdapterPosition();
            TranxAdapter adapter = DetailRecordAdapter.this;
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
    * Ad rows need no view references beyond those in the base holder.
    */
   public static final class AdHolder extends TranxAdapter.BloodPressureViewHolder {
      public AdHolder(View view) {
         super(view);
      }
   }

   /**
    * Holds the detail row's views, found once by id in the constructor so that binding does not
    * search the layout again each time.
    */
   public static final class DetailHolder extends TranxAdapter.BloodPressureViewHolder {
      public final LinearLayout weightLayout;
      public final LinearLayout pulseLayout;
      public final TextView pulseText;
      public final TextView weightText;
      public final TextView weightUnitText;
      public final TextView categoryText;
      public final ImageView medicationIcon;
      public final ImageView arrhythmiaIcon;
      public final ImageView afibIcon;
      public final ImageView ignoreIcon;
      public final TextView siteText;
      public final TextView positionText;
      public final TextView dateText;
      public final TextView timeText;
      public final TextView timeSlotText;
      public final TextView noteText;
      public final FlexboxLayout tagLayout;
      public final View dividerView;

      public DetailHolder(View view) {
         super(view);
         this.weightLayout = (LinearLayout) view.findViewById(R.id.layoutWeight);
         this.pulseLayout = (LinearLayout) view.findViewById(R.id.layoutPulse);
         this.pulseText = (TextView) view.findViewById(R.id.tvPulse);
         this.weightText = (TextView) view.findViewById(R.id.tvWeight);
         this.weightUnitText = (TextView) view.findViewById(R.id.tvWeightUnit);
         this.categoryText = (TextView) view.findViewById(R.id.tvCategory);
         this.medicationIcon = (ImageView) view.findViewById(R.id.ivMedicationStatus);
         this.arrhythmiaIcon = (ImageView) view.findViewById(R.id.ivArrhythmia);
         this.afibIcon = (ImageView) view.findViewById(R.id.ivAfib);
         this.ignoreIcon = (ImageView) view.findViewById(R.id.ivIgnore);
         this.siteText = (TextView) view.findViewById(R.id.tvSite);
         this.positionText = (TextView) view.findViewById(R.id.tvPosition);
         this.dateText = (TextView) view.findViewById(R.id.tvDate);
         this.timeText = (TextView) view.findViewById(R.id.tvTime);
         this.timeSlotText = (TextView) view.findViewById(R.id.tvTimeSlot);
         this.noteText = (TextView) view.findViewById(R.id.tvNote);
         this.tagLayout = (FlexboxLayout) view.findViewById(R.id.layoutTag);
         this.dividerView = view.findViewById(R.id.vDivider);
      }
   }

   /**
    * The header holder keeps only the colour bar and date. Its systolic and diastolic text views
    * come from BloodPressureViewHolder, as they do in the detail holder.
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
}
