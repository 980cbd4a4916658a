/*
 * Carries an optional StyleData array (bit 1 of the leading int) and an optional array of raw
 * shorts (bit 2), read and written in that order after the flags. Unlike the StyleData elements,
 * the shorts have no per-element length, each taking exactly two bytes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemTable implements PacketCodec {
	
	private int flags;
	
	private StyleData[] items = null;
	
	private short[] indices = null;
	
	private void readFlags ( DataInputStream stream ) throws IOException {
	
		flags = stream.readInt();
	
	}
	
	@Override
	public void readFrom ( DataInputStream stream ) throws IOException {
	
		readFlags( stream );
		if (hasItems() ) {
		
			// Reset before reading so a zero count leaves null rather than an array from an
			// earlier read.
			items = null;
			int itemsSize = stream.readShort();
			if (itemsSize > 0 ) {
			
				items = new StyleData[itemsSize];
				for (int i = 0; i < itemsSize; i ++) {
					// Each element is framed by an unsigned length and decoded from its own byte
					// copy; length zero leaves the slot null.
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
		
		if (hasIndices() ) {
		
			indices = null;
			// Example: count 3 followed by six bytes yields three shorts; a count of zero leaves
			// indices null.
			int indicesSize = stream.readShort();
			if (indicesSize > 0 ) {
			
				indices = new short[indicesSize];
				for (int i = 0; i < indicesSize; i ++) {
					indices[i] = stream.readShort();
				}
			
			}
		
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
		
			// A null items array is sent as count zero, and null elements as length zero.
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
		
		if (hasIndices() ) {
		
			// A null indices array is written as count zero, which readFrom turns back into null.
			int indicesSize = indices == null ? 0 : indices.length;
		
			stream.writeShort( indicesSize );
			for (int i = 0; i < indicesSize; i ++) {
				stream.writeShort( indices[i] );
			}
		
		}
	}
	
	public StyleData[] getItems () {
	
		return items;
	}
	
	/**
	 * Returns the array this object holds, so changes made by the caller show up in the next
	 * writeTo.
	 */
	public short[] getIndices () {
	
		return indices;
	}
	
	public boolean hasIndices () {
	
		return (flags & 2) != 0;
	}
	
	public boolean hasItems () {
	
		return (flags & 1) != 0;
	}
}
