/*
 * Encodes a record made of a type byte and a nested ComponentRecord, each present only when its
 * flags bit is set: bit 0 for type, bit 1 for detail. The nested record travels as an
 * unsigned-short byte length followed by its own encoding, and it is decoded from a stream bounded
 * by that length.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EntryRecord implements PacketCodec{
	private void readFlags(DataInputStream dis) throws IOException{
		flags = dis.readInt();
	}
	private void writeFlags(DataOutputStream dos) throws IOException{
		dos.writeInt(flags);
	}
	private byte type;
	private ComponentRecord detail;
	
	private int flags;
	
	public byte getType() {
		return type;
	}
	@Override
	public void readFrom(DataInputStream dis) throws IOException {
		readFlags(dis);
		
		if(hasType()){
			type = dis.readByte();
		}
		
		if(hasDetail()){
			int len = dis.readUnsignedShort();
			// With length 0 nothing is decoded, and detail keeps its prior value, which is null on
			// a new object.
			if(len > 0){
				byte[] b = new byte[len];
				dis.readFully(b);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream inDataStream = new DataInputStream(bais);
				detail = null;
				detail = new ComponentRecord();
				detail.readFrom(inDataStream);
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
		
		if(hasDetail()){
			// A null detail is written as length 0, the same framing that readFrom treats as
			// absent.
			if(detail == null){
				dos.writeShort(0);
			}
			else{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(baos);
				detail.writeTo(dataStream);
				byte[] b = baos.toByteArray();
				dataStream.close();
				baos.close();
				dos.writeShort(b.length);
				dos.write(b);
			}
		}
	}
	public ComponentRecord getDetail() {
		return detail;
	}
	public boolean hasDetail() {
		return (flags & (1 << 1)) != 0;
	}
	public boolean hasType(){
		return (flags & (1)) != 0;
	}
	
}
