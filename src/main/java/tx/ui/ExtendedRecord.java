/*
 * Decodes and encodes a record whose optional fields are switched on by a leading 32-bit presence
 * mask. Both readFrom and writeTo start with the mask and then visit the fields in bit order,
 * handling only those whose bit is set: version (bit 0), entries (1), label (2), details (3), kind
 * (4), children (5) and extra (6). Each array field is a signed short count followed, per element,
 * by an unsigned short byte length and the bytes the element's own codec produced; a zero length
 * stands for a null element. After decoding, the children array is emptied into childList, which
 * getChildList exposes. The setters change field values but never the mask.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ExtendedRecord implements PacketCodec {
	private short version;
	private LineStyle[] entries;
	private String label;
	private ItemData2[] details;
	private byte kind;
	private SaveSlot[] children;
	private int extra;
	// Bit mask telling which optional fields are present on the wire
	private int presence;
	/**
	 * Holds the SaveSlot elements decoded by the last readFrom, in wire order; it is emptied at
	 * the end of every readFrom, so a read with bit 5 clear or a zero count leaves it empty.
	 */
	private ArrayList childList = new ArrayList();

	private void readPresence(DataInputStream dataInputStream)
			throws IOException {
		presence = dataInputStream.readInt();
	}

	private void writePresence(DataOutputStream dataOutputStream)
			throws IOException {
		dataOutputStream.writeInt(presence);
	}

	
	/**
	 * Only stores the value; kind reaches the wire only if bit 4 of the mask is already set, and
	 * likewise extra needs bit 6 in setExtra below.
	 */
	public void setKind(byte value) {
		kind = value;
	}

	
	public void setExtra(int value) {
		extra = value;
	}

	
	@Override
	public void readFrom(DataInputStream dataInput) throws IOException {
		// The mask must be read first because every has* check below tests it; e.g. a mask of 0x45
		// (bits 0, 2 and 6) makes this call read a short, a UTF string and an int, and nothing
		// else.
		readPresence(dataInput);
		int count;
		if (hasVersion()) {
			version = dataInput.readShort();
		}

		if (hasEntries()) {
			
			// Cleared before reading the count so that a count of zero or less leaves entries null
			// rather than keeping the previous array.
			this.entries = null;
			count = dataInput.readShort();
			if (count > 0) {
				this.entries = new LineStyle[count];

				for (int index = 0; index < count; ++index) {
					// Each element is prefixed with its encoded byte length
					int size = dataInput.readUnsignedShort();
					// A zero length marks an element written as null, so the slot stays null and
					// no body bytes are consumed.
					if (size > 0) {
						byte[] buffer = new byte[size];
						dataInput.readFully(buffer);

						// The element decodes from a buffer of exactly size bytes, so the outer
						// stream stays aligned on the next length prefix however much the element
						// reads, and reading past the buffer raises EOFException instead of eating
						// the next element.
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								buffer);
						DataInputStream dataInputStream = new DataInputStream(
								byteArrayInputStream);
						this.entries[index] = null;
						this.entries[index] = new LineStyle();
						this.entries[index].readFrom(dataInputStream);

						dataInputStream.close();
						byteArrayInputStream.close();

					}
				}
			}
		}

		if (hasLabel()) {
			label = dataInput.readUTF();
		}

		// Same count, length and buffer framing as entries, with ItemData2 elements.
		if (hasDetails()) {
			
			this.details = null;
			count = dataInput.readShort();
			if (count > 0) {
				this.details = new ItemData2[count];

				for (int index = 0; index < count; ++index) {
					int size = dataInput.readUnsignedShort();
					if (size > 0) {
						byte[] buffer = new byte[size];
						dataInput.readFully(buffer);

						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								buffer);
						DataInputStream dataInputStream = new DataInputStream(
								byteArrayInputStream);
						this.details[index] = null;
						this.details[index] = new ItemData2();
						this.details[index].readFrom(dataInputStream);

						dataInputStream.close();
						byteArrayInputStream.close();

					}
				}
			}
		}

		if (hasKind()) {
			kind = dataInput.readByte();
		}

		if (hasChildren()) {
			
			children = null;
			count = dataInput.readShort();
			if (count > 0) {
				children = new SaveSlot[count];

				for (int index = 0; index < count; ++index) {
					int size = dataInput.readUnsignedShort();
					if (size > 0) {
						byte[] buffer = new byte[size];
						dataInput.readFully(buffer);

						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
								buffer);
						DataInputStream dataInputStream = new DataInputStream(
								byteArrayInputStream);
						children[index] = null;
						children[index] = new SaveSlot();
						children[index].readFrom(dataInputStream);

						dataInputStream.close();
						byteArrayInputStream.close();

					}
				}
			}
		}


		if (hasExtra()) {
			extra = dataInput.readInt();
		}
		
		// Move the decoded children into the list and drop the array
		childList.clear();
		if(children!=null) {
			for(int i=0; i<children.length; ++i) {
				childList.add(children[i]);
			}
			children = null;
		}
	}

	
	@Override
	public void writeTo(DataOutputStream dataOutput) throws IOException {
		int count = 0;
		// writeTo mirrors readFrom field for field, so the mask written here decides which fields
		// follow and in what order.
		writePresence(dataOutput);
		int length;
		if (hasVersion()) {
			dataOutput.writeShort(version);
		}

		if (hasEntries()) {
			
			// A null array goes out as count 0, which readFrom turns back into null.
			if (entries == null) {
				count = 0;
			} else {
				count = entries.length;
			}

			dataOutput.writeShort(count);

			for (int index = 0; index < count; ++index) {
				// A null element gets a zero length and no body, the marker readFrom keeps as
				// null.
				if (entries[index] == null) {
					dataOutput.writeShort(0);
				} else {
					// The element is encoded into memory first because its byte length must
					// precede it; e.g. an element producing 12 bytes is written as the short 12
					// followed by those 12 bytes.
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream dataOutputStream = new DataOutputStream(
							byteArrayOutputStream);
					entries[index].writeTo(dataOutputStream);

					byte[] buffer;
					buffer = byteArrayOutputStream.toByteArray();

					dataOutputStream.close();
					byteArrayOutputStream.close();

					length = buffer.length;
					dataOutput.writeShort(length);
					dataOutput.write(buffer);
				}
			}
		}

		if (hasLabel()) {
			// A null label is written as the empty string, so it reads back as "" rather than
			// null.
			dataOutput.writeUTF(label == null ? "" : label);
		}

		if (hasDetails()) {
			
			if (details == null) {
				count = 0;
			} else {
				count = details.length;
			}

			dataOutput.writeShort(count);

			for (int index = 0; index < count; ++index) {
				if (details[index] == null) {
					dataOutput.writeShort(0);
				} else {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream dataOutputStream = new DataOutputStream(
							byteArrayOutputStream);
					details[index].writeTo(dataOutputStream);

					byte[] buffer;
					buffer = byteArrayOutputStream.toByteArray();

					dataOutputStream.close();
					byteArrayOutputStream.close();

					length = buffer.length;
					dataOutput.writeShort(length);
					dataOutput.write(buffer);
				}
			}
		}

		if (hasKind()) {
			dataOutput.writeByte(kind);
		}

		// Encodes the children array field, not childList.
		if (hasChildren()) {
			
			if (children == null) {
				count = 0;
			} else {
				count = children.length;
			}

			dataOutput.writeShort(count);

			for (int index = 0; index < count; ++index) {
				if (children[index] == null) {
					dataOutput.writeShort(0);
				} else {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream dataOutputStream = new DataOutputStream(
							byteArrayOutputStream);
					children[index].writeTo(dataOutputStream);

					byte[] buffer;
					buffer = byteArrayOutputStream.toByteArray();

					dataOutputStream.close();
					byteArrayOutputStream.close();

					length = buffer.length;
					dataOutput.writeShort(length);
					dataOutput.write(buffer);
				}
			}
		}


		if (hasExtra()) {
			dataOutput.writeInt(extra);
		}
	}

	
	public void setLabel(String value) {
		label = value;
	}

	
	public void setVersion(short value) {
		version = value;
	}

	
	public void setDetails(ItemData2[] value) {
		details = value;
	}

	
	public void setEntries(LineStyle[] value) {
		entries = value;
	}

	
	public LineStyle[] getEntries() {
		return entries;
	}

	
	public String getLabel() {
		return label;
	}

	
	public byte getKind() {
		return kind;
	}

	
	public short getVersion() {
		return version;
	}

	
	public ItemData2[] getDetails() {
		return details;
	}

	
	public int getExtra() {
		return extra;
	}

	
	public boolean hasEntries() {
		// Each has* method tests one mask bit with a shift and AND; e.g. presence 0x06 makes this
		// and hasLabel true and every other check false.
		return (presence >> 1 & 1) != 0;
	}

	
	public boolean hasVersion() {
		return (presence >> 0 & 1) != 0;
	}

	
	public boolean hasDetails() {
		return (presence >> 3 & 1) != 0;
	}

	
	public boolean hasLabel() {
		return (presence >> 2 & 1) != 0;
	}

	
	public boolean hasChildren() {
		return (presence >> 5 & 1) != 0;
	}

	
	public boolean hasKind() {
		return (presence >> 4 & 1) != 0;
	}

	
	public boolean hasExtra() {
		return (presence >> 6 & 1) != 0;
	}

	/**
	 * Returns the live list rather than a copy, and the next readFrom clears and refills it.
	 */
	public ArrayList getChildList() {
		return childList;
	}
}
