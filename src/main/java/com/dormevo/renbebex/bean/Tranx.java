/*
 * Holds one record of readings and their metadata as a mutable bean that Android can pass through
 * a Parcel, alongside a set of string constants used as keys. Fields are filled either through
 * setters or by the Parcel constructor. That constructor reads them back in exactly the order
 * writeToParcel wrote them, after the NonSyncBean part. equals and hashCode cover every field
 * declared here, including the selection flag and the total and count fields, while clone copies
 * the object by a full Parcel round trip through CREATOR. Paired values, such as a reading, a
 * second-unit reading and a preferred unit string, are stored independently, and no method here
 * converts or reconciles them.
 */
package com.dormevo.renbebex.bean;

import app.util.FloatHash;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormevo.nonsync.bean.NonSyncBean;

import java.util.Objects;

/**
 * Every field is mutable and takes part in equals and hashCode, so changing an instance while it
 * sits in a HashSet or serves as a HashMap key leaves it in the wrong bucket; remove it, change
 * it, then add it back.
 */
public class Tranx extends NonSyncBean {

    /**
     * Parcel.readValue looks up this public static field by its name to rebuild a Tranx, and clone
     * depends on that lookup, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Tranx> CREATOR = new Parcelable.Creator<Tranx>() {
        @Override
        public Tranx createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes the NonSyncBean part first and
            // then this class's fields in writeToParcel order.
            return new Tranx(source);
        }

        @Override
        public Tranx[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new Tranx[size];
        }
    };
    /**
     * Wherever these strings are used as keys, the string value is what matches, not the constant
     * name; renaming a constant is harmless, but editing a value stops it matching entries made
     * with the old string.
     */
    public static final String prefTrendBP = "prefTrendBP";
    public static final String prefTrendWeight = "prefTrendWeight";
    public static final String prefTrendGlucose = "prefTrendGlucose";
    public static final String prefTrendOxygen = "prefTrendOxygen";
    public static final String prefTrendBPTemperature = "prefTrendBPTemperature";
    public static final String prefTrendBPWeight = "prefTrendBPWeight";
    public static final String prefTrendBPOxygen = "prefTrendBPOxygen";

    public static final String prefAnalysis = "prefAnalysis";
    public static final String prefRecord = "prefRecord";
    public static final String prefRecordTimeline = "prefRecordTimeline";
    public static final String prefRecordMedication = "prefRecordMedication";
    public static final String prefMedicationSchedule = "prefMedicationSchedule";

    public static final String prefWeightValue = "prefWeightValue";

    public static final String prefCategoryDistribution = "prefCategoryDistribution";
    public static final String prefCategoryDistributionGlucose = "prefCategoryDistributionGlucose";
    public static final String prefCategoryDistributionOxygen = "prefCategoryDistributionOxygen";

    /**
     * prefSiteId, prefPositionId and prefExportPrint hold values with a suffix their names lack,
     * so always refer to the constant rather than retyping its name as a literal.
     */
    public static final String prefSiteId = "prefSiteIdDf";
    public static final String prefPositionId = "prefPositionIdDf";
    public static final String prefTagIds = "prefTagIds";
    public static final String prefExportPrint = "prefExportPrintDf";

    /**
     * Parceled with writeLong and hashed with Long.hashCode, so the full 64-bit range survives a
     * round trip.
     */
    private long id;
    private int profileId;
    private int sys;
    private int dia;
    private int pulse;
    /**
     * weight, weightKg and preferredWeightUnit are three separate fields, as are the height,
     * glucose and temperature groups below; each setter touches only its own field, so whoever
     * sets one must set the others if they are to agree.
     */
    private float weight;
    private float weightKg;
    private String preferredWeightUnit;
    private float heightValue;
    private float heightValueCm;
    private String preferredHeightUnit;
    /**
     * ageValue, oxygen and hrv are ints while most other readings are floats, so fractional values
     * cannot be kept in them.
     */
    private int ageValue;
    private float bmi;
    private float bfp;
    private float glucose;
    private float glucoseMmol;
    private String preferredGlucoseUnit;
    private int oxygen;
    private float temperature;
    private float temperatureC;
    private String preferredTemperatureUnit;
    private float fev1;
    private int hrv;
    private int siteId;
    private int positionId;
    /**
     * note and the other String fields may be null: Parcel.writeString and readString carry null
     * through, and Objects.hashCode gives 0 for null.
     */
    private String note;
    /**
     * Date and time are kept as separate strings; nothing in this class parses or checks their
     * format.
     */
    private String tranxDate;
    private String tranxTime;
    private String tagIds;
    /**
     * The initializers give a new Tranx category defaults of 0, 1, 2 and 0. In the Parcel
     * constructor they run after super(in) and before the body, so the values read from the Parcel
     * replace them.
     */
    private int categoryId = 0;
    private int categoryIdWeight = 1;
    private int categoryIdGlucose = 2;
    private int categoryIdOxygen = 0;
    private int measurementSlotId;
    private boolean arrhythmia;
    private boolean afib;
    private boolean ignoreCalculation;
    /**
     * An int rather than a boolean, so any value can be stored; toString prints it under the label
     * medTakenBefore.
     */
    private int medTaken;
    private String lastMedTime;
    /**
     * Kept apart from lastMedSnapshot, so replacing a snapshot means setting both fields.
     */
    private int lastMedSnapshotType;
    private String lastMedSnapshot;

    /**
     * Selection flag whose accessors are isPicked and setPicked. It counts in equals and hashCode,
     * so a selected record is not equal to an otherwise identical unselected copy.
     */
    private boolean isPicked;
    private int dataType;
    /**
     * Running totals with matching counts. This class only stores them and never divides, so any
     * average formed from a total and its count must guard against a count of zero.
     */
    private int totalSys;
    private int totalDia;
    private int totalPulse;
    private int countSys;
    private int countDia;
    private int countPulse;
    private int totalOxygen;
    private int countOxygen;
    /**
     * Glucose, weight and temperature totals are floats, while the sys, dia, pulse and oxygen
     * totals are ints that wrap silently past Integer.MAX_VALUE.
     */
    private float totalGlucose;
    private int countGlucose;
    private float totalWeight;
    private int countWeight;

    private float totalTemperature;
    private int countTemperature;

    /**
     * Builds an empty record to be filled through setters. Apart from the category defaults,
     * numbers start at zero, flags at false and strings at null, and the object can be parceled or
     * compared without any field being set first.
     */
    public Tranx() {
    }

    /**
     * Compares only the fields declared in Tranx; state held by NonSyncBean, which writeToParcel
     * also writes, does not take part. Because the method is final, no subclass can widen the
     * comparison.
     */
    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        // Because the test is instanceof rather than getClass, an instance of a subclass can equal
        // a plain Tranx.
        if (!(o instanceof Tranx)) return false;
        Tranx tranx = (Tranx) o;
        // Float.compare is used instead of == so that two NaN values count as equal, keeping
        // equality reflexive, and so that 0.0f and -0.0f count as different. String fields go
        // through NonSyncBean.equals.
        return id == tranx.id
                && profileId == tranx.profileId
                && sys == tranx.sys
                && dia == tranx.dia
                && pulse == tranx.pulse
                && Float.compare(weight, tranx.weight) == 0
                && Float.compare(weightKg, tranx.weightKg) == 0
                && Float.compare(heightValue, tranx.heightValue) == 0
                && Float.compare(heightValueCm, tranx.heightValueCm) == 0
                && ageValue == tranx.ageValue
                && Float.compare(bmi, tranx.bmi) == 0
                && Float.compare(bfp, tranx.bfp) == 0
                && Float.compare(glucose, tranx.glucose) == 0
                && Float.compare(glucoseMmol, tranx.glucoseMmol) == 0
                && oxygen == tranx.oxygen
                && Float.compare(temperature, tranx.temperature) == 0
                && Float.compare(temperatureC, tranx.temperatureC) == 0
                && Float.compare(fev1, tranx.fev1) == 0
                && hrv == tranx.hrv
                && siteId == tranx.siteId
                && positionId == tranx.positionId
                && categoryId == tranx.categoryId
                && categoryIdWeight == tranx.categoryIdWeight
                && categoryIdGlucose == tranx.categoryIdGlucose
                && categoryIdOxygen == tranx.categoryIdOxygen
                && measurementSlotId == tranx.measurementSlotId
                && arrhythmia == tranx.arrhythmia
                && afib == tranx.afib
                && ignoreCalculation == tranx.ignoreCalculation
                && medTaken == tranx.medTaken
                && lastMedSnapshotType == tranx.lastMedSnapshotType
                && NonSyncBean.equals(lastMedSnapshot, tranx.lastMedSnapshot)
                && isPicked == tranx.isPicked
                && dataType == tranx.dataType
                && totalSys == tranx.totalSys
                && totalDia == tranx.totalDia
                && totalPulse == tranx.totalPulse
                && countSys == tranx.countSys
                && countDia == tranx.countDia
                && countPulse == tranx.countPulse
                && totalOxygen == tranx.totalOxygen
                && countOxygen == tranx.countOxygen
                && Float.compare(totalGlucose, tranx.totalGlucose) == 0
                && countGlucose == tranx.countGlucose
                && Float.compare(totalWeight, tranx.totalWeight) == 0
                && countWeight == tranx.countWeight
                && Float.compare(totalTemperature, tranx.totalTemperature) == 0
                && countTemperature == tranx.countTemperature
                && NonSyncBean.equals(preferredWeightUnit, tranx.preferredWeightUnit)
                && NonSyncBean.equals(preferredHeightUnit, tranx.preferredHeightUnit)
                && NonSyncBean.equals(preferredGlucoseUnit, tranx.preferredGlucoseUnit)
                && NonSyncBean.equals(preferredTemperatureUnit, tranx.preferredTemperatureUnit)
                && NonSyncBean.equals(note, tranx.note)
                && NonSyncBean.equals(tranxDate, tranx.tranxDate)
                && NonSyncBean.equals(tranxTime, tranx.tranxTime)
                && NonSyncBean.equals(tagIds, tranx.tagIds)
                && NonSyncBean.equals(lastMedTime, tranx.lastMedTime);
    }

    /**
     * Starts from the id's hash and folds in each field in a fixed order with the factor 31,
     * letting int overflow wrap. For example, id 1 and profileId 3 give 1, then 31*1+3 = 34,
     * before sys is added.
     */
    @Override
    public int hashCode() {
        // Long.hashCode xors the upper and lower 32 bits, so id 1 and id 4294967296 both start the
        // chain at 1.
        int _result = Long.hashCode(id);
        _result = 31 * _result + profileId;
        _result = 31 * _result + sys;
        _result = 31 * _result + dia;
        _result = 31 * _result + pulse;
        // Each float goes through FloatHash.step with the running value and 31. At some steps the
        // running value is multiplied by 31 beforehand, and at others it is passed on unchanged.
        _result = FloatHash.step(weight, 31 * _result, 31);
        // The unit string's hash is added straight onto the float step's result without its own 31
        // factor; the same pattern repeats for the height, glucose and temperature units.
        _result = FloatHash.step(weightKg, _result, 31) + Objects.hashCode(preferredWeightUnit);
        _result = FloatHash.step(heightValue, 31 * _result, 31);
        _result = FloatHash.step(heightValueCm, _result, 31) + Objects.hashCode(preferredHeightUnit);
        _result = 31 * _result + ageValue;
        _result = FloatHash.step(bmi, 31 * _result, 31);
        _result = FloatHash.step(bfp, _result, 31);
        _result = FloatHash.step(glucose, _result, 31);
        _result = FloatHash.step(glucoseMmol, _result, 31) + Objects.hashCode(preferredGlucoseUnit);
        _result = 31 * _result + oxygen;
        _result = FloatHash.step(temperature, 31 * _result, 31);
        _result = FloatHash.step(temperatureC, _result, 31) + Objects.hashCode(preferredTemperatureUnit);
        // hrv is added directly to fev1's step, so it gets no separate 31 factor.
        _result = FloatHash.step(fev1, 31 * _result, 31) + hrv;
        _result = 31 * _result + siteId;
        _result = 31 * _result + positionId;
        // A null note contributes 0 here because Objects.hashCode maps null to 0.
        _result = 31 * _result + Objects.hashCode(note);
        _result = 31 * _result + Objects.hashCode(tranxDate);
        _result = 31 * _result + Objects.hashCode(tranxTime);
        _result = 31 * _result + Objects.hashCode(tagIds);
        _result = 31 * _result + categoryId;
        _result = 31 * _result + categoryIdWeight;
        _result = 31 * _result + categoryIdGlucose;
        _result = 31 * _result + categoryIdOxygen;
        _result = 31 * _result + measurementSlotId;
        _result = 31 * _result + Boolean.hashCode(arrhythmia);
        _result = 31 * _result + Boolean.hashCode(afib);
        _result = 31 * _result + Boolean.hashCode(ignoreCalculation);
        _result = 31 * _result + medTaken;
        _result = 31 * _result + Objects.hashCode(lastMedTime);
        _result = 31 * _result + lastMedSnapshotType;
        _result = 31 * _result + Objects.hashCode(lastMedSnapshot);
        _result = 31 * _result + Boolean.hashCode(isPicked);
        _result = 31 * _result + dataType;
        _result = 31 * _result + totalSys;
        _result = 31 * _result + totalDia;
        _result = 31 * _result + totalPulse;
        _result = 31 * _result + countSys;
        _result = 31 * _result + countDia;
        _result = 31 * _result + countPulse;
        _result = 31 * _result + totalOxygen;
        _result = 31 * _result + countOxygen;
        // Each float total is stepped and its int count added in the same statement, so a total
        // and its count enter the hash together.
        _result = FloatHash.step(totalGlucose, 31 * _result, 31) + countGlucose;
        _result = FloatHash.step(totalWeight, 31 * _result, 31) + countWeight;
        _result = FloatHash.step(totalTemperature, 31 * _result, 31) + countTemperature;
        // A field may be left out of this hash without harm, but hashing a field that equals
        // ignores would let equal records hash differently and break HashMap lookups.
        return _result;
    }

    public long getId() {
        return id;
    }

    /**
     * id is among the fields equals compares, so two records with the same id but any other field
     * different are unequal.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getSys() {
        return sys;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Only weight changes here; weightKg, bmi and totalWeight keep their old values.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeightKg() {
        return weightKg;
    }

    public void setWeightKg(float weightKg) {
        this.weightKg = weightKg;
    }

    public String getPreferredWeightUnit() {
        return preferredWeightUnit;
    }

    public void setPreferredWeightUnit(String preferredWeightUnit) {
        this.preferredWeightUnit = preferredWeightUnit;
    }

    public float getHeightValue() {
        return heightValue;
    }

    public void setHeightValue(float heightValue) {
        this.heightValue = heightValue;
    }

    public float getHeightValueCm() {
        return heightValueCm;
    }

    public void setHeightValueCm(float heightValueCm) {
        this.heightValueCm = heightValueCm;
    }

    public String getPreferredHeightUnit() {
        return preferredHeightUnit;
    }

    public void setPreferredHeightUnit(String preferredHeightUnit) {
        this.preferredHeightUnit = preferredHeightUnit;
    }

    public int getAgeValue() {
        return ageValue;
    }

    public void setAgeValue(int ageValue) {
        this.ageValue = ageValue;
    }

    public float getBmi() {
        return bmi;
    }

    /**
     * bmi is stored exactly as given; no method here computes it from weight or height.
     */
    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBfp() {
        return bfp;
    }

    public void setBfp(float bfp) {
        this.bfp = bfp;
    }

    public float getGlucose() {
        return glucose;
    }

    public void setGlucose(float glucose) {
        this.glucose = glucose;
    }

    public float getGlucoseMmol() {
        return glucoseMmol;
    }

    public void setGlucoseMmol(float glucoseMmol) {
        this.glucoseMmol = glucoseMmol;
    }

    public String getPreferredGlucoseUnit() {
        return preferredGlucoseUnit;
    }

    public void setPreferredGlucoseUnit(String preferredGlucoseUnit) {
        this.preferredGlucoseUnit = preferredGlucoseUnit;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperatureC() {
        return temperatureC;
    }

    public void setTemperatureC(float temperatureC) {
        this.temperatureC = temperatureC;
    }

    public String getPreferredTemperatureUnit() {
        return preferredTemperatureUnit;
    }

    public void setPreferredTemperatureUnit(String preferredTemperatureUnit) {
        this.preferredTemperatureUnit = preferredTemperatureUnit;
    }

    public float getFev1() {
        return fev1;
    }

    public void setFev1(float fev1) {
        this.fev1 = fev1;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTranxDate() {
        return tranxDate;
    }

    /**
     * Stored without parsing or validation.
     */
    public void setTranxDate(String tranxDate) {
        this.tranxDate = tranxDate;
    }

    public String getTranxTime() {
        return tranxTime;
    }

    public void setTranxTime(String tranxTime) {
        this.tranxTime = tranxTime;
    }

    public int getCountGlucose() {
        return countGlucose;
    }

    /**
     * Sets only the count; totalGlucose is set separately, so the two should be updated together
     * if they are to describe the same readings.
     */
    public void setCountGlucose(int countGlucose) {
        this.countGlucose = countGlucose;
    }

    public int getCountOxygen() {
        return countOxygen;
    }

    public void setCountOxygen(int countOxygen) {
        this.countOxygen = countOxygen;
    }

    public int getCountDia() {
        return countDia;
    }

    public void setCountDia(int countDia) {
        this.countDia = countDia;
    }

    public int getCountPulse() {
        return countPulse;
    }

    public void setCountPulse(int countPulse) {
        this.countPulse = countPulse;
    }

    public int getCountSys() {
        return countSys;
    }

    public void setCountSys(int countSys) {
        this.countSys = countSys;
    }

    public int getCountWeight() {
        return countWeight;
    }

    public void setCountWeight(int countWeight) {
        this.countWeight = countWeight;
    }

    public int getCountTemperature() {
        return countTemperature;
    }

    public void setCountTemperature(int countTemperature) {
        this.countTemperature = countTemperature;
    }

    public int getCategoryIdWeight() {
        return categoryIdWeight;
    }

    public void setCategoryIdWeight(int categoryIdWeight) {
        this.categoryIdWeight = categoryIdWeight;
    }

    public int getCategoryIdGlucose() {
        return categoryIdGlucose;
    }

    public void setCategoryIdGlucose(int categoryIdGlucose) {
        this.categoryIdGlucose = categoryIdGlucose;
    }

    public int getCategoryIdOxygen() {
        return categoryIdOxygen;
    }

    public void setCategoryIdOxygen(int categoryIdOxygen) {
        this.categoryIdOxygen = categoryIdOxygen;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Replaces the default of 0 that the field initializer gives a new record.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isPicked() {
        return isPicked;
    }

    /**
     * Changing this flag on a record held in a HashSet changes its hash, as the class comment
     * explains.
     */
    public void setPicked(boolean picked) {
        isPicked = picked;
    }

    public int getTotalSys() {
        return totalSys;
    }

    /**
     * The total is an int, so large sums overflow without an error.
     */
    public void setTotalSys(int totalSys) {
        this.totalSys = totalSys;
    }

    public int getTotalDia() {
        return totalDia;
    }

    public void setTotalDia(int totalDia) {
        this.totalDia = totalDia;
    }

    public int getTotalPulse() {
        return totalPulse;
    }

    public void setTotalPulse(int totalPulse) {
        this.totalPulse = totalPulse;
    }

    public int getTotalOxygen() {
        return totalOxygen;
    }

    public void setTotalOxygen(int totalOxygen) {
        this.totalOxygen = totalOxygen;
    }

    public float getTotalGlucose() {
        return totalGlucose;
    }

    public void setTotalGlucose(float totalGlucose) {
        this.totalGlucose = totalGlucose;
    }

    public float getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(float totalWeight) {
        this.totalWeight = totalWeight;
    }

    public float getTotalTemperature() {
        return totalTemperature;
    }

    public void setTotalTemperature(float totalTemperature) {
        this.totalTemperature = totalTemperature;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Any int is accepted; this class checks no range.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getTagIds() {
        return tagIds;
    }

    /**
     * Stored as one string; splitting it into separate ids happens outside this class.
     */
    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public int getMeasurementSlotId() {
        return measurementSlotId;
    }

    public void setMeasurementSlotId(int measurementSlotId) {
        this.measurementSlotId = measurementSlotId;
    }

    public boolean isArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(boolean arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public boolean isAfib() {
        return afib;
    }

    public void setAfib(boolean afib) {
        this.afib = afib;
    }

    public boolean isIgnoreCalculation() {
        return ignoreCalculation;
    }

    public void setIgnoreCalculation(boolean ignoreCalculation) {
        this.ignoreCalculation = ignoreCalculation;
    }

    public int getMedTaken() {
        return medTaken;
    }

    /**
     * Parceled with writeInt, so every int value round-trips unchanged.
     */
    public void setMedTaken(int medTaken) {
        this.medTaken = medTaken;
    }

    public String getLastMedTime() {
        return lastMedTime;
    }

    public void setLastMedTime(String lastMedTime) {
        this.lastMedTime = lastMedTime;
    }

    public int getLastMedSnapshotType() {
        return lastMedSnapshotType;
    }

    public void setLastMedSnapshotType(int lastMedSnapshotType) {
        this.lastMedSnapshotType = lastMedSnapshotType;
    }

    public String getLastMedSnapshot() {
        return lastMedSnapshot;
    }

    /**
     * Does not touch lastMedSnapshotType.
     */
    public void setLastMedSnapshot(String lastMedSnapshot) {
        this.lastMedSnapshot = lastMedSnapshot;
    }

    /**
     * Returns 0 because no field here is a file descriptor; Parcelable expects a nonzero mask only
     * when the contents include one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the NonSyncBean part first, then every field declared here in a fixed order that the
     * Parcel constructor reads back in the same order. Parcel data carries no field names, so
     * adding, removing or reordering a write without the same change in the constructor shifts
     * every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeInt(profileId);
        dest.writeInt(sys);
        dest.writeInt(dia);
        dest.writeInt(pulse);
        dest.writeFloat(weight);
        dest.writeFloat(weightKg);
        // writeString accepts null and readString returns null for it, so unset unit strings
        // survive the round trip.
        dest.writeString(preferredWeightUnit);
        dest.writeFloat(heightValue);
        dest.writeFloat(heightValueCm);
        dest.writeString(preferredHeightUnit);
        dest.writeInt(ageValue);
        dest.writeFloat(bmi);
        dest.writeFloat(bfp);
        dest.writeFloat(glucose);
        dest.writeFloat(glucoseMmol);
        dest.writeString(preferredGlucoseUnit);
        dest.writeInt(oxygen);
        dest.writeFloat(temperature);
        dest.writeFloat(temperatureC);
        dest.writeString(preferredTemperatureUnit);
        dest.writeFloat(fev1);
        dest.writeInt(hrv);
        dest.writeInt(siteId);
        dest.writeInt(positionId);
        dest.writeString(note);
        dest.writeString(tranxDate);
        dest.writeString(tranxTime);
        dest.writeString(tagIds);
        dest.writeInt(categoryId);
        dest.writeInt(categoryIdWeight);
        dest.writeInt(categoryIdGlucose);
        dest.writeInt(categoryIdOxygen);
        dest.writeInt(measurementSlotId);
        // Booleans travel as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte(arrhythmia ? (byte) 1 : (byte) 0);
        dest.writeByte(afib ? (byte) 1 : (byte) 0);
        dest.writeByte(ignoreCalculation ? (byte) 1 : (byte) 0);
        dest.writeInt(medTaken);
        dest.writeString(lastMedTime);
        dest.writeInt(lastMedSnapshotType);
        dest.writeString(lastMedSnapshot);
        // isPicked is parceled too, so a selection survives clone.
        dest.writeByte(isPicked ? (byte) 1 : (byte) 0);
        dest.writeInt(dataType);
        dest.writeInt(totalSys);
        dest.writeInt(totalDia);
        dest.writeInt(totalPulse);
        dest.writeInt(countSys);
        dest.writeInt(countDia);
        dest.writeInt(countPulse);
        dest.writeInt(totalOxygen);
        dest.writeInt(countOxygen);
        dest.writeFloat(totalGlucose);
        dest.writeInt(countGlucose);
        dest.writeFloat(totalWeight);
        dest.writeInt(countWeight);
        dest.writeFloat(totalTemperature);
        dest.writeInt(countTemperature);
    }

    /**
     * Mirrors writeToParcel. super(in) consumes the NonSyncBean part first, so the read position
     * is at id when this body begins.
     */
    public Tranx(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.profileId = in.readInt();
        this.sys = in.readInt();
        this.dia = in.readInt();
        this.pulse = in.readInt();
        this.weight = in.readFloat();
        this.weightKg = in.readFloat();
        this.preferredWeightUnit = in.readString();
        this.heightValue = in.readFloat();
        this.heightValueCm = in.readFloat();
        this.preferredHeightUnit = in.readString();
        this.ageValue = in.readInt();
        this.bmi = in.readFloat();
        this.bfp = in.readFloat();
        this.glucose = in.readFloat();
        this.glucoseMmol = in.readFloat();
        this.preferredGlucoseUnit = in.readString();
        this.oxygen = in.readInt();
        this.temperature = in.readFloat();
        this.temperatureC = in.readFloat();
        this.preferredTemperatureUnit = in.readString();
        this.fev1 = in.readFloat();
        this.hrv = in.readInt();
        this.siteId = in.readInt();
        this.positionId = in.readInt();
        this.note = in.readString();
        this.tranxDate = in.readString();
        this.tranxTime = in.readString();
        this.tagIds = in.readString();
        this.categoryId = in.readInt();
        this.categoryIdWeight = in.readInt();
        this.categoryIdGlucose = in.readInt();
        this.categoryIdOxygen = in.readInt();
        this.measurementSlotId = in.readInt();
        this.arrhythmia = in.readByte() != 0;
        this.afib = in.readByte() != 0;
        this.ignoreCalculation = in.readByte() != 0;
        this.medTaken = in.readInt();
        this.lastMedTime = in.readString();
        this.lastMedSnapshotType = in.readInt();
        this.lastMedSnapshot = in.readString();
        this.isPicked = in.readByte() != 0;
        this.dataType = in.readInt();
        this.totalSys = in.readInt();
        this.totalDia = in.readInt();
        this.totalPulse = in.readInt();
        this.countSys = in.readInt();
        this.countDia = in.readInt();
        this.countPulse = in.readInt();
        this.totalOxygen = in.readInt();
        this.countOxygen = in.readInt();
        this.totalGlucose = in.readFloat();
        this.countGlucose = in.readInt();
        this.totalWeight = in.readFloat();
        this.countWeight = in.readInt();
        this.totalTemperature = in.readFloat();
        this.countTemperature = in.readInt();
    }

    /**
     * Builds a debug string listing every field declared here. Most strings are wrapped in single
     * quotes, so a null prints as 'null', but lastMedSnapshot is printed unquoted, and medTaken
     * appears under the label medTakenBefore, which log searches must use.
     */
    @Override
    public String toString() {
        return "Tranx{" +
                "id=" + id +
                ", profileId=" + profileId +
                ", sys=" + sys +
                ", dia=" + dia +
                ", pulse=" + pulse +
                ", weight=" + weight +
                ", weightKg=" + weightKg +
                ", preferredWeightUnit='" + preferredWeightUnit + '\'' +
                ", heightValue=" + heightValue +
                ", heightValueCm=" + heightValueCm +
                ", preferredHeightUnit='" + preferredHeightUnit + '\'' +
                ", ageValue=" + ageValue +
                ", bmi=" + bmi +
                ", bfp=" + bfp +
                ", glucose=" + glucose +
                ", glucoseMmol=" + glucoseMmol +
                ", preferredGlucoseUnit='" + preferredGlucoseUnit + '\'' +
                ", oxygen=" + oxygen +
                ", temperature=" + temperature +
                ", temperatureC=" + temperatureC +
                ", preferredTemperatureUnit='" + preferredTemperatureUnit + '\'' +
                ", fev1=" + fev1 +
                ", hrv=" + hrv +
                ", siteId=" + siteId +
                ", positionId=" + positionId +
                ", note='" + note + '\'' +
                ", tranxDate='" + tranxDate + '\'' +
                ", tranxTime='" + tranxTime + '\'' +
                ", tagIds='" + tagIds + '\'' +
                ", categoryId=" + categoryId +
                ", categoryIdWeight=" + categoryIdWeight +
                ", categoryIdGlucose=" + categoryIdGlucose +
                ", categoryIdOxygen=" + categoryIdOxygen +
                ", measurementSlotId=" + measurementSlotId +
                ", arrhythmia=" + arrhythmia +
                ", afib=" + afib +
                ", ignoreCalculation=" + ignoreCalculation +
                ", medTakenBefore=" + medTaken +
                ", lastMedTime='" + lastMedTime + '\'' +
                ", lastMedSnapshotType=" + lastMedSnapshotType +
                ", lastMedSnapshot=" + lastMedSnapshot +
                ", isPicked=" + isPicked +
                ", dataType=" + dataType +
                ", totalSys=" + totalSys +
                ", totalDia=" + totalDia +
                ", totalPulse=" + totalPulse +
                ", countSys=" + countSys +
                ", countDia=" + countDia +
                ", countPulse=" + countPulse +
                ", totalOxygen=" + totalOxygen +
                ", countOxygen=" + countOxygen +
                ", totalGlucose=" + totalGlucose +
                ", countGlucose=" + countGlucose +
                ", totalWeight=" + totalWeight +
                ", countWeight=" + countWeight +
                ", totalTemperature=" + totalTemperature +
                ", countTemperature=" + countTemperature +
                '}';
    }

    /**
     * Copies by writing this object into a fresh Parcel and reading it back, so the copy gets
     * every parceled field, including the NonSyncBean part, without calling Object.clone.
     */
    @Override
    public Tranx clone() {
        // Parcel.obtain takes a Parcel from Android's pool, and it must be handed back with
        // recycle once reading is done.
        Parcel parcel = Parcel.obtain();
        // writeValue records the class name with the data so that readValue can find CREATOR
        // through the given class loader.
        parcel.writeValue(this);
        // Rewinds to the start; without this, readValue would begin at the end of the data just
        // written.
        parcel.setDataPosition(0);
        // The cast holds because the value written was this Tranx.
        Tranx clone = (Tranx) parcel.readValue(Tranx.class.getClassLoader());
        // Recycling comes after readValue because the copy's fields have already been read out;
        // the Parcel must not be used after this line.
        parcel.recycle();
        return clone;
    }
}
