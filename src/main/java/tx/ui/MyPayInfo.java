/*
 * Holds pay totals and VIP-level values and converts them to and from a binary stream through the
 * PacketCodec methods. An int header of presence bits comes first. Each optional field follows
 * only when its bit is set, in one fixed order that readFrom and writeTo share, and the has*
 * methods decode those bits. firstPayItem is a nested PayItemInfo carried as a length-prefixed
 * byte block. collectLines builds the pair list that toString renders as indented text.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MyPayInfo implements PacketCodec{
	/**
	 * Presence bits, one per field from 0x1 to 0x400 in wire order. Only readHeader assigns this,
	 * so the setters change values but never which fields writeTo emits. Example: flags 0x205
	 * means moneyToGame, curVipLevel and firstPayItem are present.
	 */
	private int      flags;
	private short           moneyToGame;
	private int             curMyAllPayCount;
	private byte            curVipLevel;
	private byte            nextVipLevel;
	private boolean         maxLevel;
	private int             upgradeVipSpend;
	private String          curVipFuncs;
	private String          nextVipFuncs;
	private boolean         firstPayRewarded;
	/**
	 * Nested record. It is replaced only when a non-empty block is read, and it is written as a
	 * zero-length block when null.
	 */
	private PayItemInfo     firstPayItem;
	private byte            firstPayState;
	
	/**
	 * Must run before any field is read, since every has* test that follows depends on the header
	 * it loads.
	 */
	private void readHeader(DataInputStream __is)throws IOException{
		flags=__is.readInt();
	}
	private void writeHeader(DataOutputStream __os)throws IOException{
		__os.writeInt(flags);
	}
	
	/**
	 * Returns a flat list that alternates an Integer indent level with a "label=value" String, one
	 * pair per present field, in wire order; toString walks it two entries at a time. firstPayItem
	 * is not listed, and maxLevel and firstPayRewarded appear under the labels isMaxLevel and
	 * hasFirstPayReward.
	 */
	public ArrayList collectLines(int indentLevel) {
		ArrayList list2 = new ArrayList();
		if(this.hasMoneyToGame()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "moneyToGame=".length();
            // The capacity is only a sizing hint; the builder starts empty, so the line is just
            // label plus value, e.g. moneyToGame=5.
            StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("moneyToGame=").append(moneyToGame).toString());
		}
		if(this.hasCurMyAllPayCount()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "curMyAllPayCount=".length();
            StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("curMyAllPayCount=").append(this.curMyAllPayCount).toString());
		}

		if(this.hasCurVipLevel()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "curVipLevel=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("curVipLevel=").append(this.curVipLevel).toString());
		}

		if(this.hasNextVipLevel()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "nextVipLevel=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("nextVipLevel=").append(this.nextVipLevel).toString());
		}

		if(this.hasMaxLevel()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "isMaxLevel=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("isMaxLevel=").append(this.maxLevel).toString());
		}

		if(this.hasUpgradeVipSpend()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "upgradeVipSpend=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("upgradeVipSpend=").append(this.upgradeVipSpend).toString());
		}

		if(this.hasCurVipFuncs()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "curVipFuncs=".length();
            StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("curVipFuncs=").append(this.curVipFuncs).toString());
		}

		if(this.hasNextVipFuncs()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "nextVipFuncs=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("nextVipFuncs=").append(this.nextVipFuncs).toString());
		}

		if(this.hasFirstPayRewarded()) {
			list2.add(Integer.valueOf(indentLevel));
			int fieldIndex = "hasFirstPayReward=".length();
	        StringBuilder indentStr = new StringBuilder(fieldIndex);
			list2.add(indentStr.append("hasFirstPayReward=").append(this.firstPayRewarded).toString());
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
	 * Changes the value only; it is written only if bit 0x400 already came in with the header.
	 */
	public void setFirstPayState(byte _firstPayState) {
		this.firstPayState = _firstPayState;
	}
	
	/**
	 * Reads the header, then each present field in bit order. Fields whose bits are clear keep
	 * whatever value they held before the call. The stream must come from a matching writeTo, or
	 * every later field is read from the wrong offset.
	 */
	@Override
	public void readFrom(DataInputStream __is) throws IOException{
		readHeader(__is);
		if(this.hasMoneyToGame()) {
			this.moneyToGame=__is.readShort();
		}

		if(this.hasCurMyAllPayCount()) {
			this.curMyAllPayCount=__is.readInt();
		}

		if(this.hasCurVipLevel()) {
			this.curVipLevel=__is.readByte();
		}

		if(this.hasNextVipLevel()) {
			this.nextVipLevel=__is.readByte();
		}

		if(this.hasMaxLevel()) {
			this.maxLevel=__is.readBoolean();
		}

		if(this.hasUpgradeVipSpend()) {
			this.upgradeVipSpend=__is.readInt();
		}

		if(this.hasCurVipFuncs()) {
			// readUTF expects a two-byte length followed by modified UTF-8, matching writeUTF on
			// the write side.
			this.curVipFuncs=__is.readUTF();
		}

		if(this.hasNextVipFuncs()) {
			this.nextVipFuncs=__is.readUTF();
		}

		if(this.hasFirstPayRewarded()) {
			this.firstPayRewarded=__is.readBoolean();
		}

		if(this.hasFirstPayItem()) {
			byte[] __firstPayItem_codec = null;
			// The block length is unsigned, so it ranges from 0 to 65535. A length of 0 reads no
			// block and leaves firstPayItem unchanged.
			int __firstPayItem_length = __is.readUnsignedShort();
			if(__firstPayItem_length > 0) {
				__firstPayItem_codec = new byte[__firstPayItem_length];
				ByteArrayInputStream __firstPayItem_bs = null;
				DataInputStream __firstPayItem_dis = null;
				// Copying exactly that many bytes into a separate stream bounds the nested decode.
				// Whatever PayItemInfo reads or leaves unread cannot shift where firstPayState
				// starts in the outer stream.
				__is.readFully(__firstPayItem_codec);
				__firstPayItem_bs = new ByteArrayInputStream(__firstPayItem_codec);
				__firstPayItem_dis = new DataInputStream(__firstPayItem_bs);
				this.firstPayItem = null;
				this.firstPayItem = new PayItemInfo();
				this.firstPayItem.readFrom(__firstPayItem_dis);
				__firstPayItem_dis.close();
				__firstPayItem_bs.close();
			}
		}

		if(this.hasFirstPayState()) {
			this.firstPayState=__is.readByte();
		}

	}

	/**
	 * Mirrors readFrom field by field. Changing the order or width of any write here needs the
	 * same change there.
	 */
	@Override
	public void writeTo(DataOutputStream __os) throws IOException{
		writeHeader(__os);
		if(this.hasMoneyToGame()) {
			__os.writeShort(this.moneyToGame);
		}

		if(this.hasCurMyAllPayCount()) {
			__os.writeInt(this.curMyAllPayCount);
		}

		if(this.hasCurVipLevel()) {
			__os.writeByte(this.curVipLevel);
		}

		if(this.hasNextVipLevel()) {
			__os.writeByte(this.nextVipLevel);
		}

		if(this.hasMaxLevel()) {
			__os.writeBoolean(this.maxLevel);
		}

		if(this.hasUpgradeVipSpend()) {
			__os.writeInt(this.upgradeVipSpend);
		}

		if(this.hasCurVipFuncs()) {
			// A null string is sent as empty text, so after a round trip the reader holds ""
			// rather than null. writeUTF throws UTFDataFormatException if the encoded text exceeds
			// 65535 bytes.
			__os.writeUTF(this.curVipFuncs == null?"":this.curVipFuncs);
		}

		if(this.hasNextVipFuncs()) {
			__os.writeUTF(this.nextVipFuncs == null?"":this.nextVipFuncs);
		}

		if(this.hasFirstPayRewarded()) {
			__os.writeBoolean(this.firstPayRewarded);
		}

		if(this.hasFirstPayItem()) {
			// A null item becomes a zero length, which readFrom treats as no item.
			if(this.firstPayItem == null) {
				__os.writeShort(0);
			} else {
				// The item is encoded into a buffer first because its byte count must precede it.
				// For example, a 12-byte encoding is sent as the short 12 followed by those 12
				// bytes.
				ByteArrayOutputStream __firstPayItem_bs = new ByteArrayOutputStream();
				DataOutputStream __firstPayItem_dos = new DataOutputStream(__firstPayItem_bs);
				this.firstPayItem.writeTo(__firstPayItem_dos);
				byte[] __firstPayItem_codec = __firstPayItem_bs.toByteArray();
				__firstPayItem_dos.close();
				__firstPayItem_bs.close();
				__os.writeShort(__firstPayItem_codec.length);
				__os.write(__firstPayItem_codec);
			}
		}

		if(this.hasFirstPayState()) {
			__os.writeByte(this.firstPayState);
		}

	}
	public void setNextVipFuncs(String _nextVipFuncs){
		this.nextVipFuncs=_nextVipFuncs;
	}
	public void setMoneyToGame(short _moneyToGame){
		this.moneyToGame=_moneyToGame;
	}
	public void setFirstPayRewarded(boolean _firstPayRewarded){
		this.firstPayRewarded=_firstPayRewarded;
	}
	public boolean isFirstPayRewarded(){
		return this.firstPayRewarded;
	}
	public byte getNextVipLevel(){
		return this.nextVipLevel;
	}
	public void setCurVipLevel(byte _curVipLevel){
		this.curVipLevel=_curVipLevel;
	}
	public void setCurMyAllPayCount(int _curMyAllPayCount){
		this.curMyAllPayCount=_curMyAllPayCount;
	}
	public void setCurVipFuncs(String _curVipFuncs){
		this.curVipFuncs=_curVipFuncs;
	}
	public void setMaxLevel(boolean _maxLevel){
		this.maxLevel=_maxLevel;
	}
	public byte getCurVipLevel(){
		return this.curVipLevel;
	}
	public void setNextVipLevel(byte _nextVipLevel){
		this.nextVipLevel=_nextVipLevel;
	}
	public void setUpgradeVipSpend(int _upgradeVipSpend){
		this.upgradeVipSpend=_upgradeVipSpend;
	}
	public boolean isMaxLevel(){
		return this.maxLevel;
	}
	public String getCurVipFuncs(){
		return this.curVipFuncs;
	}
	public String getNextVipFuncs(){
		return this.nextVipFuncs;
	}
	public int getUpgradeVipSpend(){
		return this.upgradeVipSpend;
	}
	public byte getFirstPayState(){
		return this.firstPayState;
	}
	public int getCurMyAllPayCount(){
		return this.curMyAllPayCount;
	}
	public PayItemInfo getFirstPayItem(){
		return this.firstPayItem;
	}
	/**
	 * Each has* method tests one header bit. The bit values are part of the wire format, and the
	 * side that reads or writes the stream must use the same ones.
	 */
	public boolean hasNextVipFuncs(){
		return (this.flags & 0x80) != 0;
	}
	public boolean hasCurVipFuncs(){
		return (this.flags & 0x40) != 0;
	}
	public boolean hasUpgradeVipSpend(){
		return (this.flags & 0x20) != 0;
	}
	public boolean hasFirstPayState(){
		return (this.flags & 0x400) != 0;
	}
	public boolean hasFirstPayItem(){
		return (this.flags & 0x200) != 0;
	}
	public boolean hasFirstPayRewarded(){
		return (this.flags & 0x100) != 0;
	}
	public boolean hasMaxLevel(){
		return (this.flags & 0x10) != 0;
	}
	public boolean hasCurMyAllPayCount(){
		return (this.flags & 0x2) != 0;
	}
	public boolean hasMoneyToGame(){
		return (this.flags & 0x1) != 0;
	}
	public boolean hasNextVipLevel(){
		return (this.flags & 0x8) != 0;
	}
	
	/**
	 * Renders each collectLines pair as two spaces per indent level plus the line. With level 0,
	 * as used here, no indent appears, e.g. "MyPayInfo:\ncurVipLevel=3\n".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("MyPayInfo:\n");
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
	public boolean hasCurVipLevel(){
		return (this.flags & 0x4) != 0;
	}
}
