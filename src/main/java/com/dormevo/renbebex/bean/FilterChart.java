/*
 * Specialises the shared filter for charts without adding instance fields. It adds key string
 * constants for chart and compare settings, its own CREATOR, and a clone() that copies through a
 * Parcel. Its parcel format is the parent block followed by the glucose and oxygen category
 * strings a second time. The Parcel constructor reads that same extra pair after super(in).
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;

public class FilterChart extends Filter {

    /**
     * Key strings for chart settings; several values differ from their constant names
     * (prefChartCategoryIds holds "prefChartFilterCategoryIds"), so search by value, not by name.
     */
    public static final String prefChartCategoryIds = "prefChartFilterCategoryIds";
    public static final String prefChartCategoryIdsGlucose = "prefChartFilterCategoryIdsGlucose";
    public static final String prefChartCategoryIdsOxygen = "prefChartFilterCategoryIdsOxygen";
    public static final String prefChartSiteIds = "prefChartSiteIds";
    public static final String prefChartPositionIds = "prefChartPositionIds";
    public static final String prefChartTagIds = "prefChartFilterTagIds";

    /**
     * Matching key strings for the compare settings, following the same name/value pattern as the
     * chart keys above.
     */
    public static final String prefCompareCategoryIds = "prefCompareFilterCategoryIds";
    public static final String prefCompareCategoryIdsGlucose = "prefCompareFilterCategoryIdsGlucose";
    public static final String prefCompareCategoryIdsOxygen = "prefCompareFilterCategoryIdsOxygen";
    public static final String prefCompareSiteIds = "prefCompareSiteIds";
    public static final String prefComparePositionIds = "prefComparePositionIds";
    public static final String prefCompareTagIds = "prefCompareFilterTagIds";

    public static final String prefChartMedicationTakenUnknow = "prefChartMedicationTakenUnknow";
    public static final String prefChartMedicationTakenNo = "prefChartMedicationTakenNo";
    public static final String prefChartMedicationTakenYes = "prefChartMedicationTakenYes";

    public static final String prefChartMedicationConfidentUser = "prefChartMedicationConfidentUser";
    public static final String prefChartMedicationConfidentAuto = "prefChartMedicationConfidentAuto";
    public static final String prefChartMedicationConfidentNotFound = "prefChartMedicationConfidentNotFound";

    public FilterChart() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FilterChart{" +
                "categoryIds='" + categoryIds + '\'' +
                ", siteIds='" + siteIds + '\'' +
                ", positionIds='" + positionIds + '\'' +
                ", tagIds='" + tagIds + '\'' +
                ", isMorning=" + isMorning +
                ", isAfternoon=" + isAfternoon +
                ", isNight=" + isNight +
                ", isMidnight=" + isMidnight +
                ", categoryGlucoseIds='" + categoryGlucoseIds + '\'' +
                ", categoryOxygenIds='" + categoryOxygenIds + '\'' +
                '}';
    }

    /**
     * The parent already ended its block with categoryGlucoseIds and categoryOxygenIds. These
     * lines append the pair again, so the stream carries each string twice, and
     * FilterChart(Parcel) must read both copies in this position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.categoryGlucoseIds);
        dest.writeString(this.categoryOxygenIds);
    }

    /**
     * super(in) has already set both strings from the parent block; these reads consume the
     * appended copies and assign the fields again.
     */
    public FilterChart(Parcel in) {
        super(in);
        this.categoryGlucoseIds = in.readString();
        this.categoryOxygenIds = in.readString();
    }

    /**
     * Found by Parcel from the class name in the stream, so writeValue/readValue of a FilterChart
     * yields a FilterChart.
     */
    public static final Creator<FilterChart> CREATOR = new Creator<FilterChart>() {
        @Override
        public FilterChart createFromParcel(Parcel source) {
            return new FilterChart(source);
        }

        @Override
        public FilterChart[] newArray(int size) {
            return new FilterChart[size];
        }
    };

    /**
     * Copies through a Parcel: writeValue stores the class name, readValue rebuilds the object
     * through FilterChart.CREATOR, and the cast holds because that creator only returns
     * FilterChart.
     */
    @Override
    public FilterChart clone(){
        Parcel parcel = Parcel.obtain(); //创建一个空包裹对象
        parcel.writeValue(this); //把原对象写入到空包裹中
        parcel.setDataPosition(0); //设置包裹要读取的位置，0表示从这个包裹的开头读取
        FilterChart filterCloned = (FilterChart) parcel.readValue(FilterChart.class.getClassLoader()); //读取包裹中复制的对象，并强制转换为FilterChart类型
        parcel.recycle(); //回收包裹以便复用
        return filterCloned;
    }
}
