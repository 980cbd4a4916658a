/*
 * Checks the base mechanics directly, without a host. It covers a packet's byte frame round-trip,
 * including a receive split across two streams. It also checks routing of received packets to
 * bound actions, including panels that only listen while attached. The last two checks are row
 * layout arithmetic and a rich-text draw into a box narrower than one glyph, which must finish.
 * Packet dispatch goes through the shared Stage singleton.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules under every job: the frame, the dispatch of a received packet, a layout, the drawing
 * of rich text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreRulesTest {
	@Test
	public void aFrameReadsBackAsItWasWritten() throws Exception {
		Packet out = Packet.createWithOpcode((short) 0x1001);
		PlayerProfile sent = new PlayerProfile();
		sent.setTitle("u1");
		sent.setLevel(1001);
		sent.addFlags(0x1 | 0x10);
		out.writeBody(sent);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.write(new DataOutputStream(bytes));
		byte[] frame = bytes.toByteArray();
		// The first two bytes are the total frame length, big-endian: bytes 0x00 0x2A would mean
		// 42.
		assertEquals(frame.length, ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF));

		// Only part of the frame is there at first: receive waits for the rest.
		Packet in = Packet.create();
		// Only the first 10 bytes are given. receive returns false and keeps what it has, so the
		// same Packet must take the rest.
		ByteArrayInputStream stream = new ByteArrayInputStream(frame, 0, 10);
		assertFalse(in.receive(stream));
		assertTrue(in.receive(new ByteArrayInputStream(frame, 10, frame.length - 10)));
		assertEquals(0x1001, in.getOpcode());
		PlayerProfile got = new PlayerProfile();
		in.readBody(got);
		assertEquals("u1", got.getTitle());
		assertEquals(1001, got.getLevel());
		// A field whose bit is clear is not on the wire.
		assertFalse(got.hasIcon());
	}

	@Test
	public void aReceivedPacketGoesToTheActionBoundForItsOpcodeOnly() throws Exception {
		List<Short> ran = new ArrayList<Short>();
		ActionBinder registry = new ActionBinder();
		registry.bindEventAction((short) 0x2002, e -> ran.add(((ReceivedPacket) e).packet.getOpcode()));
		Stage.getInstance().setInputHandler(registry);
		Attachable panel = new Attachable();
		panel.bindEventAction((short) 0x3004, e -> ran.add((short) -1));

		Stage.getInstance().dispatchTouch(new ReceivedPacket(frame(0x2002)));
		Stage.getInstance().dispatchTouch(new ReceivedPacket(frame(0x3004)));
		// Only the registry's 0x2002 action ran; the panel was not attached yet, so its 0x3004 was
		// ignored.
		assertEquals(1, ran.size());
		// A panel hears its packets only while it is attached.
		panel.attach();
		Stage.getInstance().dispatchTouch(new ReceivedPacket(frame(0x3004)));
		Stage.getInstance().dispatchTouch(new ReceivedPacket(frame(0x3005)));
		panel.detach2();
		// The 0x3005 frame is bound nowhere, so the attached panel's 0x3004 adds the single new
		// entry, -1.
		assertEquals(2, ran.size());
		assertEquals(-1, (short) ran.get(1));
	}

	@Test
	public void aRowPlacesItsChildrenLeftToRightAfterTheirOffsets() {
		Pane row = new Pane(FlowLayouts.rowLeftToRight);
		row.setBounds(0, 0, 300, 50);
		Widget a = new Widget();
		a.setSize(40, 20);
		a.setPadding(5, 0, 10, 0);
		Widget b = new Widget();
		b.setSize(30, 50);
		b.setVerticalAlign(VAlign.Bottom);
		row.addChild2(a);
		row.addChild2(b);
		row.draw(null);
		// a starts at its left offset 5 and is 40 wide, ending at 45. Its right offset 10 puts b
		// at 45 + 10 = 55. b is 50 high and bottom-aligned in a 50-high row, so its bottom is 50.
		assertEquals(5, a.getBounds().left);
		assertEquals(45, a.getBounds().right);
		assertEquals(55, b.getBounds().left);
		assertEquals(50, b.getBounds().bottom);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void richTextInABoxNarrowerThanOneGlyphDrawsNothingAndReturns() throws Exception {
		RichTextLabel label = new RichTextLabel("字字", 0xffffffff, 20);
		label.setBounds(0, 0, 10, 40);
		Bitmap bitmap = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
		// Drawing runs on a daemon thread joined for 10 s. If it hung, the thread would still be
		// alive, and as a daemon it would not keep the JVM running.
		Thread drawing = new Thread(() -> label.draw(new Canvas(bitmap)));
		drawing.setDaemon(true);
		drawing.start();
		drawing.join(10000);
		assertFalse(drawing.isAlive());
		// A pixel value of 0 is fully transparent, so nothing was drawn.
		assertEquals(0, bitmap.getPixel(5, 30));
	}

	/**
	 * Builds an empty-bodied 14-byte frame: the length 14 big-endian in bytes 0–1, the opcode high
	 * byte then low byte in bytes 8–9, and every other byte zero.
	 */
	private static Packet frame(int opcode) throws Exception {
		byte[] f = new byte[14];
		f[1] = 14;
		f[8] = (byte) (opcode >> 8);
		f[9] = (byte) opcode;
		Packet p = Packet.create();
		p.receive(new ByteArrayInputStream(f));
		return p;
	}
}
