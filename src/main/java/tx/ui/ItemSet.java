/*
 * Reads and writes a record of up to four optional parts chosen by bits of a leading int: 1 a
 * StyleData array, 2 a tag byte, 4 an array of strings, 8 an int count. Both directions walk the
 * parts in that bit order after the flags, so readFrom and writeTo must stay in step.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemSet implements PacketCodec {
	
	private int flags;
	
	private StyleData[] items = null;
	
	private byte tag = 0;
	
	private String[] names = null;
	
	private int count = 0;
	
	private void readFlags ( DataInputStream stream ) throws IOException {
	
		flags = stream.readInt();
	
	}
	
	public byte getTag () {
	
		return tag;
	}
	
	@Override
	public void readFrom ( DataInputStream stream ) throws IOException {
	
		readFlags( stream );
		if (hasItems() ) {
		
			// Cleared before the count is read, so zero items yield null instead of leftovers from
			// an earlier read on this object.
			items = null;
			int itemsSize = stream.readShort();
			if (itemsSize > 0 ) {
			
				items = new StyleData[itemsSize];
				for (int i = 0; i < itemsSize; i ++) {
					// Length prefix per element; the element is decoded from only those bytes, and
					// a zero length keeps the slot null.
					int itemsElementSize = stream.readUnsignedShort();
					if (itemsElementSize > 0 ) {
						byte[] data = new byte[itemsElementSize];
						stream.readFully( data );
						ByteArrayInputStream bais = new ByteArrayInputStream( data );
						DataInputStream dis = new DataInputStream( bais );
						items[i] = null;
						items[i] = new StyleData();
						items[i].readFrom( dis );
						dis.close();
						bais.close();
					}
				}
			
			}
		
		}
		
		if (hasTag() ) {
			tag = stream.readByte();
		}
		
		if (hasNames() ) {
		
			names = null;
			int namesSize = stream.readShort();
			if (namesSize > 0 ) {
			
				names = new String[namesSize];
				for (int i = 0; i < namesSize; i ++) {
					// Each string uses the stream's modified UTF-8 form with its own two-byte
					// length, so no extra framing is needed.
					names[i] = stream.readUTF();
				}
			
			}
		
		}
		
		if (hasCount() ) {
			count = stream.readInt();
		}
	}
	
	private void writeFlags ( DataOutputStream stream ) throws IOException {
	
		stream.writeInt( flags );
	}
	
	@Override
	public void writeTo ( DataOutputStream stream ) throws IOException {
	
		writeFlags( stream );
		if (hasItems() ) {
		
			int itemsSize = items == null ? 0 : items.length;
		
			// A null array is written as count zero and therefore reads back as null, as an empty
			// one does.
			stream.writeShort( itemsSize );
			for (int i = 0; i < itemsSize; i ++) {
				if (items[i] == null ) {
					stream.writeShort( 0 );
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream( baos );
					items[i].writeTo( dos );
					byte[] data = baos.toByteArray();
					dos.close();
					baos.close();
					stream.writeShort( data.length );
					stream.write( data );
				}
			}
		
		}
		
		if (hasTag() ) {
			stream.writeByte( tag );
		}
		
		if (hasNames() ) {
		
			int namesSize = names == null ? 0 : names.length;
		
			stream.writeShort( namesSize );
			for (int i = 0; i < namesSize; i ++) {
				// Null names are written as empty strings, so after a round trip they come back as
				// "" rather than null.
				stream.writeUTF( names[i] == null ? "" : names[i] );
			}
		
		}
		
		if (hasCount() ) {
			stream.writeInt( count );
		}
	}
	
	public String[] getNames () {
	
		return names;
	}
	
	public StyleData[] getItems () {
	
		return items;
	}
	
	/**
	 * Stays 0 on a fresh object unless a read found bit 8 set.
	 */
	public int getCount () {
	
		return count;
	}
	
	public boolean hasItems () {
	
		return (flags & 1) != 0;
	}
	
	public boolean hasTag () {
	
		return (flags & 2) != 0;
	}
	
	public boolean hasCount () {
	
		return (flags & 8) != 0;
	}
	
	public boolean hasNames () {
	
		return (flags & 4) != 0;
	}
}
