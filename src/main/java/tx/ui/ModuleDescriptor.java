/*
 * Serializes a record of eight optional parts, each present only when its bit in a leading int is
 * set: 1 an IndexRecord header, 2 names, 4 title, 8 entries, 0x10 kind, 0x20 level, 0x40 extras,
 * 0x80 annotations. readFrom and writeTo visit the parts in exactly that bit order, which is also
 * the wire order, so a part can only be added or moved in both at once. Nested objects, single or
 * in arrays, are framed by an unsigned two-byte length and decoded from a separate in-memory
 * stream, so a nested reader never runs into the next part.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ModuleDescriptor implements PacketCodec {
	
	/**
	 * Only readFrom assigns it, so writeTo reproduces the layout of the last decoded stream; a
	 * fresh object writes just four zero bytes.
	 */
	private int flags;
	
	private Slot[] annotations = null;
	
	private ItemData2[] extras = null;
	
	private String title = null;
	
	private byte level = 0;
	
	private IndexRecord header = null;
	
	private byte kind = 0;
	
	private ItemData2[] entries = null;
	
	private String[] names = null;
	
	private void readFlags ( DataInputStream stream ) throws IOException {
	
		flags = stream.readInt();
	
	}
	
	@Override
	public void readFrom ( DataInputStream stream ) throws IOException {
	
		readFlags( stream );
		if (hasHeader() ) {
		
			// A zero length means no header; unlike the arrays, header is not reset in that case,
			// so it keeps any value from an earlier read.
			int headerSize = stream.readUnsignedShort();
			if (headerSize > 0 ) {
				byte[] data = new byte[headerSize];
				stream.readFully( data );
				ByteArrayInputStream bais = new ByteArrayInputStream( data );
				DataInputStream dis = new DataInputStream( bais );
				header = null;
				header = new IndexRecord();
				header.readFrom( dis );
				dis.close();
				bais.close();
			}
		
		}
		
		if (hasNames() ) {
		
			names = null;
			// Count zero leaves names null; otherwise each string is read with its own UTF length.
			int namesSize = stream.readShort();
			if (namesSize > 0 ) {
			
				names = new String[namesSize];
				for (int i = 0; i < namesSize; i ++) {
					names[i] = stream.readUTF();
				}
			
			}
		
		}
		
		if (hasTitle() ) {
			title = stream.readUTF();
		}
		
		if (hasEntries() ) {
		
			// Entries and extras share one layout: count, then per element a length and that many
			// bytes, zero meaning a null slot.
			entries = null;
			int entriesSize = stream.readShort();
			if (entriesSize > 0 ) {
			
				entries = new ItemData2[entriesSize];
				for (int i = 0; i < entriesSize; i ++) {
					int entriesElementSize = stream.readUnsignedShort();
					if (entriesElementSize > 0 ) {
						byte[] data = new byte[entriesElementSize];
						stream.readFully( data );
						ByteArrayInputStream bais = new ByteArrayInputStream( data );
						DataInputStream dis = new DataInputStream( bais );
						entries[i] = null;
						entries[i] = new ItemData2();
						entries[i].readFrom( dis );
						dis.close();
						bais.close();
					}
				}
			
			}
		
		}
		
		// Kind and level are single bytes with no length prefix; on a fresh object they stay 0
		// when their bits are clear.
		if (hasKind() ) {
			kind = stream.readByte();
		}
		
		if (hasLevel() ) {
			level = stream.readByte();
		}
		
		if (hasExtras() ) {
		
			extras = null;
			int extrasSize = stream.readShort();
			if (extrasSize > 0 ) {
			
				extras = new ItemData2[extrasSize];
				for (int i = 0; i < extrasSize; i ++) {
					int extrasElementSize = stream.readUnsignedShort();
					if (extrasElementSize > 0 ) {
						byte[] data = new byte[extrasElementSize];
						stream.readFully( data );
						ByteArrayInputStream bais = new ByteArrayInputStream( data );
						DataInputStream dis = new DataInputStream( bais );
						extras[i] = null;
						extras[i] = new ItemData2();
						extras[i].readFrom( dis );
						dis.close();
						bais.close();
					}
				}
			
			}
		
		}
		
		// Example: flags 0x81 means the header block is followed directly by the annotations
		// section, every part between them being skipped.
		if (hasAnnotations() ) {
		
			annotations = null;
			int annotationsSize = stream.readShort();
			if (annotationsSize > 0 ) {
			
				annotations = new Slot[annotationsSize];
				for (int i = 0; i < annotationsSize; i ++) {
					int annotationsElementSize = stream.readUnsignedShort();
					if (annotationsElementSize > 0 ) {
						byte[] data = new byte[annotationsElementSize];
						stream.readFully( data );
						ByteArrayInputStream bais = new ByteArrayInputStream( data );
						DataInputStream dis = new DataInputStream( bais );
						annotations[i] = null;
						annotations[i] = new Slot();
						annotations[i].readFrom( dis );
						dis.close();
						bais.close();
					}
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
		if (hasHeader() ) {
		
			// A null header is written as length zero, which readFrom skips without creating an
			// IndexRecord.
			if (header == null ) {
				stream.writeShort( 0 );
			} else {
				// Encoded into memory first so data.length can precede the header bytes.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream( baos );
				header.writeTo( dos );
				byte[] data = baos.toByteArray();
				dos.close();
				baos.close();
				stream.writeShort( data.length );
				stream.write( data );
			}
		
		}
		
		if (hasNames() ) {
		
			int namesSize = names == null ? 0 : names.length;
		
			stream.writeShort( namesSize );
			for (int i = 0; i < namesSize; i ++) {
				// Null names become empty strings on the wire, so they read back as "" rather than
				// null.
				stream.writeUTF( names[i] == null ? "" : names[i] );
			}
		
		}
		
		if (hasTitle() ) {
			// A null title is written as an empty string and therefore reads back as "".
			stream.writeUTF( title == null ? "" : title );
		}
		
		if (hasEntries() ) {
		
			int entriesSize = entries == null ? 0 : entries.length;
		
			// Null and empty arrays both write count zero and both read back as null.
			stream.writeShort( entriesSize );
			for (int i = 0; i < entriesSize; i ++) {
				if (entries[i] == null ) {
					stream.writeShort( 0 );
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream( baos );
					entries[i].writeTo( dos );
					byte[] data = baos.toByteArray();
					dos.close();
					baos.close();
					stream.writeShort( data.length );
					stream.write( data );
				}
			}
		
		}
		
		if (hasKind() ) {
			stream.writeByte( kind );
		}
		
		if (hasLevel() ) {
			stream.writeByte( level );
		}
		
		if (hasExtras() ) {
		
			int extrasSize = extras == null ? 0 : extras.length;
		
			stream.writeShort( extrasSize );
			for (int i = 0; i < extrasSize; i ++) {
				if (extras[i] == null ) {
					stream.writeShort( 0 );
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream( baos );
					extras[i].writeTo( dos );
					byte[] data = baos.toByteArray();
					dos.close();
					baos.close();
					stream.writeShort( data.length );
					stream.write( data );
				}
			}
		
		}
		
		if (hasAnnotations() ) {
		
			int annotationsSize = annotations == null ? 0 : annotations.length;
		
			stream.writeShort( annotationsSize );
			for (int i = 0; i < annotationsSize; i ++) {
				if (annotations[i] == null ) {
					stream.writeShort( 0 );
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream( baos );
					annotations[i].writeTo( dos );
					byte[] data = baos.toByteArray();
					dos.close();
					baos.close();
					stream.writeShort( data.length );
					stream.write( data );
				}
			}
		
		}
	}
	
	public ItemData2[] getEntries () {
	
		return entries;
	}
	
	public String getTitle () {
	
		return title;
	}
	
	public byte getKind () {
	
		return kind;
	}
	
	/**
	 * Getters hand out the arrays this object holds, so callers share them with later writeTo
	 * calls.
	 */
	public Slot[] getAnnotations () {
	
		return annotations;
	}
	
	public byte getLevel () {
	
		return level;
	}
	
	public IndexRecord getHeader () {
	
		return header;
	}
	
	public String[] getNames () {
	
		return names;
	}
	
	public ItemData2[] getExtras () {
	
		return extras;
	}
	
	public boolean hasEntries () {
	
		return (flags & 8) != 0;
	}
	
	public boolean hasKind () {
	
		return (flags & 0x10) != 0;
	}
	
	public boolean hasExtras () {
	
		return (flags & 0x40) != 0;
	}
	
	public boolean hasLevel () {
	
		return (flags & 0x20) != 0;
	}
	
	public boolean hasTitle () {
	
		return (flags & 4) != 0;
	}
	
	public boolean hasAnnotations () {
	
		return (flags & 0x80) != 0;
	}
	
	public boolean hasHeader () {
	
		return (flags & 1) != 0;
	}
	
	public boolean hasNames () {
	
		return (flags & 2) != 0;
	}
}
