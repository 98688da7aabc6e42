// Stand-in for the Google API client (com.google.api.client.googleapis.json.GoogleJsonError): the
// error details of a Google API response. The local Drive stand-in never sends any.
package com.google.api.client.googleapis.json;

import java.util.List;

public class GoogleJsonError {
    private final List<ErrorInfo> errors;

    public GoogleJsonError(List<ErrorInfo> errors) {
        this.errors = errors;
    }

    public final List<ErrorInfo> getErrors() {
        return errors;
    }

    public static class ErrorInfo {
        private final String reason;

        public ErrorInfo(String reason) {
            this.reason = reason;
        }

        public final String getReason() {
            return reason;
        }
    }
}
