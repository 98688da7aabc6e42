/*
 * A checked exception whose toString reports its errorMessage field under the label
 * APINotSupportedException.
 */
package com.dormevo.product.util;

public class PDFUtil$APINotSupportedException extends Exception {
    private String errorMessage;

    @Override
    public String toString() {
        return "APINotSupportedException{mErrorMessage='" + errorMessage + '\'' + '}';
    }
}
