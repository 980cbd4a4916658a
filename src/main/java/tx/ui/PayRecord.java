/*
 * Encodes a payment record made of a type byte, an int amount and two strings. Each is present
 * only when its header bit is set: 1, 2, 4 and 8, in that wire order. setType and setAmount change
 * values only, so addFlags must set the matching bits, e.g. addFlags(3), for writeTo to include
 * them.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayRecord implements PacketCodec{
	private byte   type;
	private int   amount;
	private String orderId;
	private String orderExtra;
	private int flags;
	private void readHeader(DataInputStream __is)throws IOException{
		flags=__is.readInt();
	}
	private void writeHeader(DataOutputStream __os)throws IOException{
		__os.writeInt(flags);
	}
	
	
	//实现对象的IO操作
	@Override
	public void readFrom(DataInputStream __is) throws IOException{
		// Fields whose bits are clear keep their previous values.
		readHeader(__is);
		if(hasType()){
			this.type=__is.readByte();
		}
		if(hasAmount()){
			this.amount=__is.readInt();
		}
		if(hasOrderId()){
			this.orderId=__is.readUTF();
		}
		if(hasOrderExtra()){
			this.orderExtra=__is.readUTF();
		}
	}
	@Override
	public void writeTo(DataOutputStream __os) throws IOException{
		writeHeader(__os);
		if(hasType()){
			__os.writeByte(this.type);
		}
		if(hasAmount()){
			__os.writeInt(this.amount);
		}
		if(hasOrderId()){
			// Null strings are written as empty text and read back as "".
			__os.writeUTF(this.orderId == null?"":this.orderId);
		}
		if(hasOrderExtra()){
			__os.writeUTF(this.orderExtra == null?"":this.orderExtra);
		}
	}
	/******************************************************
	 * getter和setter方法      *
	 * ****************************************************/
	public String getOrderId(){
		return this.orderId;
	}
	public void setType(byte _type){
		this.type=_type;
	}
	public void setAmount(int _amount){
		this.amount=_amount;
	}
	public String getOrderExtra(){
		return this.orderExtra;
	}
	public void addFlags(int _flags){
		this.flags |= _flags;
	}
	public boolean hasType(){
		return (this.flags & 1)!=0;
	}
	public boolean hasAmount(){
		return (this.flags & 2)!=0;
	}
	public boolean hasOrderExtra(){
		return (this.flags & 8)!=0;
	}
	public boolean hasOrderId(){
		return (this.flags & 4)!=0;
	}
}
