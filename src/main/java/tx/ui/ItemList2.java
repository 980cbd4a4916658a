/*
 * Decodes and encodes a list message with optional fields. readFrom and writeTo walk the fields in
 * the same order and check the same flag bits. Item elements are encoded as separate
 * length-prefixed blocks. Flags are set only by readFrom, so writing sends the same fields the
 * last read received.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire layout: an int of flags, then the flagged fields in bit order. Bit 0 is count (int), bit 1
 * is primaryItems, bit 2 is secondaryItems and bit 3 is codes. Each array starts with a
 * signed-short element count. Item arrays then give every element its own unsigned-short length
 * and body.
 */
public class ItemList2 implements PacketCodec{
	private void readFlags(DataInputStream dis) throws IOException{
		// The flags are read first because every later field depends on them.
		flags = dis.readInt();
	}
	private void writeFlags(DataOutputStream dos) throws IOException{
		dos.writeInt(flags);
	}
	private int flags;
	
	private int count;
	private ItemData2[] primaryItems;
	private ItemData2[] secondaryItems;
	private short[] codes;
	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		readFlags(dis);
		
		// A field whose flag is off is left as it was. When the object is reused, values from an
		// earlier read remain.
		if(hasCount()){
			count = dis.readInt();
		}
		
		if(hasPrimaryItems()){
			// Resetting to null first stops a zero count from leaving the previous array in place.
			primaryItems = null;
			// A count of zero or less leaves the array null, so an empty array that is written out
			// reads back as null.
			short len = dis.readShort();
			if(len > 0){
				primaryItems = new ItemData2[len];
				for(int i=0;i<primaryItems.length;i++){
					// The length is unsigned, so one element can be up to 65535 bytes.
					int tmpLen = dis.readUnsignedShort();
					// A zero element length leaves that slot null, matching how the writer encodes
					// null elements.
					if(tmpLen > 0){
						byte[] b = new byte[tmpLen];
						// readFully throws EOFException when the stream has fewer bytes than the
						// length says.
						dis.readFully(b);
						ByteArrayInputStream bais = new ByteArrayInputStream(b);
						DataInputStream inDataStream = new DataInputStream(bais);
						primaryItems[i] = null;
						primaryItems[i] = new ItemData2();
						// Each element is decoded from its own buffer. If ItemData2 reads fewer
						// bytes than the length, the outer stream still stays aligned.
						primaryItems[i].readFrom(inDataStream);
						inDataStream.close();
						bais.close();
					}
				}
			}
		}
		
		if(hasSecondaryItems()){
			secondaryItems = null;
			// Uses the same layout as primaryItems, including a null array and null elements.
			short len = dis.readShort();
			if(len > 0){
				secondaryItems = new ItemData2[len];
				for(int i=0;i<secondaryItems.length;i++){
					int tmpLen = dis.readUnsignedShort();
					if(tmpLen > 0){
						byte[] b = new byte[tmpLen];
						dis.readFully(b);
						ByteArrayInputStream bais = new ByteArrayInputStream(b);
						DataInputStream inDataStream = new DataInputStream(bais);
						secondaryItems[i] = null;
						secondaryItems[i] = new ItemData2();
						secondaryItems[i].readFrom(inDataStream);
						inDataStream.close();
						bais.close();
					}
				}
			}
		}
		
		if(hasCodes()){
			// Codes are plain shorts with no per-element length prefix.
			codes = null;
			short len = dis.readShort();
			if(len > 0){
				codes = new short[len];
				// The loop reads exactly len shorts, the count the writer sent.
				for(int i=0;i<codes.length;i++){
					codes[i] = dis.readShort();
				}
			}
		}
	}
	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		// The flags are written as they are, so this object sends only the fields its last read
		// received.
		writeFlags(dos);
		
		if(hasCount()){
			// Written only when bit 0 is set, the same check readFrom uses.
			dos.writeInt(count);
		}
		
		if(hasPrimaryItems()){
			// A null array is written as count 0. An array longer than 32767 gets a count that
			// reads back as negative.
			int len = primaryItems == null ? 0 : primaryItems.length;
			dos.writeShort(len);
			for(int i=0;i<len;i++){
				if(primaryItems[i] == null){
					dos.writeShort(0);
				}
				else{
					// Each element is buffered to learn its size before the length prefix is
					// written.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dataStream = new DataOutputStream(baos);
					primaryItems[i].writeTo(dataStream);
					byte[] b = baos.toByteArray();
					dataStream.close();
					baos.close();
					// Only the low 16 bits of the length are written. For example, a 70000-byte
					// element gets a prefix of 4464.
					dos.writeShort(b.length);
					dos.write(b);
				}
			}
		}
		
		if(hasSecondaryItems()){
			// Same rules as primaryItems: a null array is written as 0 and a null element as
			// length 0.
			int len = secondaryItems == null ? 0 : secondaryItems.length;
			dos.writeShort(len);
			for(int i=0;i<len;i++){
				if(secondaryItems[i] == null){
					dos.writeShort(0);
				}
				else{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dataStream = new DataOutputStream(baos);
					secondaryItems[i].writeTo(dataStream);
					byte[] b = baos.toByteArray();
					dataStream.close();
					baos.close();
					dos.writeShort(b.length);
					dos.write(b);
				}
			}
		}
		
		if(hasCodes()){
			// A null codes array is written as count 0 and reads back as null.
			int len = codes == null ? 0 : codes.length;
			dos.writeShort(len);
			for(int i=0;i<len;i++){
				dos.writeShort(codes[i]);
			}
		}
	}
	public ItemData2[] getPrimaryItems() {
		return primaryItems;
	}
	public ItemData2[] getSecondaryItems() {
		return secondaryItems;
	}
	public int getCount() {
		// Meaningful only when hasCount is true. Otherwise it keeps its old or default value.
		return count;
	}
	public boolean hasCount() {
		// For example, flags 10 (binary 1010) mark primaryItems and codes as present.
		return (flags & 1) != 0;
	}
	public boolean hasPrimaryItems() {
		return (flags & (1 << 1)) != 0;
	}
	public boolean hasCodes() {
		return (flags & (1 << 3)) != 0;
	}
	public boolean hasSecondaryItems() {
		return (flags & (1 << 2)) != 0;
	}
}
