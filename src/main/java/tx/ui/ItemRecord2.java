/*
 * Encodes a record whose flags bit 0 gates a type byte and bit 1 gates an ItemData2. The ItemData2
 * is written as an unsigned-short byte length plus its own encoding, and it is read back through a
 * separate stream bounded by that length.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecord2 implements PacketCodec{
	private void readFlags(DataInputStream dis) throws IOException{
		flags = dis.readInt();
	}
	private void writeFlags(DataOutputStream dos) throws IOException{
		dos.writeInt(flags);
	}
	private int flags;
	
	private byte type;
	private ItemData2 equipment;
	
	public byte getType() {
		return type;
	}
	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		readFlags(dis);
		
		if(hasType()){
			type = dis.readByte();
		}
		
		if(hasEquipment()){
			int len = dis.readUnsignedShort();
			// Length 0 skips decoding and leaves equipment unchanged. This is what writeTo sends
			// for a null equipment.
			if(len > 0){
				byte[] b = new byte[len];
				dis.readFully(b);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream inDataStream = new DataInputStream(bais);
				equipment = null;
				equipment = new ItemData2();
				equipment.readFrom(inDataStream);
				inDataStream.close();
				bais.close();
			}
		}
	}
	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		writeFlags(dos);
		
		if(hasType()){
			dos.writeByte(type);
		}
		
		if(hasEquipment()){
			if(equipment == null){
				dos.writeShort(0);
			}
			else{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(baos);
				// Buffering the nested encoding first lets its exact byte count be written ahead
				// of it.
				equipment.writeTo(dataStream);
				byte[] b = baos.toByteArray();
				dataStream.close();
				baos.close();
				dos.writeShort(b.length);
				dos.write(b);
			}
		}
	}
	public ItemData2 getEquipment() {
		return equipment;
	}
	public boolean hasEquipment() {
		return (flags & (1 << 1)) != 0;
	}
	public boolean hasType(){
		return (flags & 1) != 0;
	}
}
