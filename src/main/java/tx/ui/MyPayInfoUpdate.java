/*
 * Carries a set of changed pay and VIP values, encoded as an int header of presence bits followed
 * by the present fields in a fixed order. readFrom and writeTo walk the same sequence, with each
 * field guarded by a has* bit test, and collectLines feeds toString a list of indent-and-line
 * pairs. No setters exist, so flags and values are filled only by readFrom, and a fresh instance
 * writes just the four-byte header. The bit layout is its own: firstPayState is 0x100 here but
 * 0x400 in MyPayInfo.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MyPayInfoUpdate implements PacketCodec{
	/**
	 * Presence bits 0x1 through 0x100, one per field in wire order. A field whose bit is clear is
	 * neither read nor written.
	 */
	private int     flags;
	private int             myAllPayCountChange;
	private byte            curVipChange;
	private byte            nextVipChange;
	private boolean         isMaxChange;
	private int             upgradeVipSpendChange;
	private String          curVipFuncsChange;
	private String          nextVipFuncsChange;
	private boolean         firstPayRewardUpdate;
	private byte            firstPayState;
	
	private void readHeader(DataInputStream __is)throws IOException{
		flags=__is.readInt();
	}
	private void writeHeader(DataOutputStream __os)throws IOException{
		__os.writeInt(flags);
	}
	public int getUpgradeVipSpendChange(){
		return this.upgradeVipSpendChange;
	}
	/**
	 * Produces alternating Integer indent levels and "label=value" strings, one pair per present
	 * field, in wire order. The firstPayRewardUpdate value is printed under the label
	 * hasFirstPayRewardUpdate.
	 */
	public ArrayList collectLines(int indentLevel) {
		ArrayList list2 = new ArrayList();
		if(this.hasMyAllPayCountChange()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "myAllPayCountChange=".length();
            StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("myAllPayCountChange=").append(this.myAllPayCountChange).toString());
		}

		if(this.hasCurVipChange()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "curVipChange=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("curVipChange=").append(this.curVipChange).toString());
		}

		if(this.hasNextVipChange()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "nextVipChange=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("nextVipChange=").append(this.nextVipChange).toString());
		}

		if(this.hasMaxChange()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "isMaxChange=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("isMaxChange=").append(this.isMaxChange).toString());
		}

		if(this.hasUpgradeVipSpendChange()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "upgradeVipSpendChange=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("upgradeVipSpendChange=").append(this.upgradeVipSpendChange).toString());
		}

		if(this.hasCurVipFuncsChange()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "curVipFuncsChange=".length();
            StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("curVipFuncsChange=").append(this.curVipFuncsChange).toString());
		}

		if(this.hasNextVipFuncsChange()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "nextVipFuncsChange=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("nextVipFuncsChange=").append(this.nextVipFuncsChange).toString());
		}

		if(this.hasFirstPayRewardUpdate()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "hasFirstPayRewardUpdate=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("hasFirstPayRewardUpdate=").append(this.firstPayRewardUpdate).toString());
		}

		if(this.hasFirstPayState()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "firstPayState=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("firstPayState=").append(this.firstPayState).toString());
		}

		return list2;
	}
	
	/**
	 * Reads the header first, then only the flagged fields, so the byte count depends on flags.
	 * For example, flags 0x101 consumes 4 header bytes, a 4-byte int and one byte, nine bytes in
	 * all. Fields with clear bits keep their earlier values.
	 */
	@Override
	public void readFrom(DataInputStream __is) throws IOException{
		readHeader(__is);
		if(this.hasMyAllPayCountChange()) {
			this.myAllPayCountChange=__is.readInt();
		}

		if(this.hasCurVipChange()) {
			this.curVipChange=__is.readByte();
		}

		if(this.hasNextVipChange()) {
			this.nextVipChange=__is.readByte();
		}

		if(this.hasMaxChange()) {
			this.isMaxChange=__is.readBoolean();
		}

		if(this.hasUpgradeVipSpendChange()) {
			this.upgradeVipSpendChange=__is.readInt();
		}

		if(this.hasCurVipFuncsChange()) {
			// Expects a two-byte length followed by modified UTF-8, as produced by writeUTF.
			this.curVipFuncsChange=__is.readUTF();
		}

		if(this.hasNextVipFuncsChange()) {
			this.nextVipFuncsChange=__is.readUTF();
		}

		if(this.hasFirstPayRewardUpdate()) {
			this.firstPayRewardUpdate=__is.readBoolean();
		}

		if(this.hasFirstPayState()) {
			this.firstPayState=__is.readByte();
		}

	}

	/**
	 * Must keep the exact order and widths of readFrom, since nothing in the stream marks a field
	 * except the header bits.
	 */
	@Override
	public void writeTo(DataOutputStream __os) throws IOException{
		writeHeader(__os);
		if(this.hasMyAllPayCountChange()) {
			__os.writeInt(this.myAllPayCountChange);
		}

		if(this.hasCurVipChange()) {
			__os.writeByte(this.curVipChange);
		}

		if(this.hasNextVipChange()) {
			__os.writeByte(this.nextVipChange);
		}

		if(this.hasMaxChange()) {
			__os.writeBoolean(this.isMaxChange);
		}

		if(this.hasUpgradeVipSpendChange()) {
			__os.writeInt(this.upgradeVipSpendChange);
		}

		if(this.hasCurVipFuncsChange()) {
			// Null is written as an empty string, so it reads back as "" rather than null.
			// writeUTF rejects text whose encoding exceeds 65535 bytes.
			__os.writeUTF(this.curVipFuncsChange == null?"":this.curVipFuncsChange);
		}

		if(this.hasNextVipFuncsChange()) {
			__os.writeUTF(this.nextVipFuncsChange == null?"":this.nextVipFuncsChange);
		}

		if(this.hasFirstPayRewardUpdate()) {
			__os.writeBoolean(this.firstPayRewardUpdate);
		}

		if(this.hasFirstPayState()) {
			__os.writeByte(this.firstPayState);
		}

	}
	public boolean isMaxChange(){
		return this.isMaxChange;
	}
	public byte getNextVipChange(){
		return this.nextVipChange;
	}
	public String getCurVipFuncsChange(){
		return this.curVipFuncsChange;
	}
	public byte getFirstPayState(){
		return this.firstPayState;
	}
	public String getNextVipFuncsChange(){
		return this.nextVipFuncsChange;
	}
	public byte getCurVipChange(){
		return this.curVipChange;
	}
	public boolean isFirstPayRewardUpdate(){
		return this.firstPayRewardUpdate;
	}
	public int getMyAllPayCountChange(){
		return this.myAllPayCountChange;
	}
	/**
	 * The bit tests are listed out of order here; the wire order is the ascending bit order used
	 * in readFrom.
	 */
	public boolean hasCurVipFuncsChange(){
		return (this.flags & 0x20) != 0;
	}
	public boolean hasUpgradeVipSpendChange(){
		return (this.flags & 0x10) != 0;
	}
	public boolean hasNextVipFuncsChange(){
		return (this.flags & 0x40) != 0;
	}
	public boolean hasFirstPayState(){
		return (this.flags & 0x100) != 0;
	}
	public boolean hasFirstPayRewardUpdate(){
		return (this.flags & 0x80) != 0;
	}
	public boolean hasMaxChange(){
		return (this.flags & 0x8) != 0;
	}
	public boolean hasMyAllPayCountChange(){
		return (this.flags & 0x1) != 0;
	}
	public boolean hasCurVipChange(){
		return (this.flags & 0x2) != 0;
	}
	public boolean hasNextVipChange(){
		return (this.flags & 0x4) != 0;
	}
	
	/**
	 * Joins the collectLines pairs into one string, adding two spaces per indent level. The level
	 * passed here is 0, so no indent appears.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("MyPayInfoUpdate:\n");
        ArrayList coll = this.collectLines(0);
        
        for(int i = 0; i < coll.size(); i += 2) {
			int level = ((Integer)coll.get(i)).intValue();
			String line = (String)coll.get(i + 1);
            StringBuilder indentStr = new StringBuilder(2 * level);

			for(int j = 0; j < level; ++j) {
				indentStr.append("  ");
			}

			sb.append(indentStr.toString() + line + "\n");
        }
		
		return sb.toString();
	}
}
