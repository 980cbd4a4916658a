// Stand-in for the session upload server of com.veltevio.sdkf (SessionRequest posts there), which
// can't be had: an HTTP server on this machine's loopback, on a free port.
package com.veltevio.sdkf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Records every POSTed body and answers 200 when accepting (the start) or 403 after
 * setAccepting(false).
 */
public class SessionUploadServer implements HttpHandler {
    private final HttpServer server;
    private final List<String> received = new ArrayList<String>();
    private volatile boolean accepting = true;

    public SessionUploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/session", this);
        server.start();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/session";
    }

    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    public synchronized List<String> getReceived() {
        return new ArrayList<String>(received);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        synchronized (this) {
            received.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(accepting ? 200 : 403, -1);
        exchange.close();
    }
}
