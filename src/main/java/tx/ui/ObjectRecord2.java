/*
 * Serializes a record whose leading 32-bit flags word chooses among a mode byte, an int offset, a
 * list of StyleData, a list of LineStyle and an enabled boolean, stored in that order. readFrom
 * reads the flags and then each field whose bit is set, from 0x1 up to 0x10. writeTo replays the
 * same order from the held flags, so a layout change must be made in both methods. Lists use a
 * signed 16-bit count and, for each element, an unsigned 16-bit length followed by the element's
 * bytes, which are decoded on a separate stream.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ObjectRecord2
	implements PacketCodec
{

	private void readFlags(DataInputStream in) throws IOException
	{
		this.flags = in.readInt();
	}

	private void writeFlags(DataOutputStream out) throws IOException
	{
		out.writeInt(this.flags);
	}

	/**
	 * Example: flags 0x00000013 select mode, offset and enabled, so the record is 10 bytes: a
	 * 4-byte mask, a 1-byte mode, a 4-byte offset and a 1-byte boolean.
	 */
	@Override
	public void readFrom(DataInputStream in) throws IOException
	{
		readFlags(in);
		if (hasMode())
		{
			this.mode= in.readByte();
		}
		if (hasOffset())
		{
			this.offset= in.readInt();
		}
		if (hasEntries())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			// Cleared first, so a count of zero or less leaves entries null.
			this.entries = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.entries = new StyleData[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					// A length of 0 stands for an element written as null, and that index stays
					// null.
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						// Decoding from a buffer of exactly i bytes keeps each StyleData from
						// reading into the next element.
						inStrm = new ByteArrayInputStream (buf);
						dataIn = new DataInputStream(inStrm);
						this.entries[ii] = null;
						this.entries[ii] = new StyleData();
						this.entries[ii].readFrom(dataIn);
						dataIn.close();
						inStrm.close();
					}
				}
			}
		}
		if (hasItems())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			// Uses the same count and length framing as entries, with LineStyle elements.
			this.items = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.items = new LineStyle[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						inStrm = new ByteArrayInputStream (buf);
						dataIn = new DataInputStream(inStrm);
						this.items[ii] = null;
						this.items[ii] = new LineStyle();
						this.items[ii].readFrom(dataIn);
						dataIn.close();
						inStrm.close();
					}
				}
			}
		}
		if (hasEnabled())
		{
			this.enabled= in.readBoolean();
		}
	}

	/**
	 * Mirrors readFrom field for field; changing the order here without changing it there breaks
	 * decoding of every field that follows.
	 */
	@Override
	public void writeTo(DataOutputStream out) throws IOException
	{
		writeFlags(out);
		if (hasMode())
		{
			out.writeByte(this.mode);
		}
		if (hasOffset())
		{
			out.writeInt(this.offset);
		}
		if (hasEntries())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nEntries;
			// A null array goes out as count 0 and reads back as null.
			nEntries= (this.entries== null)? 0: this.entries.length;
			out.writeShort(nEntries);
			for (ii= 0; ii< nEntries; ii++)
			{
				// A null element goes out as length 0, keeping the indexes of the elements after
				// it.
				if (this.entries[ii]== null)
					out.writeShort(0);
				else
				{
					// The element is buffered so its length is known before it is written.
					outStrm = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(outStrm);
					this.entries[ii].writeTo(dataOut);
					buf = outStrm.toByteArray();
					dataOut.close();
					outStrm.close();
					out.writeShort(buf.length);
					out.write(buf);
				}
			}
		}
		if (hasItems())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nItems;
			nItems= (this.items== null)? 0: this.items.length;
			out.writeShort(nItems);
			for (ii= 0; ii< nItems; ii++)
			{
				if (this.items[ii]== null)
					out.writeShort(0);
				else
				{
					outStrm = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(outStrm);
					this.items[ii].writeTo(dataOut);
					buf = outStrm.toByteArray();
					dataOut.close();
					outStrm.close();
					out.writeShort(buf.length);
					out.write(buf);
				}
			}
		}
		if (hasEnabled())
		{
			out.writeBoolean(this.enabled);
		}
	}

	/**
	 * Returns the stored array itself, null when the field was absent or empty.
	 */
	public StyleData[] getEntries()
	{
		return this.entries;
	}

	public int getOffset()
	{
		return this.offset;
	}

	public LineStyle[] getItems()
	{
		return this.items;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public byte getMode()
	{
		return this.mode;
	}

	public boolean hasOffset()
	{
		return ((this.flags & 0x00000002) != 0);
	}

	public boolean hasEntries()
	{
		return ((this.flags & 0x00000004) != 0);
	}

	public boolean hasMode()
	{
		return ((this.flags & 0x00000001) != 0);
	}

	public boolean hasEnabled()
	{
		return ((this.flags & 0x00000010) != 0);
	}

	public boolean hasItems()
	{
		return ((this.flags & 0x00000008) != 0);
	}

	private byte mode;
	private int offset;
	private StyleData[] entries;
	private LineStyle[] items;
	/**
	 * Starts false, so isEnabled reports false until a read with bit 0x10 set stores a value.
	 */
	private boolean enabled = false;
	// Bit mask of the optional fields present in the stream
	private int flags;

}
