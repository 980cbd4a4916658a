/*
 * Worker that empties PacketSender's queue over HTTP, one POST per packet in queue order. Each
 * packet is taken from the head under the sender's lock and written as the request body. A 200
 * response is parsed into packets, each dispatched as ReceivedPacket; any other status dispatches
 * ErrorPacket with the opcode. The loop ends when hasQueued() finds the queue empty or an
 * exception occurs.
 */
package tx.ui;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class PacketSendTask implements Runnable {

	final PacketSender sender;

	PacketSendTask(PacketSender sender) {
		this.sender = sender;
	}

	@Override
	public void run() {

		HttpURLConnection conn = null;
		short lastOpcoder = 0;
		DataInputStream dis = null;
		DataOutputStream dos = null;
		// Kept across chunks and packets, so a packet split between two reads keeps filling the
		// same object.
		Packet rspPacket = Packet.create();
		try {
			while (sender.hasQueued()) {
				Packet packet;
				synchronized (sender) {
					// Peeks rather than removes, so hasQueued() still sees the packet while it is
					// in flight and send() only appends behind it.
					packet = (Packet) sender.queue.getFirst();
				}
				lastOpcoder = packet.getOpcode();

				URL url = new URL(sender.url);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(4000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.connect();
				dos = new DataOutputStream(conn.getOutputStream());
				packet.write(dos);
				Log.d(this.getClass().getName(), "send packet:" + packet);
				dos.flush();
				dos.close();
				dos = null;

				int respCode = conn.getResponseCode();
				if (respCode == HttpURLConnection.HTTP_OK) {
					dis = new DataInputStream(conn.getInputStream());
					while (true) {
						// The response is read in chunks of the sender's 1024-byte buffer; one
						// chunk may hold several packets or part of one.
						int bytesRead = dis.read(sender.buffer);
						if (bytesRead == -1) {
							break;
						}
						ByteArrayInputStream bais = new ByteArrayInputStream(
								sender.buffer, 0, bytesRead);
						if (rspPacket == null) {
							rspPacket = Packet.create();
						}
						while (bais.available() > 0) {
							if (rspPacket.receive(bais) == true) {
								Log.d(this.getClass().getName(), "rcv packet"
										+ rspPacket);
								ReceivedPacket event = new ReceivedPacket(
										rspPacket);
								Stage.getInstance().dispatchTouch(event);
								rspPacket = Packet.create();
							} else {
								break;
							}
						}
						bais.close();
						bais = null;
					}
					dis.close();
					dis = null;
				} else {
					Stage.getInstance().dispatchTouch(
							new ErrorPacket(lastOpcoder));
				}
				synchronized (sender) {
					// Removed only after its response or HTTP error has been handled.
					sender.queue.removeFirst();
				}
			}
		} catch (Exception e) {
			// An exception ends the worker with the packet still at the head, so the next send()
			// starts a worker that posts it again.
			Stage.getInstance().dispatchTouch(new ErrorPacket(lastOpcoder));
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}

				if (dos != null) {
					dos.close();
				}

				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
