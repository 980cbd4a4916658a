/*
 * Modal list of fates that can be exchanged. onStart builds the list and routes opcode 16417
 * replies to ExchangeResultListener, which calls populateFates; onAttached sends request 16416
 * only while no list has been received. Each row's button runs ExchangeButtonListener, which
 * checks free slots, the cost resource and the player's total before asking for confirmation, and
 * ExchangeConfirmListener then sends the request. onFinish puts the player's current total into
 * the title.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class FateExchangePanel extends ContainerNode {
	public static final FateExchangePanel INSTANCE = new FateExchangePanel();

	private PagerView list;
	/**
	 * Set by populateFates and never cleared here, so after the first reply, reopening the panel
	 * reuses the list without asking again.
	 */
	private ItemTable currentFates = null;

	private FateExchangePanel() {
		setAlignment(HAlign.Center, VAlign.Center);
		setSize(550, 400);
		setModal(true);
	}
	
	private final Action reloadListener = new ExchangeResultListener(this);

	/**
	 * Builds markup of the form "@{#color|label} @{#FF00FF00|bonuses}" followed by a localized
	 * price text and the tint thickness; a null fate gives an empty string.
	 */
	private static String describeFate(StyleData fate) {
		if (fate == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// getOpacity is used as an index into COLOR_NAMES, so it must lie within that array.
		sb.append("@{#").append(StyleData.COLOR_NAMES[fate.getOpacity()]);
		sb.append('|').append(fate.getLabel()).append('}');
		sb.append(" @{#FF00FF00|");
		// Each shadow bonus is written only when its value is above zero, e.g. an amount of 3 adds
		// the kind's level name followed by "+3", and a zero amount adds nothing.
		if (fate.getShadow().getAmount() > 0) {
			sb.append(ItemTooltip.attributeLevelNames[fate.getShadow().getKind()]);
			sb.append("+").append(fate.getShadow().getAmount());
		}
		if (fate.getShadow().getOffset() > 0) {
			sb.append(ItemTooltip.attributeLevelNames[fate.getShadow().getScale()]);
			sb.append("+").append(fate.getShadow().getOffset());
		}
		sb.append('}');
		sb.append(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_2_text)).append(fate.getTint().getThickness());
		return sb.toString();
	}

	/**
	 * Requires onStart to have run, since it fills the list created there. Every call rebuilds all
	 * rows from the new table.
	 */
	void populateFates(ItemTable data) {
		StyleData[] fates = data.getItems();
		list.removeAllChildren();
		currentFates = data;
		// Entry i of prices is the cost of fate i, so this array needs at least as many entries as
		// the fate array.
		short[] prices = data.getIndices();
		Border topBorder = new Border(0xFF888888, 1, 2);
		for (int i = 0; i < fates.length; ++i) {
			StyleData fate = fates[i];
			Pane row = new Pane(GravityLayouts.columnCentered);
			row.setEnabled(true);
			row.setFullWidth(true);
			row.setHeight(50);
			// Only rows after the first get the grey border, so it acts as a divider between rows.
			if (i != 0) {
				row.setBackdrop(topBorder);
			}
			ThemeButton exchange = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_1_text));
			exchange.setAlignment(HAlign.Right, VAlign.Center);
			exchange.setScrollAction(new ExchangeButtonListener(fate, prices[i]));
			row.addChild2(exchange);
			TextLabel2 label = new TextLabel2(describeFate(fate), 0xFFFFFFFF, 18);
			label.setVerticalAlign(VAlign.Center);
			row.addChild2(label);
			list.addChild(row);
		}
	}

	@Override
	protected void onStart() {
		list = new PagerView();
		list.setMarginAll(5);
		list.setFullSize(true);
		this.addContent(list);
		// Binds the icon id encoded from 4101 to handler, which this class inherits from its
		// parent.
		this.bindAction(IconRef.encodeId((short) 4101), handler);
		this.bindEventAction((short) 16417, reloadListener);
	}
	
	@Override
	public void onAttached() {
		if (currentFates == null) {
			// Sends a request with no body; the reply comes back as opcode 16417 and is handled by
			// reloadListener.
			GameEngine.getInstance().getSession().send(Packet.createWithOpcode((short) 16416));
		}
	}

	@Override
	protected void onFinish() {
		EntityDefinition p = PlayerState.INSTANCE.getPlayerData();
		// The title is the localized prefix, then the player's total, then '个' and ')'.
		this.setTitle(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_3_text))).append(p.getTotal()).append('个').append(')').toString());
	}
	
	/**
	 * One listener per row, holding that row's fate and cost; fate stays package-visible because
	 * ExchangeConfirmListener reads it.
	 */
	static class ExchangeButtonListener implements Action {
		StyleData fate = null;
		private int cost;

		public ExchangeButtonListener(StyleData fate, int cost) {
			this.fate = fate;
			this.cost = cost;
		}

		@Override
		public void run(Event event) {
			EntityDefinition player = PlayerState.INSTANCE.getPlayerData();
			// The checks run in order and each stops at its first failure: a free slot, then the
			// cost resource in records[0], then the total against the fate's price.
			if (player.countEmptyThirdItems() == 0) {
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_5_text));
				return;
			}
			if (player.getRecords()[0].getWeight() < cost) {
				Dialogs.show(new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_1_text))).append("[").append(fate.getLabel()).append(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_6_text))
						.append(cost).append(GameEngine.getInstance().getString2(R.string.wxol_shop_24_text)).toString());
				return;
			}

			// The price is the fate's tint thickness, the same number describeFate shows in the
			// row text.
			int price = fate.getTint().getThickness();
			if (player.getTotal() < price) {
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_7_text));
				return;
			}
			Dialogs.showConfirm(
					new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_8_text))).append(price).append(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_9_text))
					.append(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_10_text)).append(fate.getLabel()).append(GameEngine.getInstance().getString2(R.string.wxol_exchange_fate_11_text)).toString(), new ExchangeConfirmListener(this), null);
		}
	}
}
