/*
 * Encodes a binary tree node whose two children are themselves TreeNodes, along with an optional
 * ItemData2 payload and four single-byte values. A leading int selects the parts: 1 mode, 2 left,
 * 4 right, 8 payload, 0x10 depth, 0x20 weight, 0x40 priority, and readFrom and writeTo handle them
 * in that order. Children are encoded recursively into memory and embedded behind a two-byte
 * length, so a whole subtree sits inside its parent's block. Unlike the other classes here, flags
 * can also be changed through addFlags, which is how a caller makes a setter's value part of the
 * output.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TreeNode implements PacketCodec {
	
	/**
	 * Bits only accumulate: addFlags ORs them in, and only readFrom replaces the whole value.
	 */
	private int flags;
	
	private ItemData2 payload = null;
	
	private byte mode = 0;
	
	private TreeNode left = null;
	
	private TreeNode right = null;
	
	private byte priority = 0;
	
	private byte weight = 0;
	
	private byte depth = 0;
	
	private void readFlags ( DataInputStream stream ) throws IOException {
	
		flags = stream.readInt();
	
	}
	
	@Override
	public void readFrom ( DataInputStream stream ) throws IOException {
	
		readFlags( stream );
		if (hasMode() ) {
			mode = stream.readByte();
		}
		
		// A length of zero means an absent child; left then keeps whatever it held before.
		if (hasLeft() ) {
		
			int leftSize = stream.readUnsignedShort();
			if (leftSize > 0 ) {
				byte[] data = new byte[leftSize];
				stream.readFully( data );
				ByteArrayInputStream bais = new ByteArrayInputStream( data );
				DataInputStream dis = new DataInputStream( bais );
				left = null;
				left = new TreeNode();
				// The child reads its own flags and, in turn, its own children from the
				// sub-stream, so the whole subtree is consumed from this block alone.
				left.readFrom( dis );
				dis.close();
				bais.close();
			}
		
		}
		
		if (hasRight() ) {
		
			int rightSize = stream.readUnsignedShort();
			if (rightSize > 0 ) {
				byte[] data = new byte[rightSize];
				stream.readFully( data );
				ByteArrayInputStream bais = new ByteArrayInputStream( data );
				DataInputStream dis = new DataInputStream( bais );
				right = null;
				right = new TreeNode();
				right.readFrom( dis );
				dis.close();
				bais.close();
			}
		
		}
		
		if (hasPayload() ) {
		
			// Same framing as the children: zero length skips, otherwise the payload is decoded
			// from exactly that many bytes.
			int payloadSize = stream.readUnsignedShort();
			if (payloadSize > 0 ) {
				byte[] data = new byte[payloadSize];
				stream.readFully( data );
				ByteArrayInputStream bais = new ByteArrayInputStream( data );
				DataInputStream dis = new DataInputStream( bais );
				payload = null;
				payload = new ItemData2();
				payload.readFrom( dis );
				dis.close();
				bais.close();
			}
		
		}
		
		if (hasDepth() ) {
			depth = stream.readByte();
		}
		
		if (hasWeight() ) {
			weight = stream.readByte();
		}
		
		if (hasPriority() ) {
			priority = stream.readByte();
		}
	}
	
	private void writeFlags ( DataOutputStream stream ) throws IOException {
	
		stream.writeInt( flags );
	}
	
	@Override
	public void writeTo ( DataOutputStream stream ) throws IOException {
	
		writeFlags( stream );
		if (hasMode() ) {
			stream.writeByte( mode );
		}
		
		if (hasLeft() ) {
		
			// Example: a leaf with only bit 1 set encodes as 4 flag bytes plus 1 mode byte, so the
			// parent writes length 5 and then those 5 bytes.
			if (left == null ) {
				stream.writeShort( 0 );
			} else {
				// The child, including all of its descendants, is encoded first so its total size
				// is known before the prefix.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream( baos );
				left.writeTo( dos );
				byte[] data = baos.toByteArray();
				dos.close();
				baos.close();
				stream.writeShort( data.length );
				stream.write( data );
			}
		
		}
		
		if (hasRight() ) {
		
			if (right == null ) {
				stream.writeShort( 0 );
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream( baos );
				right.writeTo( dos );
				byte[] data = baos.toByteArray();
				dos.close();
				baos.close();
				stream.writeShort( data.length );
				stream.write( data );
			}
		
		}
		
		if (hasPayload() ) {
		
			if (payload == null ) {
				stream.writeShort( 0 );
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream( baos );
				payload.writeTo( dos );
				byte[] data = baos.toByteArray();
				dos.close();
				baos.close();
				stream.writeShort( data.length );
				stream.write( data );
			}
		
		}
		
		// The three single bytes follow the payload in the order depth, weight, priority, matching
		// the read order.
		if (hasDepth() ) {
			stream.writeByte( depth );
		}
		
		if (hasWeight() ) {
			stream.writeByte( weight );
		}
		
		if (hasPriority() ) {
			stream.writeByte( priority );
		}
	}
	
	public TreeNode getLeft () {
	
		return left;
	}
	
	/**
	 * Does not set bit 1; unless addFlags(1) is also called, writeTo leaves the mode out.
	 */
	public void setMode ( byte mode ) {
	
		this.mode = mode;
	}
	
	public ItemData2 getPayload () {
	
		return payload;
	}
	
	public TreeNode getRight () {
	
		return right;
	}
	
	public byte getDepth () {
	
		return depth;
	}
	
	public byte getMode () {
	
		return mode;
	}
	
	/**
	 * Likewise leaves bit 0x40 alone, so priority is only written once addFlags(0x40) has been
	 * called.
	 */
	public void setPriority ( byte priority ) {
	
		this.priority = priority;
	}
	
	public byte getPriority () {
	
		return priority;
	}
	
	/**
	 * Example: addFlags(1) then setMode((byte) 3) makes writeTo emit flags 1 followed by the byte
	 * 3.
	 */
	public void addFlags ( int flags ) {
	
		this.flags |= flags;
	}
	
	public boolean hasRight () {
	
		return (flags & 4) != 0;
	}
	
	public boolean hasPayload () {
	
		return (flags & 8) != 0;
	}
	
	public boolean hasDepth () {
	
		return (flags & 0x10) != 0;
	}
	
	public boolean hasLeft () {
	
		return (flags & 2) != 0;
	}
	
	public boolean hasPriority () {
	
		return (flags & 0x40) != 0;
	}
	
	public byte getWeight () {
	
		return weight;
	}
	
	public boolean hasWeight () {
	
		return (flags & 0x20) != 0;
	}
	
	public boolean hasMode () {
	
		return (flags & 1) != 0;
	}
}
