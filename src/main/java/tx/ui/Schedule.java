/*
 * Encodes schedule settings as a flags int followed by up to seven fields, each present only when
 * its bit is set, taken in the order of bits 1, 2, 4, 8, 16, 32, 64. readFrom and writeTo use the
 * same mapping of bits to fields, so each value comes back in the field it was written from. Each
 * getter returns the field that was read under the presence bit of the same name.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Schedule extends NullData implements PacketCodec
{
	public static final int[] intervals = new int[] { 0, 30, 60, 120, 720, 2160, 6480, 19360, 40960, 80490 };
	private byte amount;
	private int offset;
	private byte scale;
	private int period;
	private int kind;
	/**
	 * Bits: 1 byte held in amount, 2 int in offset, 4 byte scale, 8 int in period, 16 int in kind,
	 * 32 byte level, 64 int limit; flags 33 gives one byte, then the level byte.
	 */
	private int flags;
	private byte level = 0;
	private int limit = 0;
	
	private void readFlags( DataInputStream s ) throws IOException
	{
		flags = s.readInt();
	}
	
	private void writeFlags( DataOutputStream s ) throws IOException
	{
		s.writeInt( flags );
	}
	
	public byte getLevel()
	{
		return level;
	}
	
	@Override
	public void readFrom( DataInputStream s ) throws IOException
	{
		readFlags( s );
		// Fields whose bit is clear keep their earlier values, so a reused instance carries them
		// over from the previous read.
		if( hasKind() ) amount = s.readByte();
		if( hasAmount() ) offset = s.readInt();
		if( hasScale() ) scale = s.readByte();
		if( hasOffset() ) period = s.readInt();
		if( hasPeriod() ) kind = s.readInt();
		if( hasLevel() ) level = s.readByte();
		if( hasLimit() ) limit = s.readInt();
	}
	
	@Override
	public void writeTo( DataOutputStream s ) throws IOException
	{
		writeFlags( s );
		if( hasKind() ) s.writeByte( amount );
		if( hasAmount() ) s.writeInt( offset );
		if( hasScale() ) s.writeByte( scale );
		if( hasOffset() ) s.writeInt( period );
		if( hasPeriod() ) s.writeInt( kind );
		if( hasLevel() ) s.writeByte( level );
		if( hasLimit() ) s.writeInt( limit );
	}
	
	/**
	 * Returns offset, the int that is read under bit 2 (hasAmount).
	 */
	public int getAmount()
	{
		return offset;
	}
	
	public int getOffset()
	{
		return period;
	}
	
	public byte getScale()
	{
		return scale;
	}
	
	public int getPeriod()
	{
		return kind;
	}
	
	/**
	 * Returns the byte read under bit 1 (hasKind), which is held in amount.
	 */
	public byte getKind()
	{
		return amount;
	}
	
	public int getLimit()
	{
		return limit;
	}
	
	public boolean hasScale()
	{
		return ( flags & 4 ) != 0;
	}
	
	public boolean hasOffset()
	{
		return ( flags & 8 ) != 0;
	}
	
	public boolean hasPeriod()
	{
		return ( flags & 16 ) != 0;
	}
	
	public boolean hasAmount()
	{
		return ( flags & 2 ) != 0;
	}
	
	public boolean hasLimit()
	{
		return ( flags & 64 ) != 0;
	}
	
	public boolean hasLevel()
	{
		return ( flags & 32 ) != 0;
	}
	
	public boolean hasKind()
	{
		return ( flags & 1 ) != 0;
	}
	
}
