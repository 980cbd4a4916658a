/*
 * Stand-in for the game's servers, which can't be had here (see README, "Stand-ins"): the login
 * server over HTTP (a POST of one frame, answered by the frames it is handed) and the game server
 * over TCP (frames both ways; the heartbeat 0xF000 is answered with 0xF001). It records what the
 * client sends and sends what it is handed; it has no game logic of its own.
 */
package com.game.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GameServerStandIn {
	/** One frame: the 14-byte header, then (when present) a u16 body length and the body. */
	public static final class Frame {
		public final byte[] bytes;

		Frame(byte[] bytes) {
			this.bytes = bytes;
		}

		public int opcode() {
			return ((bytes[8] & 0xFF) << 8) | (bytes[9] & 0xFF);
		}

		/** The int at offset 10 (the account or role id the client puts there). */
		public int arg() {
			return ((bytes[10] & 0xFF) << 24) | ((bytes[11] & 0xFF) << 16) | ((bytes[12] & 0xFF) << 8) | (bytes[13] & 0xFF);
		}

		/** The record bytes after the body length, or an empty array for a 14-byte frame. */
		public byte[] body() {
			if (bytes.length < 16)
				return new byte[0];
			byte[] b = new byte[bytes.length - 16];
			System.arraycopy(bytes, 16, b, 0, b.length);
			return b;
		}
	}

	/** Builds a frame from an opcode and a record body (null for none). */
	public static byte[] frame(int opcode, byte[] body) {
		int len = 14 + (body == null ? 0 : 2 + body.length);
		byte[] f = new byte[len];
		f[0] = (byte) (len >> 8);
		f[1] = (byte) len;
		f[8] = (byte) (opcode >> 8);
		f[9] = (byte) opcode;
		if (body != null) {
			f[14] = (byte) (body.length >> 8);
			f[15] = (byte) body.length;
			System.arraycopy(body, 0, f, 16, body.length);
		}
		return f;
	}

	private final HttpServer http;
	private final ServerSocket tcp;
	private final List<Frame> received = new ArrayList<Frame>();
	private final LinkedList<byte[]> httpReplies = new LinkedList<byte[]>();
	private int httpStatus = 200;
	private Socket client;
	private OutputStream clientOut;
	private volatile boolean closed;

	/** Listens on this machine: HTTP on httpPort, TCP on tcpPort (at most 32767: the client reads it as a short). */
	public GameServerStandIn(int httpPort, int tcpPort) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		http.createContext("/", exchange -> {
			Frame request = readFrame(exchange.getRequestBody());
			if (request != null)
				record(request);
			byte[] reply;
			int status;
			synchronized (this) {
				status = httpStatus;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (status == 200)
					while (!httpReplies.isEmpty())
						out.write(httpReplies.removeFirst());
				reply = out.toByteArray();
			}
			exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
			if (reply.length > 0)
				exchange.getResponseBody().write(reply);
			exchange.close();
		});
		http.start();
		tcp = new ServerSocket();
		tcp.setReuseAddress(true);
		tcp.bind(new InetSocketAddress(local, tcpPort), 5);
		Thread acceptor = new Thread(this::acceptLoop, "stand-in game server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	/** Frames to answer the next login-server POST with (all of them, concatenated). */
	public synchronized void replyHttp(byte[]... frames) {
		for (byte[] f : frames)
			httpReplies.add(f);
	}

	/** The HTTP status the login server answers with (anything but 200: the client can't connect). */
	public synchronized void setHttpStatus(int status) {
		httpStatus = status;
	}

	/** Sends frames to the connected game client. */
	public synchronized void send(byte[]... frames) throws IOException {
		if (clientOut == null)
			throw new IOException("no client connected");
		for (byte[] f : frames)
			clientOut.write(f);
		clientOut.flush();
	}

	/** Resets the game client's connection, as a broken network would: its next write fails. */
	public synchronized void dropClient() throws IOException {
		if (client != null) {
			client.setSoLinger(true, 0);
			client.close();
		}
		client = null;
		clientOut = null;
	}

	public synchronized boolean hasClient() {
		return clientOut != null;
	}

	/** Everything the client has sent so far, in order (heartbeats included). */
	public synchronized List<Frame> received() {
		return new ArrayList<Frame>(received);
	}

	/** Waits up to timeoutMs for a frame with this opcode that the client sent, or returns null. */
	public Frame await(int opcode, long timeoutMs) throws InterruptedException {
		return await(opcode, 1, timeoutMs);
	}

	/** Waits up to timeoutMs for the n-th frame (from 1) with this opcode that the client sent, or returns null. */
	public synchronized Frame await(int opcode, int n, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			int seen = 0;
			for (Frame f : received)
				if (f.opcode() == opcode && ++seen == n)
					return f;
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return null;
			wait(left);
		}
	}

	public void close() throws IOException {
		closed = true;
		http.stop(0);
		tcp.close();
		dropClient();
	}

	private synchronized void record(Frame f) {
		received.add(f);
		notifyAll();
	}

	private void acceptLoop() {
		while (!closed) {
			try {
				Socket s = tcp.accept();
				synchronized (this) {
					client = s;
					clientOut = s.getOutputStream();
				}
				Thread reader = new Thread(() -> readLoop(s), "stand-in game server client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void readLoop(Socket s) {
		try {
			InputStream in = s.getInputStream();
			Frame f;
			while ((f = readFrame(in)) != null) {
				record(f);
				if (f.opcode() == 0xF000) {
					synchronized (this) {
						if (clientOut != null && client == s) {
							clientOut.write(frame(0xF001, null));
							clientOut.flush();
						}
					}
				}
			}
		} catch (IOException e) {
			// connection closed
		}
	}

	/** Reads one frame: u16 total length, then the rest; a proxy header (tgw_...\r\n\r\n) is skipped. */
	private static Frame readFrame(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		int b0 = din.read();
		if (b0 < 0)
			return null;
		if (b0 == 't') {
			int matched = 0;
			while (matched < 4) {
				int c = din.read();
				if (c < 0)
					return null;
				matched = (c == "\r\n\r\n".charAt(matched)) ? matched + 1 : (c == '\r' ? 1 : 0);
			}
			b0 = din.read();
		}
		int len = (b0 << 8) | din.readUnsignedByte();
		if (len < 14)
			throw new IOException("frame shorter than its header: " + len);
		byte[] bytes = new byte[len];
		bytes[0] = (byte) b0;
		bytes[1] = (byte) len;
		din.readFully(bytes, 2, len - 2);
		return new Frame(bytes);
	}
}
