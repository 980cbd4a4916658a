/*
 * Builds the guild server frames by hand and gives the guild tests their way into the world.
 * member, guildRow, guild and activityInfo append fields in ascending mask-bit order, so each mask
 * must list exactly the bits whose fields follow. enterWorld starts from the stock player frame,
 * sets the guild rank, and adds any extra frames to be received on entry. sent polls host.server
 * for a given client frame and hands back its body as a stream for the caller to read field by
 * field.
 */
package tx.ui;

import com.game.app.Frames;
import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The guild server's frames, written by hand as the records read them (mask, then the present
 * fields in ascending bit order), and the ways from the HUD to the guild screens.
 */
final class GuildFrames {
	/** A guild member (Attribute): serial, name, level, grade (1 leader, 2 officer, 3 member). */
	static Rec member(int serial, String name, int grade) throws IOException {
		// The level is written as a short (10), the grade as a byte, then three ints, a text and a
		// final true.
		return new Rec(0x1 | 0x2 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100 | 0x200).i(serial).u(name).s(10)
				.b(grade).i(5).i(50).i(0).u("今天").z(true);
	}

	/** A guild row of the list (ItemData4): id, name, level, leader, members, place, apply mode. */
	static Rec guildRow(int id, String name, String leader, int mode) throws IOException {
		// The id is written twice: as the short first field and again as the short of bit 0x100.
		return new Rec(0x1 | 0x2 | 0x4 | 0x20 | 0x40 | 0x80 | 0x100 | 0x8000).s(id).u(name).b(3).u(leader).b(12)
				.b(30).s(id).b(mode);
	}

	/** The player's own guild (ItemData4) with its members and applicants. */
	static Rec guild(int id, String name, Rec[] members, Rec[] applicants) throws IOException {
		// The member count is taken from the array, so it matches the members list written later.
		return new Rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100 | 0x200 | 0x400 | 0x800 | 0x2000
				| 0x4000).s(id).u(name).b(3).i(300).i(1000).u("甲").b(members.length).b(30).s(1).u("同心").u("公告")
						.i(4500).rs(members).rs(applicants);
	}

	/** 0x312A: guild activity info (BasicInfo): the vigour count. */
	static byte[] activityInfo(int vigour) throws IOException {
		// Vigour comes first; the second field is written false.
		return new Rec(0x1 | 0x2).b(vigour).z(false).frame(0x312A);
	}

	/** From the start into the world as a member of guild guildId (0: none), told these frames too. */
	static void enterWorld(GameHost host, int guildId, byte[]... told) throws Exception {
		byte[] f = Frames.player("英雄");
		EntityDefinition player = new EntityDefinition();
		player.readFrom(new DataInputStream(new ByteArrayInputStream(f, 16, f.length - 16)));
		// The guild id goes into the player's rank field, and 0 means no guild.
		player.setRank(guildId);
		// Mask bit 0x20 is added next to the rank before the player is framed again as 0x2002.
		player.addFlags(0x20);
		host.enterWorld(Frames.frame(0x2002, player), Frames.map("城镇"), told);
	}

	/** Taps a widget once the screen has laid it out. */
	static void tapDrawn(GameHost host, Widget w) throws Exception {
		// A widget not yet laid out has empty clip bounds, and tapping its centre would miss.
		host.waitFor(() -> !w.getClipBounds().isEmpty(), 3000);
		host.tap(w);
	}

	/** The text of a string id, as the screens show it. */
	static String text(int id) {
		return GameEngine.getInstance().getString2(id);
	}

	/** The body of the n-th frame (from 1) of this opcode the client sent, or null if none came. */
	static DataInputStream sent(GameHost host, int opcode, int n) throws Exception {
		// A timeout of 0 makes each poll return at once; the loop gives the frame up to 3 s, and
		// the read after it returns null if the frame never came.
		host.waitFor(() -> host.server.await(opcode, n, 0) != null, 3000);
		GameServerStandIn.Frame f = host.server.await(opcode, n, 0);
		return f == null ? null : new DataInputStream(new ByteArrayInputStream(f.body()));
	}
}
