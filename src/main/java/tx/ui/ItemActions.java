/*
 * Groups six item commands: use, equip, store, sell, drop and recycle. Every command first
 * dismisses the tip popup and checks the item's style, then either reports why it can't proceed or
 * writes a LineData body with the item's size value, an amount and flags, sends it as a packet
 * through the engine session and sets the item's style to null. Dropping instead opens a confirm
 * dialog, and its DropConfirmAction sends the request.
 */
package tx.ui;

import android.util.Log;

import com.game.app.GameEngine;
import com.game.app.R;

public class ItemActions {

	public static final class UseItemAction implements Action {
		private ItemData5 item;

		private byte amount = 1;

		/**
		 * The log call in the assert message runs only when assertions are enabled and item is
		 * null.
		 */
		public UseItemAction(ItemData5 item, byte amount) {
			assert item != null : Log.e(getClass().getName(),
					"execute # error!");
			this.item = item;
			this.amount = amount;
		}

		@Override
		public void run(Event event) {
			TipPopup.getInstance().dismiss();
			// With a null style nothing is sent and the event is not marked done.
			if (item.getStyle() != null) {
				switch (item.getStyle().getColor()) {
				case 0x04:
					TipPopup.getInstance().dismiss();
					break;

				// Color 0x20 ends the action with a toast before any request is sent.
				case 0x20: // mission item
					GameEngine.showToast(GameEngine.getInstance().getString2(
							R.string.wxol_cannot_use_mission_item));
					return;

				default:
					break;
				}

				// 使用该物品
				LineData data = new LineData();
				data.setTopOffset(item.getSize());
				data.setLeftOffset(amount);
				data.addFlags(0x0003);

				Packet packet = Packet.createWithOpcode((short) 8217);
				packet.writeBody(data);
				GameEngine.getInstance().getSession().send(packet);

				item.setStyle((StyleData) null);
				// ClickAction and FindItemUseAction run this with a null event, hence the check.
				if (event != null)
					event.markDone();

			}
		}
	}

	public static final class EquipItemAction implements Action {

		private ItemData5 item;

		private byte amount = 1;

		public EquipItemAction(ItemData5 item, byte amount) {
			assert item != null : Log.e(getClass().getName(),
					"execute # error!");
			this.item = item;
			this.amount = amount;
		}

		@Override
		public void run(Event event) {
			TipPopup.getInstance().dismiss();
			StyleData p = item.getStyle();
			if (p == null) {
				Log.e(getClass().getName(), GameEngine.getInstance().getString2(
						R.string.wxol_null_equipment));
			} else {
				// The equipment manager is initialized on first use, before getEquipment is read.
				if (!EquipmentManager.instance.isInitialized()) {
					EquipmentManager.instance.initialize();
				}

				ItemData2 curEquip = EquipmentManager.instance.getEquipment();
				// Checks run in order: the style color must be 0x02, the border width must not
				// exceed the current equipment's weight, and the border depth must share a bit
				// with its kind; each failure logs or toasts and sends nothing.
				if (p.getColor() != 0x02) {
					Log.e(getClass().getName(), GameEngine.getInstance().getString2(
							R.string.wxol_not_be_equipment));
				} else {
					Texture border = p.getBorder();
					if (border.getWidth() > curEquip.getWeight()) {
						GameEngine.showToast(GameEngine.getInstance().getString2(
								R.string.wxol_lv_notenough));
					} else if ((border.getDepth() & curEquip.getKind()) == 0) {
						GameEngine.showToast(GameEngine.getInstance().getString2(
								R.string.wxol_not_match_for_profession));
					} else {

						// 穿戴该装备
						LineData data = new LineData();
						// Unlike use, the body also carries a span taken from the current
						// equipment's price, with flags 0x001f instead of 0x0003.
						data.setSpan(curEquip.getPrice());
						data.setLeftOffset(amount);
						data.setTopOffset(item.getSize());
						data.addFlags(0x001f);

						Packet packet = Packet.createWithOpcode((short) 8209);
						packet.writeBody(data);
						GameEngine.getInstance().getSession().send(packet);

						item.setStyle((StyleData) null);

						event.markDone();
					}
				}
			}
		}
	}

	/**
	 * Store the item into the warehouse.
	 */
	public static final class StoreItemAction implements Action {

		private ItemData5 item;

		private byte amount = 1;

		public StoreItemAction(ItemData5 item, byte amount) {
			assert item != null : Log.e(getClass().getName(),
					"execute # error!");
			this.item = item;
			this.amount = amount;
		}

		@Override
		public void run(Event event) {
			TipPopup.getInstance().dismiss();
			StyleData p = item.getStyle();
			if (p == null) {
				Log.e(getClass().getName(), GameEngine.getInstance().getString2(
						R.string.wxol_null_item));
			} else {
				EntityDefinition playerData = PlayerState.INSTANCE
						.getPlayerData();
				LineData data = new LineData();
				// The span comes from the first of the player's records, so that array must hold
				// at least one entry.
				data.setSpan(playerData.getRecords()[0].getPrice());
				data.setTopOffset(item.getSize());
				data.setLeftOffset(amount);
				data.addFlags(0x001f);

				Packet packet = Packet.createWithOpcode((short) 8242);
				packet.writeBody(data);
				GameEngine.getInstance().getSession().send(packet);

				item.setStyle((StyleData) null);
			}
		}
	}

	/**
	 * Sell the item to NPC.
	 */
	public static final class SellItemAction implements Action {

		private ItemData5 item;

		private byte amount = 1;

		public SellItemAction(ItemData5 item, byte amount) {
			assert item != null : Log.e(getClass().getName(),
					"execute # error!");
			this.item = item;
			this.amount = amount;
		}

		@Override
		public void run(Event event) {
			TipPopup.getInstance().dismiss();
			StyleData p = item.getStyle();
			if (p == null) {
				Log.e(getClass().getName(), GameEngine.getInstance().getString2(
						R.string.wxol_null_item));
			} else {
				// Any style color with bit 0x20 set is refused here, while use and drop compare
				// the color to exactly 0x20.
				if ((p.getColor() & 0x20) != 0) // 0x0020 - mission item
				{
					GameEngine.showToast(GameEngine.getInstance().getString2(
							R.string.wxol_cannot_sell_mission_item));
				} else {

					// The shop window is opened on page 1 only when it isn't already open, before
					// the sell request goes out.
					if (!ShopWindow.instance.isOpen()) {
						ShopWindow.instance.open();
						ShopWindow.instance.setSelectedPage(1);
					}

					EntityDefinition playerData = PlayerState.INSTANCE
							.getPlayerData();
					LineData data = new LineData();
					data.setSpan(playerData.getRecords()[0].getPrice());
					data.setLeftOffset(amount);
					data.setTopOffset(item.getSize());
					data.addFlags(0x001f);

					Packet packet = Packet.createWithOpcode((short) 8233);
					packet.writeBody(data);
					GameEngine.getInstance().getSession().send(packet);

					item.setStyle((StyleData) null);
				}
			}
		}
	}

	/**
	 * Drop this item.
	 */
	public static final class DropItemAction implements Action {

		/**
		 * Package-visible so DropConfirmAction can read the item and amount.
		 */
		ItemData5 item;

		byte amount = 1;

		public DropItemAction(ItemData5 item, byte amount) {
			this.item = item;
			this.amount = amount;
		}

		@Override
		public void run(Event event) {
			TipPopup.getInstance().dismiss();
			// An empty style here shows a dialog rather than logging as the other actions do.
			if (item.getStyle() == null) {
				Dialogs.show(GameEngine.getInstance().getString2(
						R.string.wxol_null_item_grid));
			} else {
				if (item.getStyle().getColor() == 0x20) // mission item
				{
					GameEngine.showToast(GameEngine.getInstance().getString2(
							R.string.wxol_cannot_drop_mission_item));
				} else {
					// Nothing is sent yet; the request goes out only if the confirm dialog runs
					// DropConfirmAction.
					Action action = new DropConfirmAction(this);
					Dialogs.showConfirm(GameEngine.getInstance().getString2(
							R.string.wxol_query_drop_item), action, null);
					event.markDone();
				}
			}
		}
	}

	/**
	 * Recycle the item.
	 */
	public static final class RecycleItemAction implements Action {

		private ItemData5 item;

		public RecycleItemAction(ItemData5 item) {
			assert item != null : Log.e(getClass().getName(),
					"execute # error!");
			this.item = item;
		}

		@Override
		public void run(Event event) {
			TipPopup.getInstance().dismiss();
			StyleData p = item.getStyle();
			if (p == null) {
				Log.e(getClass().getName(), GameEngine.getInstance().getString2(
						R.string.wxol_null_item));
			} else {
				EntityDefinition playerData = PlayerState.INSTANCE
						.getPlayerData();
				LineData data = new LineData();
				data.setSpan(playerData.getRecords()[0].getPrice());
				// Recycle has no amount field and always sends a fixed left offset of 2.
				data.setLeftOffset((byte) 2);
				data.setTopOffset(item.getSize());
				data.addFlags(0x001f);

				Packet packet = Packet.createWithOpcode((short) 8243);
				packet.writeBody(data);
				GameEngine.getInstance().getSession().send(packet);

				item.setStyle((StyleData) null);
			}
		}
	}

}
