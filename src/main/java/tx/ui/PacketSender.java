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

	public void send(Packet packet) {
		queue.addLast(packet);
		// A finished worker is dropped, so a new one starts. While a worker is alive, the packet
		// just joins its queue.
		if (thread != null && thread.isAlive() == false) {
			thread = null;
		}
		if (thread == null) {
			thread = new Thread(new PacketSendTask(this));
			thread.start();
		}
	}

	public void setUrlIfUnset(String url) {
		// Replaces the URL only when it is null or empty.
		if (this.url == null || this.url.length() == 0) {
			this.url = url;
		}
	}
}
