/*
 * Mutable bundle of per-region settings: tax, measurement units, date and time choices, first day
 * of week, currency formatting, page size and blood-pressure category type, with a toString for
 * logging. Fields get no values here beyond Java's null, 0 and false, and nothing in this class
 * checks them.
 */
package app.util;

public final class FinanceLocale {
    public String code;
    public float taxRate;
    public String taxName;
    public  boolean priceIncludeTax;

    public String glucoseUnit;
    public String ketonesUnit;
    public String cholesterolUnit;
    public String a1cUnit;
    public String weightUnit;
    public String heightUnit;

    public String dateFormat;
    public boolean timeFormat24;
    public boolean hourFormatHmm;
    public int firstDayOfWeek;
    public int currencyFormat;
    public int decimalPlace;
    public String mileageUnit;
    public String temperatureUnit;
    public String countryCode;
    public boolean isEU;
    public int pageSize;
    public int bpCategoryType;
    public String currencyCode;
    public boolean useWesternDigits;

    @Override
    public String toString() {
        // Prints a fixed sign '$' and a fixed taxType of 0 rather than field values. Leaves out
        // weightUnit, heightUnit, currencyCode and useWesternDigits. Joins countryCode and
        // dateFormat with no comma between them.
        return "FinanceLocale{" +
                "countryCode='" + countryCode + '\'' +
                "dateFormat='" + dateFormat + '\'' +
                ", timeFormat24=" + timeFormat24 +
                ", hourFormatHmm=" + hourFormatHmm +
                ", firstDayOfWeek=" + firstDayOfWeek +
                ", currencyFormat=" + currencyFormat +
                ", decimalPlace=" + decimalPlace +
                ", code='" + code + '\'' +
                ", sign='$'" +
                ", taxRate=" + taxRate +
                ", taxName='" + taxName + '\'' +
                ", taxType=" + 0 +
                ", priceIncludeTax=" + priceIncludeTax +
                ", mileageUnit=" + mileageUnit +
                ", temperatureUnit=" + temperatureUnit +
                ", a1cUnit=" + a1cUnit +
                ", glucoseUnit=" + glucoseUnit +
                ", ketonesUnit=" + ketonesUnit +
                ", cholesterolUnit=" + cholesterolUnit +
                ", isEU=" + isEU +
                ", pageSize=" + pageSize +
                ", bpCategoryType=" + bpCategoryType +
                '}';
    }
}
