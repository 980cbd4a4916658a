/*
 * Keeps one TCP connection alive in a background loop that runs a pass every 10 ms. While
 * connected, each pass flushes the queue, reads whatever packets are available, and tracks
 * silence. While disconnected, it reconnects when asked. connectTo() parses the address, restarts
 * the loop and requests a reconnect. Connection results are reported as StatusPacket events;
 * received packets are dispatched as ReceivedPacket. Any IOException reports status 1 and closes
 * the socket, and closing flags a reconnect, so the loop keeps retrying until stopped.
 */
package tx.ui;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.LinkedList;

/**
 * This class defines a network client which can be used to send and receive
 * data. The packets are defined by the Packet class.
 */
public final class SocketClient implements Runnable {
	/**
	 * When true, the first connected pass writes a plain-text forwarding header before any packet.
	 */
	private static boolean proxyMode = false;

	/**
	 * Static, so the header is written once per process across all clients, not once per
	 * connection.
	 */
	private static boolean firstHeader = true;
	private LinkedList queue = null;
	private Thread thread = null;
	private String host, serverName;
	private int port;
	private Socket socket;
	private DataInputStream input;
	private DataOutputStream output;
	private boolean running = false;
	private boolean connected = false;
	private boolean needReconnect = false;
	private boolean closed = false;
	private Packet heartbeat = null;

	public SocketClient() {
		queue = new LinkedList();
		// One heartbeat packet with opcode 0xf000 is built here and queued again whenever the idle
		// check needs it.
		heartbeat = Packet.createWithOpcode((short) (0xf000));
	}

	/**
	 * Opens the socket only when not yet connected and returns true only then; if already
	 * connected, it returns false and dispatches nothing. Status is 0 on success, 2 on any
	 * exception and 4 on SecurityException, and a failure closes everything, which flags a retry.
	 */
	private boolean connect(String host, int port, boolean pushStatus) {
		assert host != null && host.length() > 0;

		int ret = -1;
		if (!connected) {
			ret = 0;
			try {
				socket = new Socket(host, port);
				// A read that times out throws SocketTimeoutException, an IOException, which run()
				// treats as a broken connection.
				socket.setSoTimeout(8000);
				input = new DataInputStream(socket.getInputStream());
				output = new DataOutputStream(socket.getOutputStream());
				connected = true;
			} catch (SecurityException e) {
				closeConnection();
				ret = 4;
			} catch (Exception e) {
				closeConnection();
				ret = 2; // unknown network exception
			}

			if (pushStatus) {
				Stage.getInstance().dispatchTouch(new StatusPacket((byte) ret));
			}
		}

		return ret == 0;
	}

	/**
	 * The finally block always drops the streams and clears connected, but the queue clear and the
	 * closed and needReconnect flags happen only when every close succeeds.
	 */
	private void closeConnection() {
		try {
			if (input != null) {
				input.close();
			}

			if (output != null) {
				output.close();
			}

			if (socket != null) {
				socket.close();
			}

			clearQueue();
			needReconnect = true;
			closed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			socket = null;
			input = null;
			output = null;
			connected = false;
		}
	}

	/**
	 * Clears running and joins any live loop, retrying if interrupted, so the old loop has
	 * finished before the new thread starts.
	 */
	public void start() {
		if (thread != null && thread.isAlive()) {
			boolean retry = true;
			running = false;
			while (retry) {
				try {
					thread.join();
					retry = false;
					thread = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		thread = new Thread(this);
		running = true;
		thread.start();
	}

	/**
	 * A bare port such as "9000" takes serverName as host, while "host:9000" gives both. Asking
	 * for the current address only clears the queue; otherwise the loop is stopped, the address
	 * replaced and a new loop started with a reconnect requested. A non-numeric port throws
	 * NumberFormatException.
	 */
	public void connectTo(String url) {
		if (url == null || url.length() < 0) {
			return;
		}
		String host;
		int port;
		String[] comps = url.split(":");
		if (comps.length == 1) {
			host = serverName;
			port = Integer.parseInt(comps[0]);
		} else {
			host = comps[0];
			port = Integer.parseInt(comps[1]);
		}

		if (isConnected()) {
			if (this.host.equals(host) && this.port == port) {
				clearQueue();
				return;
			}
			this.stop();
		}

		setAddress(host, port);
		this.start();
		requestReconnect();
	}

	public void setAddress(String host, int port) {
		closeConnection();
		this.host = host;
		this.port = port;
	}

	/**
	 * The UI thread queues while the loop thread sends, so the queue is used under this object's
	 * lock.
	 */
	public synchronized void enqueue(Packet packet) {
		queue.add(packet);
	}

	public void send(Packet packet) {
		enqueue(packet);
	}

	public void sendPacket(Packet packet) {
		enqueue(packet);
	}

	/**
	 * Closes the session, as stop() does, when it is running.
	 */
	public void disconnect() {
		if (running)
			stop();
	}

	private synchronized Packet nextQueued() {
		return queue.isEmpty() ? null : (Packet) queue.removeFirst();
	}

	public synchronized void clearQueue() {
		queue.clear();
	}

	public void stop() {
		assert running;

		clearQueue();
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isConnected() {
		return running && connected;
	}

	public void requestReconnect() {
		// Acts only while disconnected; the loop then clears closed on one pass and connects on
		// the next.
		if (!connected) {
			closed = true;
			needReconnect = true;
		}
	}

	@Override
	public void run() {
		long lastReceive = System.currentTimeMillis();
		boolean pinged = false;
		Packet packet = null;

		while (running) {
			try {
				if (connected) {
					if (proxyMode && firstHeader) {
						firstHeader = false;
						String tgwHeader = "tgw_l7_forward\r\nHost:" + host
								+ ":" + port + "\r\n\r\n";
						output.writeBytes(tgwHeader);
					}
					Packet outgoing;
					// Every queued packet is written before any reading in the same pass.
					while ((outgoing = nextQueued()) != null) {
						outgoing.write(output);
						output.flush();
						Log.d(this.getClass().getName(), "send packet:"
								+ outgoing);

					}

					boolean rcvFlag = false;
					// Reads only while bytes are available. A fresh packet is created on one
					// iteration and filled from the next; a false result from receive means it is
					// still partial and stays for the next pass.
					while (input.available() > 0) {
						if (packet == null) {
							packet = Packet.create();
						} else {
							if (packet.receive(input) == true) {
								Log.d(this.getClass().getName(), "recive packet:"
										+ packet);
								// Opcode 0xf001 is consumed without dispatch but still resets the
								// idle time.
								if (packet.getOpcode() != (short) (0xf001)) {
									ReceivedPacket event = new ReceivedPacket(
											packet);
									Stage.getInstance().dispatchTouch(event);
								}
								packet = null;
								rcvFlag = true;
								pinged = false;
							} else {
								break;
							}
						}
					}

					if (rcvFlag) {
						lastReceive = System.currentTimeMillis();
					} else {
						long idle = System.currentTimeMillis() - lastReceive;
						// after 30 s of silence send one heartbeat, after 3 min report a break
						if (pinged == false && idle > 1000 * 30)
						{
							// pinged limits this to one heartbeat per silence and is cleared when
							// any packet arrives; past 3 min, status 1 is dispatched on every pass
							// until data arrives.
							pinged = true;
							enqueue(heartbeat);
							pinged = true;
						} else if (idle > 1000 * 60 * 3) {
							Stage.getInstance().dispatchTouch(
									new StatusPacket((byte) 1));
						}
					}
				} else if (closed) {
					closed = false;
				} else if (needReconnect) {
					connect(this.host, this.port, true);
				}

				Thread.sleep(10);
			} catch (IOException e) {
				Stage.getInstance().dispatchTouch(new StatusPacket((byte) 1));
				Log.d(this.getClass().getName(), "NET_CONN_BREAK");

				// Closing sets closed and needReconnect, so the loop reconnects two passes later.
				closeConnection();
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Reached once stop() clears running; the socket is closed on the loop's own thread.
		closeConnection();
	}
}
