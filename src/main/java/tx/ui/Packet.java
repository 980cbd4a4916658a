/*
 * Builds and parses length-prefixed, big-endian binary packets over a growable byte buffer with
 * separate read and write positions. Packets from createWithOpcode (kind 2) start from a 14-byte
 * header holding the opcode at offset 8 and an int at offset 10, get a u16-length-prefixed body
 * appended by writeBody, and have their total byte count written to offset 0 just before write
 * sends them. Packets from create (kind 1) are filled by repeated receive calls until the size in
 * their first two bytes is reached; readBody then decodes the body that follows the 14-byte
 * header.
 */
package tx.ui;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Packet {
	/**
	 * Growable byte array; writePos counts the bytes held and readPos is the next byte to consume,
	 * both independent of the array length.
	 */
	private static final class Buffer {

		byte[] bytes = null;
		int writePos = 0;
		int readPos = 0;

		Buffer(int initCapacity) {
			assert initCapacity > 0 : Log.e(toString(), "initCapacity <= 0");
			bytes = new byte[initCapacity];
		}

		Buffer(byte[] data) {
			assert data != null : Log.e(toString(), "data = null");
			// The given bytes count as already written, so later appends go after them.
			setWritePos(data.length);
			bytes = data;
		}

		int readU16() {
			// Big-endian unsigned 16-bit read that advances readPos by 2; bytes 0x01 0x02 give
			// 258.
			return (0 << 16) + ((bytes[readPos++] & 0xFF) << 8) + ((bytes[readPos++] & 0xFF) << 0);
		}

		void writeByte(byte data) {
			bytes[writePos++] = data;
		}

		void setReadPos(int readPos) {
			this.readPos = readPos;
		}

		/**
		 * 写入一个16位整型
		 */
		void putShort(int data, int pos) {
			// big-endian byte order.
			bytes[pos++] = (byte) ((data >>> 8) & 0xFF);
			bytes[pos++] = (byte) ((data >>> 0) & 0xFF);
		}

		void readFrom(InputStream is, int num) throws IOException {
			assert is != null && num > 0;
			while (num > 0) {
				// InputStream.read may return fewer bytes than asked, so this loops until num
				// bytes arrive; -1 means the stream ended early.
				final int n = is.read(bytes, writePos, num);
				if (n < 0)
					throw new IOException("end of stream");
				writePos += n;
				num -= n;
			}
		}

		void writeTo(OutputStream os) throws IOException {
			os.write(bytes, 0, writePos);
		}

		void readBytes(byte[] buf) {
			final int num = buf.length;
			System.arraycopy(bytes, readPos, buf, 0, num);
			readPos += num;
		}

		void setWritePos(int writePos) {
			this.writePos = writePos;
		}

		void putInt(int data, int pos) {
			// big-endian byte order.
			bytes[pos++] = (byte) ((data >>> 24) & 0xFF);
			bytes[pos++] = (byte) ((data >>> 16) & 0xFF);
			bytes[pos++] = (byte) ((data >>> 8) & 0xFF);
			bytes[pos++] = (byte) ((data >>> 0) & 0xFF);
		}

		void appendBytes(byte[] data) {
			final int len = data.length;
			ensureCapacity(writePos + len);
			System.arraycopy(data, 0, bytes, writePos, len);
			writePos += len;
		}

		/**
		 * Grows by doubling: capacity 14 with minCapacity 16 becomes 28. When minCapacity equals
		 * the current length the loop is skipped and the array is copied at the same size.
		 */
		void ensureCapacity(int minCapacity) {
			int curLen = bytes.length;
			// 确保容量充足
			if (minCapacity >= curLen) {
				while (curLen < minCapacity)
					curLen <<= 1;
				resize(curLen);
			}
		}

		void resize(int capacity) {
			assert capacity > 0;
			final byte[] newBytes = new byte[capacity];
			if (bytes != null)
				System.arraycopy(bytes, 0, newBytes, 0, writePos);
			bytes = newBytes;
		}

		/**
		 * 追加写入一个16位整型
		 */
		void appendShort(int data) {
			// big-endian byte order.
			ensureCapacity(writePos + 2);
			bytes[writePos++] = (byte) ((data >>> 8) & 0xFF);
			bytes[writePos++] = (byte) ((data >>> 0) & 0xFF);
		}

		/**
		 * 读一个16位整型
		 */
		short getShort(int pos) {
			// big-endian byte order.
			return (short) ((0 << 16) + ((bytes[pos++] & 0xFF) << 8) + ((bytes[pos++] & 0xFF) << 0));
		}

		/**
		 * 读一个16位无符号整型
		 */
		int getInt(int pos) {
			// big-endian byte order.
			int r = ((bytes[pos++] & 0xFF) << 8);
			return r + ((bytes[pos++] & 0xFF) << 0);
		}
	}

	private Buffer buffer = null;
	/**
	 * Selects the received (1) or outgoing (2) behaviour of the header, size and body methods.
	 */
	private byte kind;
	/**
	 * Written at offset 10 of every packet created afterwards by createWithOpcode, so set it
	 * before creating packets.
	 */
	private static int defaultSize = 0;

	private Packet(int initLen) {
		buffer = new Buffer(2);// WORD
	}

	private Packet(byte[] data) {
		buffer = new Buffer(data);
	}

	static public Packet create() {
		Packet p = new Packet(2);
		p.kind = 1;
		return p;
	}

	static public Packet createWithOpcode(short opcode) {
		// The 14 header bytes already count as written, so the body is appended after them.
		Packet p = new Packet(new byte[14]);
		p.kind = 2;
		p.writeOpcode(opcode);
		p.setSize(defaultSize);
		return p;
	}

	public static void setDefaultSize(int defaultSz) {
		defaultSize = defaultSz;
	}

	private void writeHeader() {
		// A complete received packet is read from just past the 14-byte header, where the body
		// length sits.
		if (kind == 1)
			buffer.setReadPos(2 + 12);
		else if (kind == 2) {
			// For outgoing packets the size at offset 0 is the whole byte count, header included.
			buffer.putShort(getSize(), 0);
		}
	}

	private void writeOpcode(short opcode) {
		buffer.putShort(opcode, 8);
	}

	public void write(DataOutputStream stream) throws IOException {
		if (kind == 2)
			writeHeader();
		buffer.writeTo(stream);
	}

	/** 读取包体 */
	public void readBody(PacketCodec obj) {
		assert (kind == 1);
		try {
			// Checks that the u16 length is present and fits in the remaining bytes before
			// copying; failures are printed and leave obj unread.
			if (buffer.readPos < 0 || buffer.readPos + 2 > buffer.writePos)
				throw new IOException("packet body length missing");
			final int bodyLen = buffer.readU16();
			if (bodyLen > buffer.writePos - buffer.readPos)
				throw new IOException("packet body length " + bodyLen + " exceeds packet data");
			byte[] rawData = new byte[bodyLen];
			buffer.readBytes(rawData);
			ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
			DataInputStream dis = new DataInputStream(bais);
			obj.readFrom(dis);
			dis.close();
			bais.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收数据
	 * 
	 * @param stream
	 *            输入流
	 * @return 是否接收完毕
	 */
	public boolean receive(InputStream stream) {
		assert (kind == 1);
		try {
			int availNum = stream.available();
			while (buffer.writePos < 2) {
				if (availNum == 0)
					return false;
				buffer.writeByte((byte) stream.read());
				availNum--;
				if (buffer.writePos == 2) {
					// The first two bytes are the big-endian total size; 0x00 0x20 means 32, so
					// the array grows to 32 and 30 more bytes are awaited. Sizes below 2 cannot
					// even hold the size field.
					if (getSize() < 2)
						throw new IOException("invalid packet size " + getSize());
					buffer.resize(getSize());
				}
			}
			final int size = getSize();
			if (size < 2 || size > buffer.bytes.length)
				throw new IOException("invalid packet size " + size);
			final int remainNum = size - buffer.writePos;
			assert (remainNum > 0);
			// Reads only the bytes reported available; otherwise returns false and the next call
			// continues from writePos.
			if (availNum >= remainNum) {
				buffer.readFrom(stream, remainNum);
				writeHeader();
				return true;
			} else
				buffer.readFrom(stream, availNum);
		} catch (IOException e) {
			Log.e(getClass().getName(), "recivePacket #" + e.getMessage());
		}
		return false;
	}

	public int getSize() {
		int s = -1;
		if (kind == 1) {
			assert (buffer.writePos >= 2) : Log.e(getClass().getName(), "Recive package is not complete");
			s = buffer.getInt(0);
		} else if (kind == 2) {
			s = buffer.writePos;
		}
		return s;
	}

	public void setSize(int size) {
		buffer.putInt(size, 10);		
	}

	public void writeBody(PacketCodec obj) {
		assert (kind == 2);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			obj.writeTo(dos);
			byte[] rawData = baos.toByteArray();
			dos.close();
			baos.close();
			// The body is prefixed with its u16 length, matching what readBody expects on the
			// receiving side.
			buffer.appendShort(rawData.length);
			buffer.appendBytes(rawData);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Other names of readBody and writeBody, each taking the record.
	 */
	public void readInto(PacketCodec obj) {
		readBody(obj);
	}

	public void readRecord(PacketCodec obj) {
		readBody(obj);
	}

	public void write(PacketCodec obj) {
		writeBody(obj);
	}

	public void writeRecord(PacketCodec obj) {
		writeBody(obj);
	}

	public void writeItem(PacketCodec obj) {
		writeBody(obj);
	}

	public void setChannel(short channel) {
		buffer.putShort(channel, 2);
	}

	public short getOpcode() {
		return buffer.getShort(8);
	}

	public void setSequence(short sequence) {
		buffer.putShort(sequence, 6);
	}

	@Override
	public String toString() {
		// getOpcode is signed, so an opcode of 0x8001 prints as ffff8001.
		return "opcode:0x" + Integer.toHexString(getOpcode()) + ",size:" + getSize();
	}
}
