package tx.ui;

import java.util.LinkedList;

/**
 * HTTP sender. Packets queue up and one worker thread drains them in order.
 */
public class PacketSender {
	private static PacketSender instance = null;
	LinkedList queue = null;
	private Thread thread = null;
	byte[] buffer = new byte[1024];
	String url = null;

	public static PacketSender getInstance() {
		if (instance == null) {
			instance = new PacketSender();
		}
		return instance;
	}

	public PacketSender() {
		queue = new LinkedList();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public synchronized void send(Packet packet) {
		queue.addLast(packet);
		// A worker that ended on an error is dropped, so a new one starts. While a worker is in
		// its loop, the packet just joins its queue.
		if (thread != null && thread.isAlive() == false) {
			thread = null;
		}
		if (thread == null) {
			thread = new Thread(new PacketSendTask(this));
			thread.start();
		}
	}

	/**
	 * The worker's loop test. An empty queue drops the worker under the same lock as send(), so a
	 * packet queued while it ends starts a new one.
	 */
	synchronized boolean hasQueued() {
		if (queue.size() > 0) {
			return true;
		}
		thread = null;
		return false;
	}

	public void setUrlIfUnset(String url) {
		// Replaces the URL only when it is null or empty.
		if (this.url == null || this.url.length() == 0) {
			this.url = url;
		}
	}
}
