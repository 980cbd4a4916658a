/*
 * Wraps the HTTP status of a session upload and decides whether it succeeded.
 */
package com.veltevio.sdkf.net;

/**
 * The server's answer to a session upload: any 2xx HTTP status is success.
 */
public class SessionResponse {
    private final int statusCode;

    public SessionResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // For example, 204 is a success, while 304 and 500 are not.
        return statusCode >= 200 && statusCode < 300;
    }
}
