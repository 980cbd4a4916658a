/*
 * Serializes texture data as a flags int and then eleven optional fields, each written only when
 * its bit is set, in ascending bit order from 1 up to 1024. Scalars are written as a raw byte,
 * short or int, and each array as a signed short count followed by its elements. readFrom and
 * writeTo test the bits in the same sequence, so a new field must be added at the same position in
 * both. Flags come only from the stream, because this class has no method that sets them.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Texture extends NullData implements PacketCodec
{
	private byte mode;
	private short width;
	private byte depth;
	private byte level;
	private byte[] tileBytes;
	private int[] tileOffsets;
	private byte[] maskBytes;
	private int[] maskOffsets;
	private byte shade;
	private int[] valueInts;
	private int total;
	/**
	 * Bits: 1 mode, 2 width, 4 depth, 8 level, 16 tileBytes, 32 tileOffsets, 64 maskBytes, 128
	 * maskOffsets, 256 shade, 512 valueInts, 1024 total; flags 10 (2|8) gives a width short, then
	 * a level byte.
	 */
	private int flags;
	
	private void readFlags( DataInputStream s ) throws IOException
	{
		flags = s.readInt();
	}
	
	private void writeFlags( DataOutputStream s ) throws IOException
	{
		s.writeInt( flags );
	}
	
	/**
	 * Returns the stored byte as an unsigned value: a stored -1 (0xFF) gives 255, and 5 stays 5.
	 */
	public int getLevel()
	{
		return ( ( int )level ) & 0xFF;
	}
	
	@Override
	public void readFrom( DataInputStream s ) throws IOException
	{
		// Fields whose bit is clear keep the values this instance held before; an array whose bit
		// is set is reset to null before its count is read.
		readFlags( s );
		if( hasMode() ) mode = s.readByte();
		if( hasWidth() ) width = s.readShort();
		if( hasDepth() ) depth = s.readByte();
		if( hasLevel() ) level = s.readByte();
		if( hasTileBytes() )
		{
			tileBytes = null;
			// A count of 0 or less leaves the array null, so an empty array never comes back as a
			// zero-length array.
			short count = s.readShort();
			if( count > 0 )
			{
				tileBytes = new byte[ count ];
				for( int i = 0 ; i < count ; i++ ) tileBytes[ i ] = s.readByte();
			}
		}
		if( hasTileOffsets() )
		{
			tileOffsets = null;
			short count = s.readShort();
			if( count > 0 )
			{
				tileOffsets = new int[ count ];
				// Offset and value arrays hold ints of four bytes each, so a count of 3 consumes
				// 12 bytes after the count.
				for( int i = 0 ; i < count ; i++ ) tileOffsets[ i ] = s.readInt();
			}
		}
		if( hasMaskBytes() )
		{
			maskBytes = null;
			short count = s.readShort();
			if( count > 0 )
			{
				maskBytes = new byte[ count ];
				for( int i = 0 ; i < count ; i++ ) maskBytes[ i ] = s.readByte();
			}
		}
		if( hasMaskOffsets() )
		{
			maskOffsets = null;
			short count = s.readShort();
			if( count > 0 )
			{
				maskOffsets = new int[ count ];
				for( int i = 0 ; i < count ; i++ ) maskOffsets[ i ] = s.readInt();
			}
		}
		if( hasShade() ) this.shade = s.readByte();
		if( hasValueInts() )
		{
			valueInts = null;
			short count = s.readShort();
			if( count > 0 )
			{
				valueInts = new int[ count ];
				for( int i = 0 ; i < count ; i++ ) valueInts[ i ] = s.readInt();
			}
		}
		if( hasTotal() ) total = s.readInt();
	}
	
	@Override
	public void writeTo( DataOutputStream s ) throws IOException
	{
		writeFlags( s );
		if( hasMode() ) s.writeByte( mode );
		if( hasWidth() ) s.writeShort( width );
		if( hasDepth() ) s.writeByte( depth );
		if( hasLevel() ) s.writeByte( level );
		if( hasTileBytes() )
		{
			// Null and empty arrays both write count 0.
			int count = tileBytes == null ? 0 : tileBytes.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ ) s.writeByte( tileBytes[ i ] );
		}
		if( hasTileOffsets() )
		{
			int count = tileOffsets == null ? 0 : tileOffsets.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ ) s.writeInt( tileOffsets[ i ] );
		}
		if( hasMaskBytes() )
		{
			int count = maskBytes == null ? 0 : maskBytes.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ ) s.writeByte( maskBytes[ i ] );
		}
		if( hasMaskOffsets() )
		{
			int count = maskOffsets == null ? 0 : maskOffsets.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ ) s.writeInt( maskOffsets[ i ] );
		}
		// shade sits between the mask arrays and valueInts; moving it in only one of the two
		// methods would misalign every field after it.
		if( hasShade() ) s.writeByte( this.shade );
		if( hasValueInts() )
		{
			int count = valueInts == null ? 0 : valueInts.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ ) s.writeInt( valueInts[ i ] );
		}
		if( hasTotal() ) s.writeInt( total );
	}
	
	public int[] getValueInts()
	{
		return valueInts;
	}
	
	public byte[] getMaskBytes()
	{
		return maskBytes;
	}
	
	public int[] getTileOffsets()
	{
		return tileOffsets;
	}
	
	public byte[] getTileBytes()
	{
		return tileBytes;
	}
	
	public byte getDepth()
	{
		return depth;
	}
	
	public int getTotal()
	{
		return total;
	}
	
	public int[] getMaskOffsets()
	{
		return maskOffsets;
	}
	
	public byte getMode()
	{
		return mode;
	}
	
	public short getWidth()
	{
		return width;
	}
	
	public boolean hasMaskBytes()
	{
		return ( flags & 64 ) != 0;
	}
	
	public boolean hasTileOffsets()
	{
		return ( flags & 32 ) != 0;
	}
	
	public boolean hasTileBytes()
	{
		return ( flags & 16 ) != 0;
	}
	
	public boolean hasValueInts()
	{
		return ( flags & 512 ) != 0;
	}
	
	public boolean hasShade()
	{
		return ( flags & 256 ) != 0;
	}
	
	public boolean hasMaskOffsets()
	{
		return ( flags & 128 ) != 0;
	}
	
	public boolean hasMode()
	{
		return ( flags & 1 ) != 0;
	}
	
	public boolean hasTotal()
	{
		return ( flags & 1024 ) != 0;
	}
	
	public boolean hasWidth()
	{
		return ( flags & 2 ) != 0;
	}
	
	public boolean hasLevel()
	{
		return ( flags & 8 ) != 0;
	}
	
	public boolean hasDepth()
	{
		return ( flags & 4 ) != 0;
	}
	
}
