/*
 * Serializes a document record as a flags int followed only by the fields whose bits are set,
 * always in the order name, title, comment, tags, items, footer. readFrom and writeTo test the
 * bits in the same sequence, so a field added to one must go at the same position in the other.
 * Each Frame2 item is encoded into its own byte buffer and written behind an unsigned-short
 * length, and read back through a separate stream over exactly those bytes. setTitle does not set
 * a bit, so the title is written only once addFlags has set bit 2.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Document implements PacketCodec
{
	/**
	 * Presence bits: 1 name, 2 title, 4 comment, 8 tags, 16 items, 32 footer; for example flags 18
	 * (2|16) puts the title string first, then the item count.
	 */
	private int flags;
	
	private String name = null;
	private String title = null;
	private String comment = null;
	private String[] tags = null;
	private Frame2[] items = null;
	private String footer = null;
	
	private void readFlags( DataInputStream s ) throws IOException
	{
		flags = s.readInt();
	}
	
	private void writeFlags( DataOutputStream s ) throws IOException
	{
		s.writeInt( flags );
	}
	
	/**
	 * ORs bits in, so bits can be added but not cleared here; call it before writeTo so the
	 * matching field is sent.
	 */
	public void addFlags( int value )
	{
		flags |= value;
	}
	
	/**
	 * Fields whose bit is clear keep their previous values; tags and items are reset to null
	 * first, so a count of zero or less reads back as null rather than an earlier array.
	 */
	@Override
	public void readFrom( DataInputStream s ) throws IOException
	{
		readFlags( s );
		if( hasName() ) name = s.readUTF();
		if( hasTitle() ) title = s.readUTF();
		if( hasComment() ) comment = s.readUTF();
		if( hasTags() )
		{
			tags = null;
			short count = s.readShort();
			if( count > 0 )
			{
				tags = new String[ count ];
				for( int i = 0 ; i < count ; i++ ) tags[ i ] = s.readUTF();
			}
		}
		if( hasItems() )
		{
			items = null;
			short count = s.readShort();
			if( count > 0 )
			{
				items = new Frame2[ count ];
				for( int i = 0 ; i < count ; i++ )
				{
					// Length 0 marks a null slot, which stays null in the fresh array; otherwise
					// readFully takes exactly len bytes, so the outer stream stays aligned even if
					// Frame2 reads fewer.
					int len = s.readUnsignedShort();
					if( len > 0 )
					{
						byte[] buf = new byte[ len ];
						s.readFully( buf );
						ByteArrayInputStream byteIn = new ByteArrayInputStream( buf );
						DataInputStream dataIn = new DataInputStream( byteIn );
						items[ i ] = null;
						items[ i ] = new Frame2();
						items[ i ].readFrom( dataIn );
						dataIn.close();
						byteIn.close();
					}
				}
			}
		}
		if( hasFooter() ) footer = s.readUTF();
	}
	
	@Override
	public void writeTo( DataOutputStream s ) throws IOException
	{
		writeFlags( s );
		// Null strings go out as empty strings, so after a round trip a null name, title, comment,
		// tag or footer reads back as "".
		if( hasName() ) s.writeUTF( this.name == null ? "" : this.name );
		if( hasTitle() ) s.writeUTF( this.title == null ? "" : this.title );
		if( hasComment() ) s.writeUTF( this.comment == null ? "" : this.comment );
		if( hasTags() )
		{
			// A null array and an empty one are both written as count 0, and both read back as
			// null.
			int count = tags == null ? 0 : tags.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ ) s.writeUTF( tags[ i ] == null ? "" : tags[ i ] );
		}
		if( hasItems() )
		{
			int count = items == null ? 0 : items.length;
			s.writeShort( count );
			for( int i = 0 ; i < count ; i++ )
			{
				if( items[ i ] == null ) s.writeShort( 0 );
				else
				{
					// The item is encoded into a buffer first because its byte length has to be
					// written before its bytes.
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
		if( hasFooter() ) s.writeUTF( this.footer == null ? "" : this.footer );
	}
	
	public void setTitle( String value )
	{
		title = value;
	}
	
	public String[] getTags()
	{
		return tags;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public Frame2[] getItems()
	{
		return items;
	}
	
	public String getFooter()
	{
		return footer;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean hasComment()
	{
		return ( flags & 4 ) != 0;
	}
	
	public boolean hasItems()
	{
		return ( flags & 16 ) != 0;
	}
	
	public boolean hasTags()
	{
		return ( flags & 8 ) != 0;
	}
	
	public boolean hasTitle()
	{
		return ( flags & 2 ) != 0;
	}
	
	public boolean hasFooter()
	{
		return ( flags & 32 ) != 0;
	}
	
	public boolean hasName()
	{
		return ( flags & 1 ) != 0;
	}
	
}
