/*
 * Sends one JSON payload to a URL as a POST request, optionally gzip-compressed. It reduces the
 * result to the HTTP status, which is wrapped in a SessionResponse. Every I/O failure becomes a
 * null return, so callers have no exception to handle.
 */
package com.veltevio.sdkf.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * HTTP POST of a JSON session payload. A null url means the session server, whose address is the
 * system property URL_PROPERTY, or DEFAULT_URL when that is not set.
 */
public class SessionRequest {
    public static final String URL_PROPERTY = "sdkf.session.url";
    public static final String DEFAULT_URL = "http://localhost:8090/sdkf/session";
    /**
     * Applies to both the connect and the read, so a request waits at most about 15 seconds for
     * each.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns null when the server cannot be reached; gzip compresses the body.
     */
    public SessionResponse send(String url, String payload, boolean gzip) {
        if (url == null) {
            // The system property is read on every call, so changing it affects the next send
            // without a restart.
            url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (gzip) {
                // The header is set before getOutputStream, because request properties cannot be
                // changed once the body stream has been opened.
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            OutputStream out = connection.getOutputStream();
            if (gzip) {
                // Only the body is wrapped. The payload is UTF-8 encoded first and then
                // compressed.
                out = new GZIPOutputStream(out);
            }
            out.write(payload.getBytes(StandardCharsets.UTF_8));
            // Closing the stream finishes the gzip data and sends the body, so this has to happen
            // before the response code is read.
            out.close();
            // Any status becomes a response, including 4xx and 5xx, and isSuccess decides what
            // counts as success. Only I/O failures give null.
            return new SessionResponse(connection.getResponseCode());
        } catch (IOException e) {
            // This also catches a malformed URL, which is an IOException, so a bad property value
            // gives null.
            return null;
        } finally {
            if (connection != null) {
                // The connection is released whether the send succeeded or failed.
                connection.disconnect();
            }
        }
    }
}
