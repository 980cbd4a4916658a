/*
 * Builds shop and pay records with RecordBytes: an item, a shop entry that nests an item and a
 * price, a bag slot, and a player frame for entering the world. It also reads the text any kind of
 * widget shows and finds the first widget showing a given part. Field widths come from the casts,
 * as rec() takes them from the Java types.
 */
package tx.ui;

import static tx.ui.RecordBytes.frame;
import static tx.ui.RecordBytes.rec;

import com.game.app.Frames;
import com.game.app.GameHost;

import java.io.IOException;

/**
 * For the shop and pay tests: the records they hand the stand-in (written with RecordBytes), and the
 * text a widget shows.
 */
final class ShopKit {
	/** An item: its id (StyleData time), width 3, name, icon 4 (weight), colour index 1 (opacity). */
	static byte[] style(long id, String name) throws IOException {
		// Bits 0x1 to 0x20 without 0x10: a long id, an int 3, the name, a short and a byte.
		return rec(0x1 | 0x2 | 0x4 | 0x8 | 0x20, id, 3, name, (short) 4, (byte) 1);
	}

	/** A shop entry: the item and its price in currency kind (ShapeStyles main, extra LineStyle). */
	static byte[] ware(long id, String name, int kind, int price) throws IOException {
		// Both nested records are byte[] fields, so each is framed by its length.
		return rec(0x1 | 0x2, style(id, name), rec(0x1 | 0x2, (byte) kind, price));
	}

	/**
	 * From the start into the world, as GameHost.enterWorld, with a player who has money, yuanbao
	 * and a bag of the given slots (ItemData5 records).
	 */
	static void enterWorld(GameHost host, int money, int yuanbao, byte[]... bag) throws Exception {
		// Six bits and six values: an int id, the name, a short, two ints and a short.
		byte[] self = rec(0x1 | 0x4 | 0x8 | 0x40000 | 0x80000 | 0x1000000, Frames.ROLE_ID, "英雄", (short) 10, 300,
				1000, (short) 1);
		// The bag array goes in as one list field because it is not the only vararg; an empty bag
		// writes a count of 0.
		host.enterWorld(frame(0x2002, 0x1 | 0x4 | 0x8 | 0x100 | 0x200 | 0x2000, Frames.ROLE_ID, money, yuanbao, "英雄",
				new byte[][] { self }, bag), Frames.map("城镇"));
	}

	/** An open bag slot (ItemData5: kind 0, slot index), empty or holding an item. */
	static byte[] slot(int index, byte[] item) throws IOException {
		// An empty slot drops bit 0x2 and its item field.
		return item == null ? rec(0x1 | 0x4, (byte) 0, (byte) index) : rec(0x1 | 0x2 | 0x4, (byte) 0, item, (byte) index);
	}

	/** The text a widget shows (a label, the parsed runs of rich text, a window title), or "". */
	static String text(Widget w) throws Exception {
		// Labels are read directly; any other widget is read through its foreground.
		Object o = w instanceof LabelView || w instanceof TextLabel2 ? w : w.getForeground();
		if (o instanceof LabelView)
			return ((LabelView) o).getText();
		if (o instanceof TextLabel3)
			return ((TextLabel3) o).getText();
		if (o instanceof RichText || o instanceof TextLabel2) {
			// RichText keeps its runs in segments and TextLabel2 in lines; they are joined, with
			// null entries skipped.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(o instanceof RichText ? "segments" : "lines");
			f.setAccessible(true);
			StringBuilder shown = new StringBuilder();
			for (String run : (String[]) f.get(o))
				if (run != null)
					shown.append(run);
			return shown.toString();
		}
		// Any other kind gives "", so only an empty part can match it.
		return "";
	}

	/** The first widget on screen whose text holds this part, or null. */
	static Widget showing(String part) {
		return GameHost.find(w -> {
			try {
				return text(w).contains(part);
			} catch (Exception e) {
				// The reflection exceptions are checked, so they are wrapped to fit the lambda.
				throw new RuntimeException(e);
			}
		});
	}

}
