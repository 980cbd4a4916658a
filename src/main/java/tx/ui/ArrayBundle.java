/*
 * Encodes and decodes a record made of two optional arrays of ShapeStyles and an optional byte,
 * selected by presence bits in a leading int. readFrom and writeTo both handle the flags first,
 * then each field whose bit is set, in the fixed order primary items, secondary items, tag, so the
 * two methods must change together. Each array element travels as its own length-prefixed block,
 * which keeps the outer stream aligned whatever the element itself writes.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ArrayBundle implements PacketCodec {
	
	/**
	 * Presence bits: 1 primary items, 2 secondary items, 4 tag. Only readFrom assigns this field,
	 * so writeTo reproduces the layout last read, and a fresh object writes just four zero bytes.
	 */
	private int flags;
	
	private ShapeStyles[] secondaryItems;
	
	private ShapeStyles[] primaryItems;
	
	private byte tag = 0;
	
	private void readFlags ( DataInputStream stream ) throws IOException {
	
		flags = stream.readInt();
	
	}
	
	@Override
	public void readFrom ( DataInputStream stream ) throws IOException {
	
		readFlags( stream );
		// Example: flags 5 sets bits 1 and 4, so the stream holds the primary array and then the
		// tag byte, with no secondary section at all.
		if (hasPrimaryItems() ) {
		
			// Cleared before the count is read, so a count of zero or less leaves null instead of
			// the array from an earlier read; with the bit clear the old array is kept untouched.
			primaryItems = null;
			int primaryItemsSize = stream.readShort();
			if (primaryItemsSize > 0 ) {
			
				primaryItems = new ShapeStyles[primaryItemsSize];
				for (int i = 0; i < primaryItemsSize; i ++) {
					// Each element carries an unsigned 16-bit length; zero marks a null slot,
					// which stays null in the new array.
					int primaryItemsElementSize = stream.readUnsignedShort();
					if (primaryItemsElementSize > 0 ) {
						byte[] data = new byte[primaryItemsElementSize];
						stream.readFully( data );
						// Decoding from a private copy of exactly that many bytes keeps the
						// element from reading into whatever follows it in the outer stream.
						ByteArrayInputStream bais = new ByteArrayInputStream( data );
						DataInputStream dis = new DataInputStream( bais );
						primaryItems[i] = null;
						primaryItems[i] = new ShapeStyles();
						primaryItems[i].readFrom( dis );
						dis.close();
						bais.close();
					}
				}
			
			}
		
		}
		
		if (hasSecondaryItems() ) {
		
			secondaryItems = null;
			int secondaryItemsSize = stream.readShort();
			if (secondaryItemsSize > 0 ) {
			
				secondaryItems = new ShapeStyles[secondaryItemsSize];
				for (int i = 0; i < secondaryItemsSize; i ++) {
					int secondaryItemsElementSize = stream.readUnsignedShort();
					if (secondaryItemsElementSize > 0 ) {
						byte[] data = new byte[secondaryItemsElementSize];
						stream.readFully( data );
						ByteArrayInputStream bais = new ByteArrayInputStream( data );
						DataInputStream dis = new DataInputStream( bais );
						secondaryItems[i] = null;
						secondaryItems[i] = new ShapeStyles();
						secondaryItems[i].readFrom( dis );
						dis.close();
						bais.close();
					}
				}
			
			}
		
		}
		
		if (hasTag() ) {
			tag = stream.readByte();
		}
	}
	
	private void writeFlags ( DataOutputStream stream ) throws IOException {
	
		stream.writeInt( flags );
	}
	
	@Override
	public void writeTo ( DataOutputStream stream ) throws IOException {
	
		writeFlags( stream );
		if (hasPrimaryItems() ) {
		
			// A null array goes out as count zero, which readFrom turns back into null, just as it
			// does with an empty array.
			int primaryItemsSize = primaryItems == null ? 0 : primaryItems.length;
		
			stream.writeShort( primaryItemsSize );
			for (int i = 0; i < primaryItemsSize; i ++) {
				if (primaryItems[i] == null ) {
					stream.writeShort( 0 );
				} else {
					// The element is encoded into memory first so its byte length is known before
					// the prefix has to be written.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream( baos );
					primaryItems[i].writeTo( dos );
					byte[] data = baos.toByteArray();
					dos.close();
					baos.close();
					stream.writeShort( data.length );
					stream.write( data );
				}
			}
		
		}
		
		// Same layout as the primary section: count, then for each element a length and that many
		// bytes.
		if (hasSecondaryItems() ) {
		
			int secondaryItemsSize = secondaryItems == null ? 0 : secondaryItems.length;
		
			stream.writeShort( secondaryItemsSize );
			for (int i = 0; i < secondaryItemsSize; i ++) {
				if (secondaryItems[i] == null ) {
					stream.writeShort( 0 );
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream( baos );
					secondaryItems[i].writeTo( dos );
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
	}
	
	public ShapeStyles[] getPrimaryItems () {
	
		return primaryItems;
	}
	
	public byte getTag () {
	
		return tag;
	}
	
	public ShapeStyles[] getSecondaryItems () {
	
		return secondaryItems;
	}
	
	public boolean hasPrimaryItems () {
	
		return (flags & 1) != 0;
	}
	
	public boolean hasSecondaryItems () {
	
		return (flags & 2) != 0;
	}
	
	public boolean hasTag () {
	
		return (flags & 4) != 0;
	}
}
