/*
 * Reads and writes a record in which a 32-bit flag word, sent first, decides which fields follow.
 * readFrom and writeTo step through the fields in the same fixed order, ascending by flag bit, and
 * test each one with a has* check. A stream therefore decodes only when reader and writer agree on
 * the flags. Arrays carry a short element count, and arrays of nested codec objects also frame
 * each element with its own byte length. Callers fill fields through setters and switch on the
 * matching bits with addFlags before writing, because setters never touch the flags. A few helpers
 * query the decoded arrays.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Mutable holder that implements PacketCodec. Between calls it keeps whatever values were last
 * assigned or decoded, including fields whose bit was clear in the most recent read.
 */
public final class EntityDefinition implements PacketCodec {
	// 0x2000000
	private int extra;
	
	// 0x10000000
	private boolean enabled;
	
	// bit mask selecting which fields are serialized
	private int flags;
	
	// 1
	private int sequence;
	
	// 2
	private byte kind;
	
	// 4
	private int size;
	// 8
	private int count;
	// 16
	private int offset;
	
	// 32
	private int rank;
	
	// 64
	private int weight;
	
	// 128
	private int depth;
	
	// 256
	private String name;
	
	// 512
	private ItemData2[] records = null;
	
	// 1024
	private byte version = (byte) 1;
	
	// 2048
	private byte[][] groups;
	
	// 4096
	private ItemData5[] firstItems = null;
	
	// 8192
	private ItemData5[] secondItems = null;
	
	// 16384
	private ItemData5[] thirdItems = null;
	
	// 32768
	private ItemData5[] fourthItems = null;
	
	// 65536
	private byte mark;
	
	// 131072
	private int[] indexes = null;
	
	// 262144
	private Panel[] items;
	
	// 0x80000
	private byte level;
	
	// 0x100000
	private byte tag;
	
	// 0x200000
	private LineStyle[] entries;
	
	// 0x400000
	private short[][] shortTable;
	
	// 0x800000
	private ShortTable[] slots;
	
	// 0x1000000
	private short code;
	
	// 0x4000000
	private byte[] payload = null;
	
	// 0x8000000
	private int total = 0;

	/**
	 * Must run before any field is read, since every has* test below checks the flags it loads.
	 */
	private void readFlags(DataInputStream in) throws IOException {
		flags = in.readInt();
	}
	
	/**
	 * Written first so the reader can load the flags before any has* test decides what comes next.
	 */
	private void writeFlags(DataOutputStream out) throws IOException {
		out.writeInt(flags);
	}
	
	/**
	 * Each has* method tests a single distinct bit of flags. For example, flags 0x20005 make
	 * hasIndexes (0x20000), hasSize (0x4) and hasSequence (0x1) true and every other has* false.
	 */
	public boolean hasIndexes() {
		return (flags&0x20000)!=0;
	}
	
	public boolean hasItems() {
		return (flags&0x40000)!=0;
	}
	
	public boolean hasLevel() {
		return (flags&0x80000)!=0;
	}

	public boolean hasMark() {
		return (flags&0x10000)!=0;
	}
	
	public boolean hasThirdItems() {
		return (flags&0x4000)!=0;
	}
	
	public boolean hasSecondItems() {
		return (flags&0x2000)!=0;
	}
	
	public boolean hasFourthItems() {
		return (flags&0x8000)!=0;
	}
	
	public boolean hasCode() {
		return (flags&0x1000000)!=0;
	}

	public boolean hasExtra() {
		return (flags&0x2000000)!=0;
	}
	
	public boolean hasPayload() {
		return (flags&0x4000000)!=0;
	}

	public boolean hasSlots() {
		return (flags&0x800000)!=0;
	}

	public boolean hasTag() {
		return (flags&0x100000)!=0;
	}

	public boolean hasEntries() {
		return (flags&0x200000)!=0;
	}

	public boolean hasShortTable() {
		return (flags&0x400000)!=0;
	}
	
	public boolean hasFirstItems() {
		return (flags&0x1000)!=0;
	}
	
	public boolean hasSize() {
		return (flags&0x4)!=0;
	}
	
	public boolean hasCount() {
		return (flags&0x8)!=0;
	}
	
	public boolean hasOffset() {
		return (flags&0x10)!=0;
	}
	
	public boolean hasKind() {
		return (flags&0x2)!=0;
	}
	
	public boolean hasEnabled() {
		return (flags&0x10000000)!=0;
	}

	public boolean hasTotal() {
		return (flags&0x8000000)!=0;
	}

	public boolean hasSequence() {
		return (flags&0x1)!=0;
	}

	public boolean hasRecords() {
		return (flags&0x200)!=0;
	}

	public boolean hasVersion() {
		return (flags&0x400)!=0;
	}

	public boolean hasGroups() {
		return (flags&0x800)!=0;
	}

	public boolean hasName() {
		return (flags&0x100)!=0;
	}

	/**
	 * Like every setter here, this only stores the value; the field is not written unless its bit
	 * is also added through addFlags.
	 */
	public void setTag(byte b) {
		this.tag = b;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Decodes fields in ascending order of their flag bit, from 0x1 (sequence) up to 0x10000000
	 * (enabled). A field whose bit is clear is not assigned, so it keeps its earlier value, or its
	 * initializer on a fresh instance (for example version stays 1).
	 */
	@Override
	public void readFrom(DataInputStream in) throws IOException {
		int i;
		
		readFlags(in);
		
		if (hasSequence()) {
			this.sequence = in.readInt();
		}
		
		if (hasKind()) {
			this.kind = in.readByte();
		}
		
		if (hasSize()) {
			this.size = in.readInt();
		}
		
		if (hasCount()) {
			this.count = in.readInt();
		}
		
		if (hasOffset()) {
			this.offset = in.readInt();
		}
		
		if (hasRank()) {
			this.rank = in.readInt();
		}
		
		if (hasWeight()) {
			this.weight = in.readInt();
		}
		
		if (hasDepth()) {
			this.depth = in.readInt();
		}

		// readUTF expects the two-byte length prefix that writeUTF produces in writeTo.
		if (hasName()) {
			this.name = in.readUTF();
		}

		// Clearing the field first means a count of zero or less leaves it null instead of keeping
		// an array from an earlier read.
		if (hasRecords()) {
			this.records = null;
			int len = in.readShort();
			if(len>0) {
				this.records = new ItemData2[len];
				for (i = 0; i < len; i++) {
					// Each element is framed by an unsigned 16-bit byte length. A length of 0 is
					// how writeTo marks a null element, and that slot is left null here.
					int nextByteLen = in.readUnsignedShort();
					if(nextByteLen>0) {
						byte[] bytes = new byte[nextByteLen];
						// readFully consumes exactly nextByteLen bytes from the outer stream, so
						// the next field stays aligned even if the element's own readFrom reads
						// fewer. For example, the bytes 00 05 followed by five bytes yield one
						// element and advance the stream by seven bytes.
						in.readFully(bytes);
						ByteArrayInputStream tin = new ByteArrayInputStream(bytes);
						DataInputStream din = new DataInputStream(tin);
						this.records[i] = null;
						this.records[i] = new ItemData2();
						this.records[i].readFrom(din);
						din.close();
						tin.close();
					}
				}
			}
		}

		if (hasVersion()) {
			this.version = in.readByte();
		}

		// Nested byte rows are not length-framed: each row has a short count followed by that many
		// single bytes. A row count of 0 or less leaves that row null. The byte values are later
		// used by getRecordsByGroup as positions in records.
		if (hasGroups()) {
			this.groups = null;
			int len = in.readShort();
			if(len>0) {
				this.groups = new byte[len][];
				for (i = 0; i < len; i++) {
					int len2 = in.readShort();
					if(len2>0) {
						this.groups[i] = new byte[len2];
						for (int j = 0; j < len2; j++) {
							this.groups[i][j] = in.readByte();
						}
					}
				}
			}
		}

		// Same framed layout as records: a short count, then each ItemData5 as a length plus its
		// bytes. The three ItemData5 arrays that follow use the identical scheme.
		if (hasFirstItems()) {
			this.firstItems = null;
			int len = in.readShort();
			if(len>0) {
				this.firstItems = new ItemData5[len];
				for (i = 0; i < len; i++) {
					int nextByteLen = in.readUnsignedShort();
					if(nextByteLen>0) {
						byte[] bytes = new byte[nextByteLen];
						in.readFully(bytes);
						ByteArrayInputStream tin = new ByteArrayInputStream(bytes);
						DataInputStream din = new DataInputStream(tin);
						this.firstItems[i] = null;
						this.firstItems[i] = new ItemData5();
						this.firstItems[i].readFrom(din);
						din.close();
						tin.close();
					}
				}
			}
		}

		if (hasSecondItems()) {
			this.secondItems = null;
			int len = in.readShort();
			if(len>0) {
				this.secondItems = new ItemData5[len];
				for (i = 0; i < len; i++) {
					int nextByteLen = in.readUnsignedShort();
					if(nextByteLen>0) {
						byte[] bytes = new byte[nextByteLen];
						in.readFully(bytes);
						ByteArrayInputStream tin = new ByteArrayInputStream(bytes);
						DataInputStream din = new DataInputStream(tin);
						this.secondItems[i] = null;
						this.secondItems[i] = new ItemData5();
						this.secondItems[i].readFrom(din);
						din.close();
						tin.close();
					}
				}
			}
		}

		if (hasThirdItems()) {
			this.thirdItems = null;
			int len = in.readShort();
			if(len>0) {
				this.thirdItems = new ItemData5[len];
				for (i = 0; i < len; i++) {
					int nextByteLen = in.readUnsignedShort();
					if(nextByteLen>0) {
						byte[] bytes = new byte[nextByteLen];
						in.readFully(bytes);
						ByteArrayInputStream tin = new ByteArrayInputStream(bytes);
						DataInputStream din = new DataInputStream(tin);
						this.thirdItems[i] = null;
						this.thirdItems[i] = new ItemData5();
						this.thirdItems[i].readFrom(din);
						din.close();
						tin.close();
					}
				}
			}
		}

		if (hasFourthItems()) {
			this.fourthItems = null;
			int len = in.readShort();
			if(len>0) {
				this.fourthItems = new ItemData5[len];
				for (i = 0; i < len; i++) {
					int nextByteLen = in.readUnsignedShort();
					if(nextByteLen>0) {
						byte[] bytes = new byte[nextByteLen];
						in.readFully(bytes);
						ByteArrayInputStream tin = new ByteArrayInputStream(bytes);
						DataInputStream din = new DataInputStream(tin);
						this.fourthItems[i] = null;
						this.fourthItems[i] = new ItemData5();
						this.fourthItems[i].readFrom(din);
						din.close();
						tin.close();
					}
				}
			}
		}

		// A single byte, read only when bit 0x10000 is set; it sits between the four ItemData5
		// arrays and indexes.
		if (hasMark()) {
			this.mark = in.readByte();
		}

		// A plain count followed by that many ints, with no per-element framing.
		if (hasIndexes()) {
			this.indexes = null;
			int len = in.readShort();
			if(len>0) {
				this.indexes = new int[len];
				for (i = 0; i < len; i++) {
					this.indexes[i] = in.readInt();
				}
			}
		}

		// Panel elements use the same length-framed layout as records, with length 0 for an empty
		// slot.
		if (hasItems()) {
			this.items = null;
			int len = in.readShort();
			if(len>0) {
				this.items = new Panel[len];
				for (i = 0; i < len; i++) {
					int nextByteLen = in.readUnsignedShort();
					if(nextByteLen>0) {
						byte[] bytes = new byte[nextByteLen];
						in.readFully(bytes);
						ByteArrayInputStream tin = new ByteArrayInputStream(bytes);
						DataInputStream din = new DataInputStream(tin);
						this.items[i] = null;
						this.items[i] = new Panel();
						this.items[i].readFrom(din);
						din.close();
						tin.close();
					}
				}
			}
		}

		if (hasLevel()) {
			this.level = in.readByte();
		}

		if (hasTag()) {
			this.tag = in.readByte();
		}

		// LineStyle elements are framed the same way as the other object arrays.
		if (hasEntries()) {
			this.entries = null;
			int len = in.readShort();
			if(len>0) {
				this.entries = new LineStyle[len];
				for (i = 0; i < len; i++) {
					int nextByteLen = in.readUnsignedShort();
					if(nextByteLen>0) {
						byte[] bytes = new byte[nextByteLen];
						in.readFully(bytes);
						ByteArrayInputStream tin = new ByteArrayInputStream(bytes);
						DataInputStream din = new DataInputStream(tin);
						this.entries[i] = null;
						this.entries[i] = new LineStyle();
						this.entries[i].readFrom(din);
						din.close();
						tin.close();
					}
				}
			}
		}

		// Same row-by-row layout as groups but with 16-bit values. A row count of 0 or less leaves
		// the row null.
		if (hasShortTable()) {
			this.shortTable = null;
			int len = in.readShort();
			if(len>0) {
				this.shortTable = new short[len][];
				for (i = 0; i < len; i++) {
					int len2 = in.readShort();
					if(len2>0) {
						this.shortTable[i] = new short[len2];
						for (int j = 0; j < len2; j++) {
							this.shortTable[i][j] = in.readShort();
						}
					}
				}
			}
		}

		// ShortTable elements are framed the same way as the other object arrays.
		if (hasSlots()) {
			this.slots = null;
			int len = in.readShort();
			if(len>0) {
				this.slots = new ShortTable[len];
				for (i = 0; i < len; i++) {
					int nextByteLen = in.readUnsignedShort();
					if(nextByteLen>0) {
						byte[] bytes = new byte[nextByteLen];
						in.readFully(bytes);
						ByteArrayInputStream tin = new ByteArrayInputStream(bytes);
						DataInputStream din = new DataInputStream(tin);
						this.slots[i] = null;
						this.slots[i] = new ShortTable();
						this.slots[i].readFrom(din);
						din.close();
						tin.close();
					}
				}
			}
		}

		if (hasCode()) {
			this.code = in.readShort();
		}

		if (hasExtra()) {
			this.extra = in.readInt();
		}

		// Raw bytes after a short count, read one at a time. A count of 0 leaves payload null.
		if (hasPayload()) {
			this.payload = null;
			int len = in.readShort();
			if(len>0) {
				this.payload = new byte[len];
				for (i = 0; i < len; i++) {
					this.payload[i] = in.readByte();
				}
			}
		}

		if (hasTotal()) {
			this.total = in.readInt();
		}

		// Last field in the layout, so a reader stops here.
		if (hasEnabled()) {
			this.enabled = in.readBoolean();
		}
	}

	/**
	 * Mirrors readFrom step by step: any field added, removed or reordered here must change in
	 * readFrom at the same position, or every later field is misread. A null array is written as
	 * count 0, which readFrom turns into null, so empty and null arrays both come back as null.
	 */
	@Override
	public void writeTo(DataOutputStream out) throws IOException {
		int i;
		
		writeFlags(out);
		
		if (hasSequence()) {
			out.writeInt(sequence);
		}
		
		if (hasKind()) {
			out.writeByte(kind);
		}
		
		if (hasSize()) {
			out.writeInt(size);
		}
		
		if (hasCount()) {
			out.writeInt(count);
		}
		
		if (hasOffset()) {
			out.writeInt(offset);
		}
		
		if (hasRank()) {
			out.writeInt(rank);
		}
		
		if (hasWeight()) {
			out.writeInt(weight);
		}
		
		if (hasDepth()) {
			out.writeInt(depth);
		}
		
		if (hasName()) {
			// A null name is sent as an empty string, so after a round trip it reads back as ""
			// rather than null.
			out.writeUTF(name == null ? "" : name);
		}
		
		// Each non-null element is first encoded into a temporary buffer so its byte size is known
		// and can be written ahead of its bytes. For example, an element that encodes to 3 bytes
		// goes out as 00 03 followed by those 3 bytes. Because readFrom reads the size as
		// unsigned, sizes up to 65535 round-trip.
		if (hasRecords()) {
			int len;
			len = records == null ? 0 : records.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				if(records[i]==null) {
					// Length 0 stands for a null element, and readFrom leaves that slot null.
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
				records[i].writeTo(dataOutputStream);
				byte[] bs = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();
				byteArrayOutputStream.close();
				out.writeShort(bs.length);
				out.write(bs);
			}
		}

		if (hasVersion()) {
			out.writeByte(version);
		}

		// A null row is written with count 0 and no bytes, matching the row-by-row layout readFrom
		// expects.
		if (hasGroups()) {
			int len;
			len = groups == null ? 0 : groups.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				int len2;
				len2 = groups[i] == null ? 0 : groups[i].length;
				out.writeShort(len2);
				for (int j = 0; j < len2; j++) {
					out.writeByte(groups[i][j]);
				}
			}
		}

		// Same framed encoding as records, applied to the ItemData5 arrays here and in the three
		// blocks that follow.
		if (hasFirstItems()) {
			int len;
			len = firstItems == null ? 0 : firstItems.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				if(firstItems[i]==null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
				firstItems[i].writeTo(dataOutputStream);
				byte[] bs = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();
				byteArrayOutputStream.close();
				out.writeShort(bs.length);
				out.write(bs);
			}
		}

		if (hasSecondItems()) {
			int len;
			len = secondItems == null ? 0 : secondItems.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				if(secondItems[i]==null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
				secondItems[i].writeTo(dataOutputStream);
				byte[] bs = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();
				byteArrayOutputStream.close();
				out.writeShort(bs.length);
				out.write(bs);
			}
		}

		if (hasThirdItems()) {
			int len;
			len = thirdItems == null ? 0 : thirdItems.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				if(thirdItems[i]==null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
				thirdItems[i].writeTo(dataOutputStream);
				byte[] bs = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();
				byteArrayOutputStream.close();
				out.writeShort(bs.length);
				out.write(bs);
			}
		}

		if (hasFourthItems()) {
			int len;
			len = fourthItems == null ? 0 : fourthItems.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				if(fourthItems[i]==null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
				fourthItems[i].writeTo(dataOutputStream);
				byte[] bs = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();
				byteArrayOutputStream.close();
				out.writeShort(bs.length);
				out.write(bs);
			}
		}

		if (hasMark()) {
			out.writeByte(mark);
		}

		// Count, then each int, with no per-element length.
		if (hasIndexes()) {
			int len;
			len = indexes == null ? 0 : indexes.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				out.writeInt(indexes[i]);
			}
		}

		// Panel elements are buffered and length-prefixed like records.
		if (hasItems()) {
			int len;
			len = items == null ? 0 : items.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				if(items[i]==null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
				items[i].writeTo(dataOutputStream);
				byte[] bs = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();
				byteArrayOutputStream.close();
				out.writeShort(bs.length);
				out.write(bs);
			}
		}

		if (hasLevel()) {
			out.writeByte(level);
		}

		if (hasTag()) {
			out.writeByte(tag);
		}

		// LineStyle elements are buffered and length-prefixed like records.
		if (hasEntries()) {
			int len;
			len = entries == null ? 0 : entries.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				if(entries[i]==null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
				entries[i].writeTo(dataOutputStream);
				byte[] bs = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();
				byteArrayOutputStream.close();
				out.writeShort(bs.length);
				out.write(bs);
			}
		}

		// A null row is sent as count 0, so it reads back as null.
		if (hasShortTable()) {
			int len;
			len = shortTable == null ? 0 : shortTable.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				int len2;
				len2 = shortTable[i] == null ? 0 : shortTable[i].length;
				out.writeShort(len2);
				for (int j = 0; j < len2; j++) {
					out.writeShort(shortTable[i][j]);
				}
			}
		}

		// ShortTable elements are buffered and length-prefixed like records.
		if (hasSlots()) {
			int len;
			len = slots == null ? 0 : slots.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				if(slots[i]==null) {
					out.writeShort(0);
					continue;
				}
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
				slots[i].writeTo(dataOutputStream);
				byte[] bs = byteArrayOutputStream.toByteArray();
				dataOutputStream.close();
				byteArrayOutputStream.close();
				out.writeShort(bs.length);
				out.write(bs);
			}
		}

		if (hasCode()) {
			out.writeShort(code);
		}

		if (hasExtra()) {
			out.writeInt(extra);
		}

		// Count followed by the bytes one by one; a null payload is sent as count 0.
		if (hasPayload()) {
			int len;
			len = payload == null ? 0 : payload.length;
			out.writeShort(len);
			for (i = 0; i < len; i++) {
				out.writeByte(payload[i]);
			}
		}

		if (hasTotal()) {
			out.writeInt(total);
		}

		if (hasEnabled()) {
			out.writeBoolean(enabled);
		}
	}

	/**
	 * Null is accepted here; writeTo then sends an empty string in its place.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setCode(short code) {
		this.code = code;
	}

	/**
	 * Stores the caller's array reference as is, so later changes to that array show up in the
	 * next writeTo.
	 */
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public void setIndexes(int[] indexes) {
		this.indexes = indexes;
	}

	public void setRecords(ItemData2[] records) {
		this.records = records;
	}

	public void setItems(Panel[] items) {
		this.items = items;
	}

	public void setSlots(ShortTable[] slots) {
		this.slots = slots;
	}

	public void setEntries(LineStyle[] entries) {
		this.entries = entries;
	}

	public void setFirstItems(ItemData5[] firstItems) {
		this.firstItems = firstItems;
	}

	public void setGroups(byte[][] groups) {
		this.groups = groups;
	}

	public void setShortTable(short[][] shortTable) {
		this.shortTable = shortTable;
	}

	/**
	 * Returns the internal array itself, not a copy, so edits through it change what writeTo
	 * sends. The other array getters below behave the same way.
	 */
	public ItemData5[] getFourthItems() {
		return fourthItems;
	}

	public boolean hasRank() {
		return (flags&0x20)!=0;
	}

	public boolean hasWeight() {
		return (flags&0x40)!=0;
	}

	public boolean hasDepth() {
		return (flags&0x80)!=0;
	}

	/**
	 * Counts elements whose getStyle() is null and whose getKind() is 0. It expects secondItems
	 * and each of its elements to be non-null, since both are dereferenced in the loop.
	 */
	public int countEmptySecondItems() {
		int c;
		c = 0;
		for (ItemData5 e : secondItems) {
			if(e.getStyle()==null&&e.getKind()==0) {
				++c;
			}
		}
		return c;
	}
	
	/**
	 * Applies the same test as countEmptySecondItems with an index loop and the two checks in the
	 * opposite order, so both give the same count for the same array.
	 */
	public int countEmptySecondItemsByIndex() {
		int c;
		c = 0;
		for (int i = 0; i < secondItems.length; i++) {
			if(secondItems[i].getKind()==0&&secondItems[i].getStyle()==null) {
				++c;
			}
		}
		return c;
	}

	/**
	 * Same test as countEmptySecondItems, applied to thirdItems, with the same non-null
	 * expectations.
	 */
	public int countEmptyThirdItems() {
		int c;
		c = 0;
		for (ItemData5 e : thirdItems) {
			if(e.getStyle()==null&&e.getKind()==0) {
				++c;
			}
		}
		return c;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public void setSecondItems(ItemData5[] secondItems) {
		this.secondItems = secondItems;
	}

	public ItemData5[] getThirdItems() {
		return thirdItems;
	}

	public byte getMark() {
		return mark;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setFourthItems(ItemData5[] fourthItems) {
		this.fourthItems = fourthItems;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setThirdItems(ItemData5[] thirdItems) {
		this.thirdItems = thirdItems;
	}

	public Panel[] getItems() {
		return items;
	}

	/**
	 * Returns 1 unless a value was set or decoded, because of the field's initializer.
	 */
	public byte getVersion() {
		return version;
	}

	public void setMark(byte mark) {
		this.mark = mark;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public ItemData2[] getRecords() {
		return records;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public byte[][] getGroups() {
		return groups;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ItemData5[] getSecondItems() {
		return secondItems;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public ItemData5[] getFirstItems() {
		return firstItems;
	}

	public int getExtra() {
		return extra;
	}

	/**
	 * ORs bits into flags and never clears any. For example, flags 0x1 followed by addFlags(0x104)
	 * gives 0x105, which enables sequence, size and name. Only readFrom replaces the whole word.
	 */
	public final void addFlags(int flag) {
		flags |= flag;
	}

	/**
	 * Linear scan that compares id with each record's getPrice() and returns the first match, or
	 * null when none matches. It expects records and its elements to be non-null.
	 */
	public ItemData2 findRecordById(int id) {
		ItemData2 f;
		f = null;
		for (ItemData2 e : records) {
			if(e.getPrice()==id) {
				f=e;
				break;
			}
		}
		return f;
	}

	public short getCode() {
		return code;
	}

	public byte[] getPayload() {
		return payload;
	}

	/**
	 * Row i of groups holds positions into records; negative bytes are skipped. A first pass
	 * counts the usable entries to size the result, and a second pass fills it. For example,
	 * groups[i] = {2, -1, 0} gives c = 2 and the result {records[2], records[0]}. It returns null
	 * when groups or the row is null, or when the row has no non-negative entry.
	 */
	public ItemData2[] getRecordsByGroup(int i) {
		int c;
		ItemData2[] l;

		l = null;
		if(groups!=null&&groups[i]!=null) {
			c = 0;
			for (int j = 0; j < groups[i].length; j++) {
				if(groups[i][j]>-1) c++;
			}
			if(c>0) {
				l = new ItemData2[c];
				c = 0;
				int j;
				for (j = 0; j < groups[i].length; j++) {
					if(groups[i][j]>-1) {
						l[c] = records[groups[i][j]];
						c++;
					}
				}
			}
		}
		return l;
	}

	public int getTotal() {
		return total;
	}

	public byte getTag() {
		return tag;
	}

	public byte getLevel() {
		return level;
	}

	public LineStyle[] getEntries() {
		return entries;
	}

	public ShortTable[] getSlots() {
		return slots;
	}

	public int getWeight() {
		return weight;
	}

	public int getSize() {
		return size;
	}

	/** The game money: the size field (PlayerState posts it as IconRef 4096). */
	public int getMoney() {
		// Reads the same field as getSize, so the two always return the same value.
		return getSize();
	}

	public int getOffset() {
		return offset;
	}

	public int getRank() {
		return rank;
	}

	public int getDepth() {
		return depth;
	}

	public String getName() {
		return name;
	}

	public short[][] getShortTable() {
		return shortTable;
	}

	/**
	 * Zero on a fresh instance until set or decoded with bit 0x1, as for the other int fields
	 * without initializers.
	 */
	public int getSequence() {
		return sequence;
	}

	public int getCount() {
		return count;
	}
}
