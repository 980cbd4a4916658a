/*
 * Encodes an optional int, short, string array and nested PayItemGroups behind an int header of
 * presence bits 1, 2, 4 and 8, in that wire order. The array carries a short count. The nested
 * group is a length-prefixed byte block decoded from its own stream.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayExtraInfo implements PacketCodec{	
	private int            extraInt;
	private short          extraShort; 
	private String[]       extraNames;
	private PayItemGroups  payItems;
	/**
	 * Set only by readHeader. With no setter, writeTo emits just the fields that the last read
	 * flagged.
	 */
	private int flags;
	private void readHeader(DataInputStream __is)throws IOException{
		flags=__is.readInt();
	}
	private void writeHeader(DataOutputStream __os)throws IOException{
		__os.writeInt(flags);
	}
	
	/****extraShort Getter Method****/
	public short getExtraShort(){
		return this.extraShort;
	}
	
	//实现对象的IO操作
	@Override
	public void readFrom(DataInputStream __is) throws IOException{
		// Fields whose bits are clear keep their earlier values.
		readHeader(__is);
		if(hasExtraInt()){
			this.extraInt=__is.readInt();
		}
		if(hasExtraShort()){
			this.extraShort=__is.readShort();
		}
		if(hasExtraNames()){
			// reset array
			this.extraNames=null;
			
			// The count is a signed short; zero or negative leaves extraNames null. An empty array
			// and a null one therefore both read back as null.
			short __extraNames_size = __is.readShort();
			if(__extraNames_size> 0){
				this.extraNames= new String[__extraNames_size];
				for(int i=0;i<__extraNames_size;i++){
					this.extraNames[i] = __is.readUTF();
				}
			}
		}
		if(hasPayItems()){
			int __payItems_length=__is.readUnsignedShort();
			// A zero length leaves payItems as it was. Otherwise exactly that many bytes are
			// copied, so the nested decode cannot run into the bytes that follow.
			if(__payItems_length > 0){
				byte[] __payItems_codec = new byte[__payItems_length];
				__is.readFully(__payItems_codec);
				ByteArrayInputStream __payItems_bs= new ByteArrayInputStream(__payItems_codec);
				DataInputStream __payItems_dis=new DataInputStream(__payItems_bs);
				this.payItems=null;
				this.payItems= new PayItemGroups();
				this.payItems.readFrom(__payItems_dis);
				__payItems_dis.close();
				__payItems_bs.close();
			} 
		}
	}
	@Override
	public void writeTo(DataOutputStream __os) throws IOException{
		writeHeader(__os);
		if(hasExtraInt()){
			__os.writeInt(this.extraInt);
		}
		if(hasExtraShort()){
			__os.writeShort(this.extraShort);
		}
		if(hasExtraNames()){
			// A null array is written as count 0, and null entries are written as empty strings.
			int __extraNames_size=this.extraNames==null?0:this.extraNames.length;
			__os.writeShort(__extraNames_size);
			if(__extraNames_size > 0){
				for(int i=0;i<__extraNames_size;i++){
					__os.writeUTF(this.extraNames[i] == null?"":this.extraNames[i]);
				}
			}
		}
		if(hasPayItems()){
			if(this.payItems==null){
				__os.writeShort(0);
			}else{
				// Encoded into a buffer first so its byte length can be written ahead of it.
				ByteArrayOutputStream __payItems_bs=new ByteArrayOutputStream();
				DataOutputStream __payItems_dos=new DataOutputStream(__payItems_bs);
				this.payItems.writeTo(__payItems_dos);
				byte[] __payItems_codec=__payItems_bs.toByteArray();
				__payItems_dos.close();
				__payItems_bs.close();
				__os.writeShort(__payItems_codec.length);
				__os.write(__payItems_codec);
			}
		}
	}
	/******************************************************
	 * getter方法      *
	 * ****************************************************/
	public String[] getExtraNames(){
		return this.extraNames;
	}
	public int getExtraInt(){
		return this.extraInt;
	}
	public PayItemGroups getPayItems(){
		return this.payItems;
	}
	public boolean hasExtraInt(){
		return (this.flags & 1)!=0;
	}
	public boolean hasExtraShort(){
		return (this.flags & 2)!=0;
	}
	public boolean hasPayItems(){
		return (this.flags & 8)!=0;
	}
	public boolean hasExtraNames(){
		return (this.flags & 4)!=0;
	}
}
