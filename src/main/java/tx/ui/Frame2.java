/*
 * Encodes a frame as a flags int, an optional short revision and an optional list of FrameItem
 * entries. Each entry is serialized into its own buffer and written behind an unsigned-short byte
 * length. readFrom and writeTo check the bits in the same order. Flags come only from the stream,
 * because this class has no method that sets them.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Frame2 implements PacketCodec
{
	/**
	 * Bit 1 marks revision and bit 2 marks items; with flags 3 the stream holds the revision
	 * short, then the item count.
	 */
	private int flags;
	private short revision = 0;
	private FrameItem[] items = null;
	
	private void readFlags( DataInputStream s ) throws IOException
	{
		flags = s.readInt();
	}
	
	private void writeFlags( DataOutputStream s ) throws IOException
	{
		s.writeInt( flags );
	}
	
	public short getRevision()
	{
		return revision;
	}
	
	@Override
	public void readFrom( DataInputStream s ) throws IOException
	{
		readFlags( s );
		if( hasRevision() ) revision = s.readShort();
		if( hasItems() )
		{
			// Reset first so that a count of 0 or less leaves items null rather than keeping an
			// earlier array.
			items = null;
			short count = s.readShort();
			if( count > 0 )
			{
				items = new FrameItem[ count ];
				for( int i = 0 ; i < count ; i++ )
				{
					// A zero length leaves the slot null; readFully always takes exactly len
					// bytes, which keeps the next entry aligned.
					int len = s.readUnsignedShort();
					if( len > 0 )
					{
						byte[] buf = new byte[ len ];
						s.readFully( buf );
						ByteArrayInputStream byteIn = new ByteArrayInputStream( buf );
						DataInputStream dataIn = new DataInputStream( byteIn );
						items[ i ] = null;
						items[ i ] = new FrameItem();
						items[ i ].readFrom( dataIn );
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
		if( hasRevision() ) s.writeShort( revision );
		if( hasItems() )
		{
			int count = items == null ? 0 : items.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ )
			{
				// Null entries are written as length 0 so that readFrom restores them as null at
				// the same index.
				if( items[ i ] == null ) s.writeShort( 0 );
				else
				{
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					DataOutputStream dataOut = new DataOutputStream( byteOut );
					items[ i ].writeTo( dataOut );
					byte[] buf = byteOut.toByteArray();
					dataOut.close();
					byteOut.close();
					s.writeShort( buf.length );
					s.write( buf );
				}
			}
		}
	}
	
	public FrameItem[] getItems()
	{
		return items;
	}
	
	public boolean hasItems()
	{
		return ( flags & 2 ) != 0;
	}
	
	public boolean hasRevision()
	{
		return ( flags & 1 ) != 0;
	}
	
	
}
