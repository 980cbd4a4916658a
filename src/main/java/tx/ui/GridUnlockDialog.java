/*
 * Builds and shows a prompt for unlocking slots in one of three player item lists, chosen by type
 * 0x01, 0x02 or 0x04. The slot count is the requested index minus the result of the matching find
 * method, and the price is that count times a per-slot rate. If the player's count covers the
 * price, a confirm dialog is shown whose OpenGridAction sends the unlock request; otherwise only a
 * plain message is shown.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public final class GridUnlockDialog {

	/**
	 * Returns one less than the position of the first entry whose kind is 0x01, so if entry 3 is
	 * the first such it returns 2, and if entry 0 is it returns -1; with no such entry it returns
	 * the list length.
	 */
	private static final int findLockedGridInBag() {
		ItemData5[] items = PlayerState.INSTANCE.getPlayerData()
				.getSecondItems();
		for (byte i = 0; i < items.length; ++i) {
			if (items[i].getKind() == 0x01)
				return i - 1;
		}
		return items.length;
	}

	/**
	 * Same scan as findLockedGridInBag, over the first item list.
	 */
	private static final int findLockedGridInStorage() {
		ItemData5[] items = PlayerState.INSTANCE.getPlayerData()
				.getFirstItems();
		for (byte i = 0; i < items.length; ++i) {
			if (items[i].getKind() == 0x01)
				return i - 1;
		}
		return items.length;
	}

	/**
	 * Same scan as findLockedGridInBag, over the third item list.
	 */
	private static final int findLockedGridInWarehouse() {
		ItemData5[] items = PlayerState.INSTANCE.getPlayerData()
				.getThirdItems();
		for (byte i = 0; i < items.length; ++i) {
			if (items[i].getKind() == 0x01)
				return i - 1;
		}
		return items.length;
	}

	public static void showOpenGridDialog(byte type, byte index) {
		String message = "";
		boolean hasOption = false;

		// The player's count is compared against the price to decide whether the confirm option is
		// offered.
		int money = PlayerState.INSTANCE.getPlayerData().getCount();

		switch (type) {
		case 0x01: {
			// Example: index 10 with a find result of 7 gives count 3 and price 450, so a count of
			// 450 or more gets the confirm dialog.
			int count = index - findLockedGridInBag();
			int price = count * 150;
			if (money < price) {
				message = GameEngine.getInstance().getString2(
						R.string.wxol_open_grid_1_text)
						+ count
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_2_text)
						+ price
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_3_text);
			} else {
				message = GameEngine.getInstance().getString2(
						R.string.wxol_open_grid_1_text)
						+ count
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_2_text)
						+ price
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_4_text);
				hasOption = true;
			}
		}
			break;

		case 0x02: {
			int count = index - findLockedGridInStorage();
			int price = count * 150;
			if (money < price) {
				message = GameEngine.getInstance().getString2(
						R.string.wxol_open_grid_1_text)
						+ count
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_5_text)
						+ price
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_3_text);
			} else {
				message = GameEngine.getInstance().getString2(
						R.string.wxol_open_grid_1_text)
						+ count
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_5_text)
						+ price
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_4_text);
				hasOption = true;
			}
		}
			break;

		case 0x04: {
			int count = index - findLockedGridInWarehouse();
			// The third list charges 50 per slot instead of 150.
			int price = count * 50;
			if (money < price) {
				message = GameEngine.getInstance().getString2(
						R.string.wxol_open_grid_1_text)
						+ count
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_6_text)
						+ price
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_3_text);
			} else {
				message = GameEngine.getInstance().getString2(
						R.string.wxol_open_grid_1_text)
						+ count
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_6_text)
						+ price
						+ GameEngine.getInstance().getString2(
								R.string.wxol_open_grid_4_text);
				hasOption = true;
			}
		}
			break;

		// Any other type shows nothing; the assert only fires when assertions are enabled.
		default:
			assert false;
			return;
		}

		if (hasOption)
			Dialogs.showConfirm(message, new OpenGridAction(type, index), null);
		else
			Dialogs.show(message);

	}

	private static class OpenGridAction implements Action {

		byte type;

		byte index;

		OpenGridAction(byte type, byte index) {
			this.type = type;
			this.index = index;
		}

		@Override
		public void run(Event event) {
			// On confirm, the index goes in the top offset and the type in the left offset of the
			// LineData body.
			LineData data = new LineData();
			data.setTopOffset(index);
			data.setLeftOffset(type);
			data.addFlags(0x0003);

			Packet packet = Packet.createWithOpcode((short) 8297);
			packet.writeBody(data);
			GameEngine.getInstance().getSession().send(packet);

		}
	}
}
