/*
 * Encodes and decodes a record of optional fields to and from a data stream, led by a 32-bit flags
 * word whose bits say which fields follow. readFrom reads the flags, then each field whose bit is
 * set, in ascending bit order from 0x1 to 0x8000. writeTo writes the same order from the held
 * flags, so any layout change must be made in both methods. Lists of Stat use a signed 16-bit
 * count, then for each element an unsigned 16-bit byte length followed by that many bytes, which
 * Stat decodes on its own stream.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ActorRecord
	implements PacketCodec
{

	/**
	 * Must run before any has method is consulted, since every field decision in readFrom tests
	 * the value stored here.
	 */
	private void readFlags(DataInputStream in) throws IOException
	{
		this.flags = in.readInt();
	}

	/**
	 * Writes the mask as four big-endian bytes exactly as held, so writeTo emits the fields whose
	 * bits are set whatever the other fields contain.
	 */
	private void writeFlags(DataOutputStream out) throws IOException
	{
		out.writeInt(this.flags);
	}

	/**
	 * Uses the highest bit in use, 0x8000; its field is the last one in the stream.
	 */
	public boolean hasTop()
	{
		return ((this.flags & 0x00008000) != 0);
	}

	public boolean hasWidth()
	{
		return ((this.flags & 0x00000004) != 0);
	}

	public boolean hasCodes()
	{
		return ((this.flags & 0x00000020) != 0);
	}

	public boolean hasOverlays()
	{
		return ((this.flags & 0x00000010) != 0);
	}

	public boolean hasHeight()
	{
		return ((this.flags & 0x00000008) != 0);
	}

	public byte getTier()
	{
		return this.tier;
	}

	/**
	 * A field whose bit is clear is not touched, so an instance reused for a second read keeps
	 * values from the first. Example: flags 0x0000000C set width (0x4) and height (0x8), so the
	 * record is 8 bytes: the 4-byte mask, then width and height at 2 bytes each.
	 */
	@Override
	public void readFrom(DataInputStream in) throws IOException
	{
		readFlags(in);
		if (hasType())
		{
			this.type= in.readByte();
		}
		if (hasSlots())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			// Cleared before the count is read, so a count of zero or less leaves slots null
			// rather than holding an array from an earlier read.
			this.slots = null;
			// The count is signed, so only 1 to 32767 builds an array; writeTo writes a null or
			// empty list as 0, which reads back as null.
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.slots = new Stat[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					// The element length is unsigned, 0 to 65535; a length of 0 marks an element
					// that was written as null, and that index stays null here.
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						// Each element is decoded from a stream bounded to exactly its bytes. A
						// Stat that reads fewer bytes still leaves the outer stream at the next
						// element, and one that reads more hits end of data in buf instead of
						// consuming the next element.
						inStrm = new ByteArrayInputStream (buf);
						dataIn = new DataInputStream(inStrm);
						this.slots[ii] = null;
						this.slots[ii] = new Stat();
						this.slots[ii].readFrom(dataIn);
						dataIn.close();
						inStrm.close();
					}
				}
			}
		}
		if (hasWidth())
		{
			this.width= in.readShort();
		}
		if (hasHeight())
		{
			this.height= in.readShort();
		}
		// Uses the same count and per-element length framing as slots.
		if (hasOverlays())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			this.overlays = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.overlays = new Stat[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						inStrm = new ByteArrayInputStream (buf);
						dataIn = new DataInputStream(inStrm);
						this.overlays[ii] = null;
						this.overlays[ii] = new Stat();
						this.overlays[ii].readFrom(dataIn);
						dataIn.close();
						inStrm.close();
					}
				}
			}
		}
		// Codes are raw bytes after the count, with no per-element length.
		if (hasCodes())
		{
			int ii;

			this.codes = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.codes = new byte[cnt];
				for (ii= 0; ii< cnt; ii++)
				{
					this.codes[ii]= in.readByte();
				}
			}
		}
		// Uses the same count and per-element length framing as slots.
		if (hasExtras())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			this.extras = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.extras = new Stat[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						inStrm = new ByteArrayInputStream (buf);
						dataIn = new DataInputStream(inStrm);
						this.extras[ii] = null;
						this.extras[ii] = new Stat();
						this.extras[ii].readFrom(dataIn);
						dataIn.close();
						inStrm.close();
					}
				}
			}
		}
		if (hasLocked())
		{
			this.locked= in.readBoolean();
		}
		if (hasTier())
		{
			this.tier= in.readByte();
		}
		if (hasMain())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			// A single Stat has only a length prefix and no count. Unlike the lists, a length of 0
			// leaves main as it was instead of setting it to null.
			i = in.readUnsignedShort();
			if (i> 0)
			{
				buf = new byte[i];
				in.readFully(buf);
				inStrm = new ByteArrayInputStream (buf);
				dataIn = new DataInputStream(inStrm);
				this.main= null;
				this.main = new Stat();
				this.main.readFrom(dataIn);
				dataIn.close();
				inStrm.close();
			}
		}
		if (hasStamp())
		{
			this.stamp= in.readInt();
		}
		if (hasBonus())
		{
			this.bonus= in.readShort();
		}
		// Each rank is a plain signed short after the count, with no per-element length.
		if (hasRanks())
		{
			int ii;

			this.ranks = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.ranks = new short[cnt];
				for (ii= 0; ii< cnt; ii++)
				{
					this.ranks[ii]= in.readShort();
				}
			}
		}
		if (hasLeft())
		{
			this.left= in.readShort();
		}
		if (hasRight())
		{
			this.right= in.readShort();
		}
		if (hasTop())
		{
			this.top= in.readShort();
		}
	}

	/**
	 * Emits fields in the order readFrom expects. A value is written only when its bit is set, so
	 * a field holding data while its bit is clear is left out of the output.
	 */
	@Override
	public void writeTo(DataOutputStream out) throws IOException
	{
		writeFlags(out);
		if (hasType())
		{
			out.writeByte(this.type);
		}
		if (hasSlots())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nSlots;
			// A null slots array is written as a count of 0.
			nSlots= (this.slots== null)? 0: this.slots.length;
			out.writeShort(nSlots);
			for (ii= 0; ii< nSlots; ii++)
			{
				// A null element is written as length 0, so the reader keeps its index and leaves
				// it null.
				if (this.slots[ii]== null)
					out.writeShort(0);
				else
				{
					// The element is encoded into a buffer first because its byte length has to be
					// written before its bytes.
					outStrm = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(outStrm);
					this.slots[ii].writeTo(dataOut);
					buf = outStrm.toByteArray();
					dataOut.close();
					outStrm.close();
					// writeShort keeps only the low 16 bits of the length, and the reader takes
					// the prefix as unsigned, 0 to 65535.
					out.writeShort(buf.length);
					out.write(buf);
				}
			}
		}
		if (hasWidth())
		{
			out.writeShort(this.width);
		}
		if (hasHeight())
		{
			out.writeShort(this.height);
		}
		if (hasOverlays())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nOverlays;
			nOverlays= (this.overlays== null)? 0: this.overlays.length;
			out.writeShort(nOverlays);
			for (ii= 0; ii< nOverlays; ii++)
			{
				if (this.overlays[ii]== null)
					out.writeShort(0);
				else
				{
					outStrm = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(outStrm);
					this.overlays[ii].writeTo(dataOut);
					buf = outStrm.toByteArray();
					dataOut.close();
					outStrm.close();
					out.writeShort(buf.length);
					out.write(buf);
				}
			}
		}
		if (hasCodes())
		{
			int ii, nCodes;
			nCodes= (this.codes== null)? 0: this.codes.length;
			out.writeShort(nCodes);
			for (ii= 0; ii< nCodes; ii++)
			{
				// Each code is written as one byte with no length prefix, matching the reader.
				out.writeByte(this.codes[ii]);
			}
		}
		if (hasExtras())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nExtras;
			nExtras= (this.extras== null)? 0: this.extras.length;
			out.writeShort(nExtras);
			for (ii= 0; ii< nExtras; ii++)
			{
				if (this.extras[ii]== null)
					out.writeShort(0);
				else
				{
					outStrm = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(outStrm);
					this.extras[ii].writeTo(dataOut);
					buf = outStrm.toByteArray();
					dataOut.close();
					outStrm.close();
					out.writeShort(buf.length);
					out.write(buf);
				}
			}
		}
		if (hasLocked())
		{
			out.writeBoolean(this.locked);
		}
		if (hasTier())
		{
			out.writeByte(this.tier);
		}
		if (hasMain())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			// A null main is written as length 0; on reading, that leaves main unchanged.
			if (this.main== null)
				out.writeShort(0);
			else
			{
				outStrm = new ByteArrayOutputStream();
				dataOut = new DataOutputStream(outStrm);
				this.main.writeTo(dataOut);
				buf = outStrm.toByteArray();
				dataOut.close();
				outStrm.close();
				out.writeShort(buf.length);
				out.write(buf);
			}
		}
		if (hasStamp())
		{
			out.writeInt(this.stamp);
		}
		if (hasBonus())
		{
			out.writeShort(this.bonus);
		}
		if (hasRanks())
		{
			int ii, nRanks;
			nRanks= (this.ranks== null)? 0: this.ranks.length;
			out.writeShort(nRanks);
			for (ii= 0; ii< nRanks; ii++)
			{
				// Each rank is written as two bytes, matching readShort in readFrom.
				out.writeShort(this.ranks[ii]);
			}
		}
		if (hasLeft())
		{
			out.writeShort(this.left);
		}
		if (hasRight())
		{
			out.writeShort(this.right);
		}
		if (hasTop())
		{
			out.writeShort(this.top);
		}
	}

	public Stat getMain()
	{
		return this.main;
	}

	public boolean isLocked()
	{
		return this.locked;
	}

	public byte[] getCodes()
	{
		return this.codes;
	}

	public Stat[] getExtras()
	{
		return this.extras;
	}

	public short getRight()
	{
		return this.right;
	}

	public short getTop()
	{
		return this.top;
	}

	public short getLeft()
	{
		return this.left;
	}

	public int getStamp()
	{
		return this.stamp;
	}

	public short getBonus()
	{
		return this.bonus;
	}

	public Stat[] getOverlays()
	{
		return this.overlays;
	}

	public short getHeight()
	{
		return this.height;
	}

	/**
	 * Returns the stored array itself, shared with this record. It is null when the field was
	 * absent, written empty, or read with a count of zero or less.
	 */
	public Stat[] getSlots()
	{
		return this.slots;
	}

	public short[] getRanks()
	{
		return this.ranks;
	}

	public byte getType()
	{
		return this.type;
	}

	/**
	 * Uses bit 0x200, which places main after tier and before stamp in the stream.
	 */
	public boolean hasMain()
	{
		return ((this.flags & 0x00000200) != 0);
	}

	public boolean hasStamp()
	{
		return ((this.flags & 0x00000400) != 0);
	}

	public boolean hasTier()
	{
		return ((this.flags & 0x00000100) != 0);
	}

	public boolean hasLocked()
	{
		return ((this.flags & 0x00000080) != 0);
	}

	public boolean hasRight()
	{
		return ((this.flags & 0x00004000) != 0);
	}

	public boolean hasLeft()
	{
		return ((this.flags & 0x00002000) != 0);
	}

	public boolean hasBonus()
	{
		return ((this.flags & 0x00000800) != 0);
	}

	public boolean hasRanks()
	{
		return ((this.flags & 0x00001000) != 0);
	}

	public boolean hasExtras()
	{
		return ((this.flags & 0x00000040) != 0);
	}

	public boolean hasSlots()
	{
		return ((this.flags & 0x00000002) != 0);
	}

	public boolean hasType()
	{
		return ((this.flags & 0x00000001) != 0);
	}

	/**
	 * Only readFrom fills these fields. Each one is meaningful only when its has method returns
	 * true; otherwise it holds its default or a value from an earlier read.
	 */
	private byte type;
	private Stat[] slots;
	private short width;
	private short height;
	private Stat[] overlays;
	private byte[] codes;
	private Stat[] extras;
	private boolean locked;
	private byte tier;
	private Stat main;
	private int stamp;
	private short bonus;
	private short[] ranks;
	private short left;
	private short right;
	private short top;
	// Bit mask of the optional fields present in the stream
	private int flags;

}
