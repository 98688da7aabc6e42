package com.dormevo.product.bean;

/**
 * Outcome of a report-server call: status "1" with its data on success, status "0" with a message
 * on failure.
 */
public final class ApiResponse<T> {
    public final String status;
    public final T data;
    public final String message;

    public ApiResponse(String status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> ApiResponse<T> success() {
        return new ApiResponse<>("1", null, null);
    }

    public static <T> ApiResponse<T> success(T data) {
        return new ApiResponse<>("1", data, null);
    }

    public static <T> ApiResponse<T> error(String message) {
        return new ApiResponse<>("0", null, message);
    }

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
