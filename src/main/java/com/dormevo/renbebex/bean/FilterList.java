/*
 * Specialises the shared filter for lists without adding instance fields. It adds key string
 * constants for list settings, including has-measurement keys, plus its own CREATOR and a
 * Parcel-based clone(). The parcel format matches FilterChart: the parent block, then the glucose
 * and oxygen category strings again. The Parcel constructor mirrors that after super(in).
 */
package com.dormevo.renbebex.bean;

import android.os.Parcel;

public class FilterList extends Filter {

    /**
     * Key strings for list settings; some values differ from their names (prefCategoryIds holds
     * "prefFilterCategoryIds"), so match on the value.
     */
    public static final String prefCategoryIds = "prefFilterCategoryIds";
    public static final String prefCategoryIdsGlucose = "prefFilterCategoryIdsGlucose";
    public static final String prefCategoryIdsOxygen = "prefFilterCategoryIdsOxygen";
    public static final String prefSiteIds = "prefSiteIds";
    public static final String prefPositionIds = "prefPositionIds";
    public static final String prefTagIds = "prefFilterTagIds";

    public static final String prefTimeMorning = "prefFilterTimeMorning";
    public static final String prefTimeAfternoon = "prefFilterTimeAfternoon";
    public static final String prefTimeNight = "prefFilterTimeNight";
    public static final String prefTimeMidnight = "prefFilterTimeMidnight";

    public static final String prefListMedicationTakenUnknow = "prefListMedicationTakenUnknow";
    public static final String prefListMedicationTakenNo = "prefListMedicationTakenNo";
    public static final String prefListMedicationTakenYes = "prefListMedicationTakenYes";

    public static final String prefListMedicationConfidentUser = "prefListMedicationConfidentUser";
    public static final String prefListMedicationConfidentAuto = "prefListMedicationConfidentAuto";
    public static final String prefListMedicationConfidentNotFound = "prefListMedicationConfidentNotFound";

    /**
     * Keys for the three has-measurement flags, which only this subclass provides keys for.
     */
    public static final String prefListHasWeight = "prefListHasWeight";
    public static final String prefListHasOxygen = "prefListHasOxygen";
    public static final String prefListHasGlucose = "prefListHasGlucose";

    public FilterList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FilterList{" +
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
     * Appends the glucose and oxygen strings after the parent block, which already ends with them.
     * This write and FilterList(Parcel) must change together or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.categoryGlucoseIds);
        dest.writeString(this.categoryOxygenIds);
    }

    /**
     * After super(in) sets both strings from the parent block, these reads take the appended
     * copies and assign the fields again.
     */
    public FilterList(Parcel in) {
        super(in);
        this.categoryGlucoseIds = in.readString();
        this.categoryOxygenIds = in.readString();
    }

    /**
     * Parcel resolves this creator from the class name written by writeValue, so round trips keep
     * the FilterList type.
     */
    public static final Creator<FilterList> CREATOR = new Creator<FilterList>() {
        @Override
        public FilterList createFromParcel(Parcel source) {
            return new FilterList(source);
        }

        @Override
        public FilterList[] newArray(int size) {
            return new FilterList[size];
        }
    };

    /**
     * Same Parcel round trip as the other filters; the copy comes from FilterList(Parcel), and the
     * Parcel is recycled only after reading finishes.
     */
    @Override
    public FilterList clone() {
        Parcel parcel = Parcel.obtain(); //创建一个空包裹对象
        parcel.writeValue(this); //把原对象写入到空包裹中
        parcel.setDataPosition(0); //设置包裹要读取的位置，0表示从这个包裹的开头读取
        FilterList filterCloned = (FilterList) parcel.readValue(FilterList.class.getClassLoader()); //读取包裹中复制的对象，并强制转换为FilterList类型
        parcel.recycle(); //回收包裹以便复用
        return filterCloned;
    }
}
