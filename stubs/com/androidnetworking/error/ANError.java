/*
 * Stand-in for Fast Android Networking's ANError (com.amitshekhar.android:android-networking, not
 * served here): why a request failed, as its message (no connection, an HTTP error code with the
 * answer's body, or an answer that does not parse).
 */
package com.androidnetworking.error;

/**
 * Keeps only a message and a cause, whereas the library's ANError also gives getErrorCode,
 * getErrorBody and getErrorDetail.
 */
public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        return getCause() == null ? super.toString() : super.toString() + " (" + getCause() + ")";
    }
}
