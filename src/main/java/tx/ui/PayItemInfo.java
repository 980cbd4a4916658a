/*
 * Describes one pay item with up to thirteen optional fields. It is encoded as an int header of
 * presence bits followed by the flagged fields, in ascending bit order from 1 (infoId) to 4096
 * (extra). readFrom and writeTo must walk that order identically. clearFlags and addFlags let a
 * caller choose which fields writeTo emits, while setLevel changes only the value.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayItemInfo implements PacketCodec{	
	private int          infoId;  
	private String       name; 
	private byte         level; 
	private short        count; 
	private int          price; 
	private byte         type;  
	private short[]        itemIds; 
	private String       desc;
	private int          minValue;
	private int          maxValue;
	private int          rewardCount;
	private boolean      enabled;
	private String       extra;
	/**
	 * The value setter does not touch this, so addFlags(4) is needed for level to be written.
	 */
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
		// Fields whose bits are clear keep their earlier values.
		readHeader(__is);
		if(hasInfoId()){
			this.infoId=__is.readInt();
		}
		if(hasName()){
			this.name=__is.readUTF();
		}
		if(hasLevel()){
			this.level=__is.readByte();
		}
		if(hasCount()){
			this.count=__is.readShort();
		}
		if(hasPrice()){
			this.price=__is.readInt();
		}
		if(hasType()){
			this.type=__is.readByte();
		}
		if(hasItemIds()){
			// reset array
			this.itemIds=null;
			
			// The count is a signed short; zero or less leaves itemIds null after the reset.
			short __itemIds_size = __is.readShort();
			if(__itemIds_size> 0){
				this.itemIds= new short[__itemIds_size];
				for(int i=0;i<__itemIds_size;i++){
					this.itemIds[i] = __is.readShort();
				}
			}
		}
		if(hasDesc()){
			this.desc=__is.readUTF();
		}
		if(hasMinValue()){
			this.minValue=__is.readInt();
		}
		if(hasMaxValue()){
			this.maxValue=__is.readInt();
		}
		if(hasRewardCount()){
			this.rewardCount=__is.readInt();
		}
		if(hasEnabled()){
			this.enabled=__is.readBoolean();
		}
		if(hasExtra()){
			this.extra=__is.readUTF();
		}
	}
	@Override
	public void writeTo(DataOutputStream __os) throws IOException{
		writeHeader(__os);
		if(hasInfoId()){
			__os.writeInt(this.infoId);
		}
		if(hasName()){
			// Null strings go out as "", and writeUTF throws UTFDataFormatException if the encoded
			// text exceeds 65535 bytes.
			__os.writeUTF(this.name == null?"":this.name);
		}
		if(hasLevel()){
			__os.writeByte(this.level);
		}
		if(hasCount()){
			__os.writeShort(this.count);
		}
		if(hasPrice()){
			__os.writeInt(this.price);
		}
		if(hasType()){
			__os.writeByte(this.type);
		}
		if(hasItemIds()){
			// Null is written as count 0, which readFrom turns back into null.
			int __itemIds_size=this.itemIds==null?0:this.itemIds.length;
			__os.writeShort(__itemIds_size);
			if(__itemIds_size > 0){
				for(int i=0;i<__itemIds_size;i++){
					__os.writeShort(this.itemIds[i]);
				}
			}
		}
		if(hasDesc()){
			__os.writeUTF(this.desc == null?"":this.desc);
		}
		if(hasMinValue()){
			__os.writeInt(this.minValue);
		}
		if(hasMaxValue()){
			__os.writeInt(this.maxValue);
		}
		if(hasRewardCount()){
			__os.writeInt(this.rewardCount);
		}
		if(hasEnabled()){
			__os.writeBoolean(this.enabled);
		}
		if(hasExtra()){
			__os.writeUTF(this.extra == null?"":this.extra);
		}
	}
	/**************************************************************
	 * getter和setter方法      *
	 * ****************************************************/
	public void clearFlags(){
		this.flags=0;
	}
	public byte getType(){
		return this.type;
	}
	public void setLevel(byte _level){
		this.level=_level;
	}
	/**
	 * ORs bits in and leaves existing ones set. For example, addFlags(1) then addFlags(16) gives
	 * flags 17, so infoId and price are written.
	 */
	public void addFlags(int _flags){
		this.flags |= _flags;
	}
	public int getPrice(){
		return this.price;
	}
	public short getCount(){
		return this.count;
	}
	public int getMaxValue(){
		return this.maxValue;
	}
	public int getMinValue(){
		return this.minValue;
	}
	public String getDesc(){
		return this.desc;
	}
	public short[] getItemIds(){
		return this.itemIds;
	}
	public boolean isEnabled(){
		return this.enabled;
	}
	public String getExtra(){
		return this.extra;
	}
	public String getName(){
		return this.name;
	}
	public int getRewardCount(){
		return this.rewardCount;
	}
	public int getInfoId(){
		return this.infoId;
	}
	public byte getLevel(){
		return this.level;
	}
	public boolean hasDesc(){
		return (this.flags & 128)!=0;
	}
	public boolean hasItemIds(){
		return (this.flags & 64)!=0;
	}
	public boolean hasType(){
		return (this.flags & 32)!=0;
	}
	public boolean hasMinValue(){
		return (this.flags & 256)!=0;
	}
	public boolean hasEnabled(){
		return (this.flags & 2048)!=0;
	}
	public boolean hasRewardCount(){
		return (this.flags & 1024)!=0;
	}
	public boolean hasMaxValue(){
		return (this.flags & 512)!=0;
	}
	public boolean hasName(){
		return (this.flags & 2)!=0;
	}
	public boolean hasInfoId(){
		return (this.flags & 1)!=0;
	}
	public boolean hasExtra(){
		return (this.flags & 4096)!=0;
	}
	public boolean hasPrice(){
		return (this.flags & 16)!=0;
	}
	public boolean hasCount(){
		return (this.flags & 8)!=0;
	}
	public boolean hasLevel(){
		return (this.flags & 4)!=0;
	}
}
