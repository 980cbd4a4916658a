/*
 * Reads and writes one frame entry as a flags int followed only by the fields whose bits are set,
 * always in the order sortOrder, label, description, kind.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FrameItem implements PacketCodec
{
	/**
	 * Bits: 1 sortOrder int, 2 label, 4 description, 8 kind byte; flags 10 (2|8) gives a label UTF
	 * string followed by one kind byte.
	 */
	private int flags;
	private int sortOrder = 0;
	private String label = null;
	private String description = null;
	private byte kind = 0;
	
	private void readFlags( DataInputStream s ) throws IOException
	{
		flags = s.readInt();
	}
	
	private void writeFlags( DataOutputStream s ) throws IOException
	{
		s.writeInt( flags );
	}
	
	public String getLabel()
	{
		return label;
	}
	
	/**
	 * Changes only the value; it is written only when bit 1 has also been set through addFlags.
	 */
	public void setSortOrder( int value )
	{
		sortOrder = value;
	}
	
	@Override
	public void readFrom( DataInputStream s ) throws IOException
	{
		readFlags( s );
		if( hasSortOrder() ) sortOrder = s.readInt();
		if( hasLabel() ) label = s.readUTF();
		if( hasDescription() ) description = s.readUTF();
		if( hasKind() ) kind = s.readByte();
	}
	
	@Override
	public void writeTo( DataOutputStream s ) throws IOException
	{
		writeFlags( s );
		if( hasSortOrder() ) s.writeInt( sortOrder );
		// A null label or description is sent as an empty string, so it reads back as "", not
		// null.
		if( hasLabel() ) s.writeUTF( this.label == null ? "" : this.label );
		if( hasDescription() ) s.writeUTF( this.description == null ? "" : this.description );
		if( hasKind() ) s.writeByte( kind );
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void addFlags( int value )
	{
		flags |= value;
	}
	
	public int getSortOrder()
	{
		return sortOrder;
	}
	
	public byte getKind()
	{
		return kind;
	}
	
	public boolean hasSortOrder()
	{
		return ( flags & 1 ) != 0;
	}
	
	public boolean hasLabel()
	{
		return ( flags & 2 ) != 0;
	}
	
	public boolean hasKind()
	{
		return ( flags & 8 ) != 0;
	}
	
	public boolean hasDescription()
	{
		return ( flags & 4 ) != 0;
	}
}
