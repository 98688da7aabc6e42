/*
 * Holds a currency's code, sign, description and default flag, and lets Android pass it between
 * components as a Parcel. writeToParcel stores the three strings and then the flag as one byte;
 * the Parcel constructor reads them back in that same order, and CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.dormevo.finance.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Currency implements Parcelable {

    private String code;
    private String sign;
    private String desc;


    private boolean isDefault;

    public Currency() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        return "Currency [code=" + code + ", sign=" + sign + ", desc=" + desc + ", isDefault=" + isDefault + "]";
    }

    /**
     * Reads must match the write order of three strings and then one byte, or fields shift; any
     * nonzero byte becomes true.
     */
    protected Currency(Parcel in) {
        code = in.readString();
        sign = in.readString();
        desc = in.readString();
        isDefault = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(sign);
        dest.writeString(desc);
        dest.writeByte((byte) (isDefault ? 0x01 : 0x00));
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Raw Creator, so the overrides return Object and delegate to the typed helpers.
     */
    public static final Creator<Currency> CREATOR = new Creator() {
        public Currency parseCurrency(Parcel parcel) {
            return new Currency(parcel);
        }

        // Elements start as null.
        public Currency[] buildCurrencyArray(int size) {
            return new Currency[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseCurrency(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.buildCurrencyArray(size);
        }
    };
}
