/*
 * Reads and writes a record whose 32-bit flags word selects which of five optional fields follow:
 * a list of LineStyle, a list of StyleData, a kind byte, a level byte and a weight short, in that
 * stream order. readFrom takes the flags and then each present field in bit order from 0x1 to
 * 0x10. writeTo writes the same sequence from the held flags, so the two methods must change
 * together. Each list is a signed 16-bit count, then for each element an unsigned 16-bit byte
 * length and its bytes, which the element type decodes from its own stream.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecord6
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
	 * Example: flags 0x0000001C select kind, level and weight, giving 8 bytes: 4 for the mask, 1
	 * each for kind and level, and 2 for weight. Fields whose bits are clear keep whatever they
	 * held.
	 */
	@Override
	public void readFrom(DataInputStream in) throws IOException
	{
		readFlags(in);
		if (hasItems())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			// Cleared first, so a count of zero or less leaves items null instead of holding an
			// earlier array.
			this.items = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.items = new LineStyle[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					// A length of 0 marks an element that was written as null, and that index is
					// left null.
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						// The bounded stream keeps each LineStyle within its own bytes, so the
						// outer stream stays aligned on the next length prefix.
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
		if (hasGroups())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			this.groups = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.groups = new StyleData[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						inStrm = new ByteArrayInputStream (buf);
						dataIn = new DataInputStream(inStrm);
						this.groups[ii] = null;
						this.groups[ii] = new StyleData();
						this.groups[ii].readFrom(dataIn);
						dataIn.close();
						inStrm.close();
					}
				}
			}
		}
		if (hasKind())
		{
			this.kind= in.readByte();
		}
		if (hasLevel())
		{
			this.level= in.readByte();
		}
		if (hasWeight())
		{
			this.weight= in.readShort();
		}
	}

	/**
	 * Writes in the same order readFrom reads, and only the fields whose bits are set.
	 */
	@Override
	public void writeTo(DataOutputStream out) throws IOException
	{
		writeFlags(out);
		if (hasItems())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nItems;
			// A null array is written as count 0, which reads back as null, the same as an empty
			// array.
			nItems= (this.items== null)? 0: this.items.length;
			out.writeShort(nItems);
			for (ii= 0; ii< nItems; ii++)
			{
				// A null element becomes length 0, so the reader keeps the index and leaves it
				// null.
				if (this.items[ii]== null)
					out.writeShort(0);
				else
				{
					// The element is buffered first so its byte length can be written ahead of its
					// bytes.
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
		if (hasGroups())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nGroups;
			nGroups= (this.groups== null)? 0: this.groups.length;
			out.writeShort(nGroups);
			for (ii= 0; ii< nGroups; ii++)
			{
				if (this.groups[ii]== null)
					out.writeShort(0);
				else
				{
					outStrm = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(outStrm);
					this.groups[ii].writeTo(dataOut);
					buf = outStrm.toByteArray();
					dataOut.close();
					outStrm.close();
					out.writeShort(buf.length);
					out.write(buf);
				}
			}
		}
		if (hasKind())
		{
			out.writeByte(this.kind);
		}
		if (hasLevel())
		{
			out.writeByte(this.level);
		}
		if (hasWeight())
		{
			out.writeShort(this.weight);
		}
	}

	/**
	 * Returns the stored array itself, which is null when the field was absent or read with no
	 * elements.
	 */
	public LineStyle[] getItems()
	{
		return this.items;
	}

	public StyleData[] getGroups()
	{
		return this.groups;
	}

	public byte getLevel()
	{
		return this.level;
	}

	public short getWeight()
	{
		return this.weight;
	}

	public boolean hasItems()
	{
		return ((this.flags & 0x00000001) != 0);
	}

	public boolean hasGroups()
	{
		return ((this.flags & 0x00000002) != 0);
	}

	public boolean hasWeight()
	{
		return ((this.flags & 0x00000010) != 0);
	}

	public boolean hasKind()
	{
		return ((this.flags & 0x00000004) != 0);
	}

	public boolean hasLevel()
	{
		return ((this.flags & 0x00000008) != 0);
	}

	/**
	 * Each field holds a read value only when its has bit is set in flags.
	 */
	private LineStyle[] items;
	private StyleData[] groups;
	private byte kind;
	private byte level;
	private short weight;
	// Bit mask of the optional fields present in the stream
	private int flags;

}
