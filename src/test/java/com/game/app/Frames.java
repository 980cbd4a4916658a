/*
 * Builds the server frames a test feeds to GameServerStandIn on the way into the world. body()
 * serialises a PacketCodec record through its writeTo, and frame() wraps those bytes with an
 * opcode. A null record becomes four zero bytes, which in the mask-then-fields layout is an int
 * mask with no bits set. The hand-built frames write an int mask, then the fields in order. The
 * shared ids tie the frames together: ROLE_ID appears in both records of player(), and MAP_ID
 * appears twice in map().
 */
package com.game.app;

import com.game.stub.GameServerStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import tx.ui.PacketCodec;
import tx.ui.PlayerProfile;

/**
 * What the servers say on the way into the world, as frames for the stand-in: records encoded
 * by the game's own classes where they have setters, by hand (mask, then fields) where not.
 */
public final class Frames {
	/**
	 * Fixed ids reused across frames, so a test can compare what the client sends back against the
	 * same values.
	 */
	public static final int ACCOUNT_ID = 1001;
	public static final int SERVER_ID = 7;
	public static final int ROLE_ID = 77;
	public static final short MAP_ID = 1;

	/**
	 * Serialises the record into a byte array with the record's own writeTo, through a
	 * DataOutputStream.
	 */
	public static byte[] body(PacketCodec record) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		record.writeTo(new DataOutputStream(out));
		return out.toByteArray();
	}

	/**
	 * A null record becomes four zero bytes instead of a serialised body.
	 */
	public static byte[] frame(int opcode, PacketCodec record) throws IOException {
		return GameServerStandIn.frame(opcode, record == null ? new byte[] { 0, 0, 0, 0 } : body(record));
	}

	/** 0x1002: the account (level = account id, icon = session key, score = last server). */
	public static byte[] account(String uid) throws IOException {
		PlayerProfile p = new PlayerProfile();
		p.setTitle(uid);
		p.setLevel(ACCOUNT_ID);
		p.setIcon("key");
		// The level and icon carry the account id and the session key, as the method's comment
		// states.
		p.addFlags(0x1 | 0x10 | 0x20);
		return frame(0x1002, p);
	}

	/** 0x1004: one server at host:port; roleLevel 0 means no role there yet. */
	public static byte[] serverList(String name, int port, int roleLevel) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// After the mask, each field is written as a short 1 followed by the value. The address
		// always names the local loopback host, and only the port varies.
		out.writeInt(0x1 | 0x2 | 0x4 | 0x8 | 0x20 | 0x40 | 0x80);
		out.writeShort(1);
		out.writeInt(SERVER_ID);
		out.writeShort(1);
		out.writeUTF(name);
		out.writeShort(1);
		out.writeByte(0x11);
		out.writeShort(1);
		out.writeUTF("127.0.0.1:" + port);
		out.writeShort(1);
		// roleLevel is written as a short, so values outside the short range lose their high bits.
		out.writeShort(roleLevel);
		out.writeShort(1);
		out.writeByte(1);
		out.writeUTF("服务器");
		return GameServerStandIn.frame(0x1004, bytes.toByteArray());
	}

	/** 0x2002: the player (sequence = role id, name, one record: the player's own). */
	public static byte[] player(String name) throws IOException {
		// The player's own record: id, name, level 10, exp 300 of 1000, head icon 1.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0x1 | 0x4 | 0x8 | 0x40000 | 0x80000 | 0x1000000);
		out.writeInt(ROLE_ID);
		out.writeUTF(name);
		out.writeShort(10);
		out.writeInt(300);
		out.writeInt(1000);
		out.writeShort(1);
		byte[] selfBytes = bytes.toByteArray();
		// toByteArray() has already copied the inner record, so reset() can reuse the same stream
		// for the outer record.
		bytes.reset();
		out.writeInt(0x1 | 0x100 | 0x200);
		out.writeInt(ROLE_ID);
		out.writeUTF(name);
		out.writeShort(1);
		// The inner record is embedded as a short length followed by its bytes.
		out.writeShort(selfBytes.length);
		out.write(selfBytes);
		return GameServerStandIn.frame(0x2002, bytes.toByteArray());
	}

	/** 0x2060: the game state: the functions that are open, by id. */
	public static byte[] functions(int... ids) throws IOException {
		// Id n sets index n-1, so ids run from 1 to 110. For example, functions(1, 3) sets open[0]
		// and open[2], and an id of 0 or 111 throws ArrayIndexOutOfBoundsException.
		boolean[] open = new boolean[110];
		for (int id : ids)
			open[id - 1] = true;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0x1);
		// Written as a short count of 110, then one boolean byte per function.
		out.writeShort(open.length);
		for (boolean b : open)
			out.writeBoolean(b);
		return GameServerStandIn.frame(0x2060, bytes.toByteArray());
	}

	/** Every function the client knows. */
	public static final int[] ALL_FUNCTIONS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19,
			20, 26, 28, 29, 30, 31, 33, 35, 36, 38, 77, 79, 83, 84, 85, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97,
			98, 101, 102 };

	/** 0x3000: the map to load (mode 0: a field map; count = the map file id). */
	public static byte[] map(String title) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Four mask bits cover mode 0, MAP_ID, the title and MAP_ID again, written in that order.
		out.writeInt(0x1 | 0x2 | 0x4 | 0x8);
		out.writeByte(0);
		out.writeShort(MAP_ID);
		out.writeUTF(title);
		out.writeShort(MAP_ID);
		return GameServerStandIn.frame(0x3000, bytes.toByteArray());
	}
}
