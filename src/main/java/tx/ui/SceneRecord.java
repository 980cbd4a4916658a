/*
 * Reads and writes a record led by a 32-bit flags word that selects an int size, a list of Reward,
 * a list of ActorRecord, a priority byte and a visible boolean, in that stream order. readFrom and
 * writeTo walk bits 0x1 to 0x10 in the same sequence, so the two must change together. Each list
 * is a signed 16-bit count, then for each element an unsigned 16-bit length and bytes decoded by
 * the element's own readFrom on a separate stream. Sections therefore nest whole ActorRecord
 * records, each carrying its own flags word.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SceneRecord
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
	 * Example: a section holding an ActorRecord with flags 0x0000000C encodes to 8 bytes, so it
	 * appears here as a 2-byte length of 8 followed by those 8 bytes, 10 bytes for that element.
	 */
	@Override
	public void readFrom(DataInputStream in) throws IOException
	{
		readFlags(in);
		if (hasSize())
		{
			this.size= in.readInt();
		}
		if (hasParts())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			// Cleared first, so a count of zero or less leaves parts null.
			this.parts = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.parts = new Reward[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					// A length of 0 stands for an element written as null; that index stays null.
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						inStrm = new ByteArrayInputStream (buf);
						dataIn = new DataInputStream(inStrm);
						this.parts[ii] = null;
						this.parts[ii] = new Reward();
						this.parts[ii].readFrom(dataIn);
						dataIn.close();
						inStrm.close();
					}
				}
			}
		}
		if (hasSections())
		{
			byte[]	buf;
			ByteArrayInputStream	inStrm;
			DataInputStream		dataIn;
			int i;

			this.sections = null;
			short cnt = in.readShort();
			if (cnt> 0)
			{
				this.sections = new ActorRecord[cnt];
				for (int ii = 0; ii < cnt; ii++)
				{
					i = in.readUnsignedShort();
					if (i> 0)
					{
						buf = new byte[i];
						in.readFully(buf);
						// The nested ActorRecord reads its own flags and fields only from this
						// element's bytes, so the outer stream stays aligned even if those flags
						// select fewer fields.
						inStrm = new ByteArrayInputStream (buf);
						dataIn = new DataInputStream(inStrm);
						this.sections[ii] = null;
						this.sections[ii] = new ActorRecord();
						this.sections[ii].readFrom(dataIn);
						dataIn.close();
						inStrm.close();
					}
				}
			}
		}
		if (hasPriority())
		{
			this.priority= in.readByte();
		}
		if (hasVisible())
		{
			this.visible= in.readBoolean();
		}
	}

	/**
	 * Writes fields in the order readFrom expects, and only those whose bits are set.
	 */
	@Override
	public void writeTo(DataOutputStream out) throws IOException
	{
		writeFlags(out);
		if (hasSize())
		{
			out.writeInt(this.size);
		}
		if (hasParts())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nParts;
			// A null array goes out as count 0 and reads back as null.
			nParts= (this.parts== null)? 0: this.parts.length;
			out.writeShort(nParts);
			for (ii= 0; ii< nParts; ii++)
			{
				if (this.parts[ii]== null)
					out.writeShort(0);
				else
				{
					outStrm = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(outStrm);
					this.parts[ii].writeTo(dataOut);
					buf = outStrm.toByteArray();
					dataOut.close();
					outStrm.close();
					out.writeShort(buf.length);
					out.write(buf);
				}
			}
		}
		if (hasSections())
		{
			ByteArrayOutputStream	outStrm;
			DataOutputStream	dataOut;
			byte[]	buf;

			int ii, nSections;
			nSections= (this.sections== null)? 0: this.sections.length;
			out.writeShort(nSections);
			for (ii= 0; ii< nSections; ii++)
			{
				// A null section goes out as length 0 so the reader keeps the index.
				if (this.sections[ii]== null)
					out.writeShort(0);
				else
				{
					// The nested record is encoded to a buffer first so its total length, flags
					// word included, can be written ahead of it.
					outStrm = new ByteArrayOutputStream();
					dataOut = new DataOutputStream(outStrm);
					this.sections[ii].writeTo(dataOut);
					buf = outStrm.toByteArray();
					dataOut.close();
					outStrm.close();
					out.writeShort(buf.length);
					out.write(buf);
				}
			}
		}
		if (hasPriority())
		{
			out.writeByte(this.priority);
		}
		if (hasVisible())
		{
			out.writeBoolean(this.visible);
		}
	}

	/**
	 * Returns the stored array itself, null when the field was absent or empty.
	 */
	public ActorRecord[] getSections()
	{
		return this.sections;
	}

	public Reward[] getParts()
	{
		return this.parts;
	}

	public boolean hasParts()
	{
		return ((this.flags & 0x00000002) != 0);
	}

	public boolean hasSections()
	{
		return ((this.flags & 0x00000004) != 0);
	}

	public boolean hasSize()
	{
		return ((this.flags & 0x00000001) != 0);
	}

	public boolean hasVisible()
	{
		return ((this.flags & 0x00000010) != 0);
	}

	public boolean hasPriority()
	{
		return ((this.flags & 0x00000008) != 0);
	}

	private int size;
	private Reward[] parts;
	private ActorRecord[] sections;
	private byte priority;
	private boolean visible;
	// Bit mask of the optional fields present in the stream
	private int flags;

}
