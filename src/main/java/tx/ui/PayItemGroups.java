/*
 * Encodes a jagged two-level array of PayItemInfo and an int array, each guarded by a header bit:
 * 1 for the groups and 2 for the ids. The groups go out as an outer short count, then for each
 * group a short count, then for each item a length-prefixed encoded PayItemInfo.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayItemGroups implements PacketCodec{
	private PayItemInfo[][] itemGroups;
	private int[]         itemIds;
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
		readHeader(__is);
		if(hasItemGroups()){
			// reset array
			this.itemGroups=null;
			
			// This is the outer count; zero or negative leaves itemGroups null.
			short __itemGroups_size = __is.readShort();
			if(__itemGroups_size> 0){
				this.itemGroups= new PayItemInfo[__itemGroups_size][];
				for(int j=0;j<__itemGroups_size;j++){
					short __downs_size = __is.readShort();
					// A group with count 0 stays a null row in the outer array, matching how
					// writeTo sends a null row.
					if(__downs_size> 0){
						this.itemGroups[j]=new PayItemInfo[__downs_size];
						for(int i=0;i<__downs_size;i++){
						    int __downs_length=__is.readUnsignedShort();
						    // A zero-length entry stays null, so null items written as length 0
						    // come back as null.
						    if(__downs_length > 0){
						        byte[] __downs_codec = new byte[__downs_length];
						        // Each item is decoded from its own copy of exactly its bytes,
						        // which keeps the outer stream aligned.
						        __is.readFully(__downs_codec);
						        ByteArrayInputStream __downs_bs= new ByteArrayInputStream(__downs_codec);
						        DataInputStream __downs_dis=new DataInputStream(__downs_bs);
						        this.itemGroups[j][i]=null;
						        this.itemGroups[j][i]= new PayItemInfo();
						        this.itemGroups[j][i].readFrom(__downs_dis);
						        __downs_dis.close();
						        __downs_bs.close();
						    } 
					
						}
					}
				}
			}
		}
		if(hasItemIds()){
			// reset array
			this.itemIds=null;
			
			short __itemIds_size = __is.readShort();
			if(__itemIds_size> 0){
				this.itemIds= new int[__itemIds_size];
				for(int i=0;i<__itemIds_size;i++){
					this.itemIds[i] = __is.readInt();
				}
			}
		}
	}
	@Override
	public void writeTo(DataOutputStream __os) throws IOException{
		writeHeader(__os);
		if(hasItemGroups()){
			// Example: two groups, the first holding one item and the second null, write the short
			// 2, the short 1, that item's length and bytes, then the short 0.
			int __itemGroups_size=this.itemGroups==null?0:this.itemGroups.length;
			__os.writeShort(__itemGroups_size);
			if(__itemGroups_size > 0){
			    for(int j=0;j<__itemGroups_size;j++){
			        int __downs_size=this.itemGroups[j]==null?0:this.itemGroups[j].length;
			        __os.writeShort(__downs_size);
			        if(__downs_size > 0){
			            for(int i=0;i<__downs_size;i++){
			                if(this.itemGroups[j][i]==null){
			                    __os.writeShort(0);
			                }else{
					            ByteArrayOutputStream __downs_bs=new ByteArrayOutputStream();
				                DataOutputStream __downs_dos=new DataOutputStream(__downs_bs);
	    		                this.itemGroups[j][i].writeTo(__downs_dos);
			        	        byte[] __downs_codec=__downs_bs.toByteArray();
	     			            __downs_dos.close();
			        		    __downs_bs.close();
					            __os.writeShort(__downs_codec.length);
			        		    __os.write(__downs_codec);
			                }
			            }
			        }
			    }
			}
		}
		if(hasItemIds()){
			// A null id array is sent as count 0 and read back as null.
			int __itemIds_size=this.itemIds==null?0:this.itemIds.length;
			__os.writeShort(__itemIds_size);
			if(__itemIds_size > 0){
				for(int i=0;i<__itemIds_size;i++){
					__os.writeInt(this.itemIds[i]);
				}
			}
		}
	}
	
	/******************************************************
	 * getter方法      *
	 * ****************************************************/
	public PayItemInfo[][] getItemGroups(){
		return this.itemGroups;
	}
	public int[] getItemIds(){
		return this.itemIds;
	}
	public boolean hasItemIds(){
		return (this.flags & 2)!=0;
	}
	public boolean hasItemGroups(){
		return (this.flags & 1)!=0;
	}
}
