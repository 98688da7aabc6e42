// Stand-in for the Google API client (com.google.api.client.googleapis.json.GoogleJsonResponseException):
// a failed Google API call with its error details.
package com.google.api.client.googleapis.json;

import java.io.IOException;

public class GoogleJsonResponseException extends IOException {
    private final GoogleJsonError details;

    public GoogleJsonResponseException(String message, GoogleJsonError details) {
        super(message);
        this.details = details;
    }

    public final GoogleJsonError getDetails() {
        return details;
    }
}
