/*
 * Serializes a shape as a flags int followed, when their bits are set, by a raw byte array, a
 * label string, a list of LabelRecord2 points and a list of StyleData segments, in that order.
 * Both lists use the same framing: a signed short count, then for each entry an unsigned-short
 * byte length and that many bytes, decoded through a stream over only those bytes. readFrom and
 * writeTo must keep the same order. Flags come only from the stream, because this class has no
 * method that sets them.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Shape extends NullData implements PacketCodec
{
	private byte[] data;
	private String label;
	private LabelRecord2[] points;
	private StyleData[] segments;
	/**
	 * Bits: 1 data, 2 label, 4 points, 8 segments; flags 5 means the data bytes followed directly
	 * by the points list, with no label between.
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
	
	@Override
	public void readFrom( DataInputStream s ) throws IOException
	{
		readFlags( s );
		if( hasData() )
		{
			// Reset so that a count of zero or less leaves data null instead of an earlier array;
			// otherwise exactly count bytes are read, one at a time.
			data = null;
			short count = s.readShort();
			if( count > 0 )
			{
				data = new byte[ count ];
				for( int i = 0 ; i < count ; i++ ) data[ i ] = s.readByte();
			}
		}
		if( hasLabel() ) label = s.readUTF();
		if( hasPoints() )
		{
			points = null;
			short count = s.readShort();
			if( count > 0 )
			{
				points = new LabelRecord2[ count ];
				for( int i = 0 ; i < count ; i++ )
				{
					// A zero length keeps points[i] null; otherwise readFully consumes the whole
					// entry, so a LabelRecord2 that reads less cannot shift the segments that
					// follow.
					int len = s.readUnsignedShort();
					if( len > 0 )
					{
						byte[] buf = new byte[ len ];
						s.readFully( buf );
						ByteArrayInputStream byteIn = new ByteArrayInputStream( buf );
						DataInputStream dataIn = new DataInputStream( byteIn );
						points[ i ] = null;
						points[ i ] = new LabelRecord2();
						points[ i ].readFrom( dataIn );
						dataIn.close();
						byteIn.close();
					}
				}
			}
		}
		if( hasSegments() )
		{
			// Uses the same framing as points, but builds StyleData entries.
			segments = null;
			short count = s.readShort();
			if( count > 0 )
			{
				segments = new StyleData[ count ];
				for( int i = 0 ; i < count ; i++ )
				{
					int len = s.readUnsignedShort();
					if( len > 0 )
					{
						byte[] buf = new byte[ len ];
						s.readFully( buf );
						ByteArrayInputStream byteIn = new ByteArrayInputStream( buf );
						DataInputStream dataIn = new DataInputStream( byteIn );
						segments[ i ] = null;
						segments[ i ] = new StyleData();
						segments[ i ].readFrom( dataIn );
						dataIn.close();
						byteIn.close();
					}
				}
			}
		}
	}
	
	@Override
	public void writeTo( DataOutputStream s ) throws IOException
	{
		writeFlags( s );
		if( hasData() )
		{
			// Null and empty data both go out as count 0 and come back as null.
			int count = data == null ? 0 : data.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ ) s.writeByte( data[ i ] );
		}
		// A null label is sent as "" and reads back as an empty string.
		if( hasLabel() ) s.writeUTF( this.label == null ? "" : this.label );
		if( hasPoints() )
		{
			int count = points == null ? 0 : points.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ )
			{
				// Null entries are written as length 0 so that their index survives the round
				// trip.
				if( points[ i ] == null ) s.writeShort( 0 );
				else
				{
					// Encoding into a buffer first gives the byte length that has to precede the
					// entry.
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream( byteOut );
					points[ i ].writeTo( dataOut );
					byte[] buf = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					s.writeShort( buf.length );
					s.write( buf );
				}
			}
		}
		if( hasSegments() )
		{
			int count = segments == null ? 0 : segments.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ )
			{
				if( segments[ i ] == null ) s.writeShort( 0 );
				else
				{
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream( byteOut );
					segments[ i ].writeTo( dataOut );
					byte[] buf = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					s.writeShort( buf.length );
					s.write( buf );
				}
			}
		}
	}
	
	public byte[] getData()
	{
		return data;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public StyleData[] getSegments()
	{
		return segments;
	}
	
	public LabelRecord2[] getPoints()
	{
		return points;
	}
	
	public boolean hasData()
	{
		return ( flags & 1 ) != 0;
	}
	
	public boolean hasSegments()
	{
		return ( flags & 8 ) != 0;
	}
	
	public boolean hasPoints()
	{
		return ( flags & 4 ) != 0;
	}
	
	public boolean hasLabel()
	{
		return ( flags & 2 ) != 0;
	}
	
}
