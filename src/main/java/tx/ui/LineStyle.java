/*
 * Serializes a line style as a flags int plus an optional style byte and an optional thickness
 * int, and exposes nine default colors in both int and text form.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LineStyle implements PacketCodec
{
	/**
	 * Parallel tables: each name is the int at the same index written as eight hex digits.
	 */
	public static final int[] defaultColors = new int[] { 0xFFFFFF00, 0xFFFFFF00, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF0000FF, 0xFF0000FF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
	public static final String[] defaultColorNames = new String[] { "FFFFFF00", "FFFFFF00", "FFFFFFFF", "FFFFFFFF", "FF0000FF", "FF0000FF", "FFFFFFFF", "FFFFFFFF", "FFFFFFFF" };
	private byte style;
	private int thickness;
	/**
	 * Bit 1 is style and bit 2 is thickness; only readFrom assigns it, so the setters alone never
	 * make writeTo emit their values.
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
	
	public byte getStyle()
	{
		return style;
	}
	
	public void setStyle( byte value )
	{
		style = value;
	}
	
	public void setThickness( int value )
	{
		thickness = value;
	}
	
	@Override
	public void readFrom( DataInputStream s ) throws IOException
	{
		readFlags( s );
		// Style comes before thickness; writeTo must keep this order or the two values would be
		// misread.
		if( hasStyle() ) style = s.readByte();
		if( hasThickness() ) thickness = s.readInt();
	}
	
	@Override
	public void writeTo( DataOutputStream s ) throws IOException
	{
		writeFlags( s );
		if( hasStyle() ) s.writeByte( style );
		if( hasThickness() ) s.writeInt( thickness );
	}
	
	public int getThickness()
	{
		return thickness;
	}
	
	public boolean hasThickness()
	{
		return ( flags & 2 ) != 0;
	}
	
	public boolean hasStyle()
	{
		return ( flags & 1 ) != 0;
	}
	
}
