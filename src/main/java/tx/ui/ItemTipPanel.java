/*
 * Lazily created item tooltip popup keyed by a time value. showAt reuses the cached item when its
 * time matches. Otherwise it sends a 16401 request and shows waiting text until ItemTipHandler
 * delivers the 16402 reply to setItem. setItem then fills in the icon and description and resizes
 * the popup.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ItemTipPanel extends Container {
	private StyleData item;
	private Widget body;
	private RichTextLabel nameLabel;

	private final Action listener = new ItemTipHandler(this);

	private ItemTipPanel() {
		setLayoutStyle(GravityLayouts.columnLastStretch);
		setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
		setMarginAll(5);
		setWidth(190);

		body = new Widget();
		body.setWrapSize(true);
		addChild(body);

		nameLabel = new RichTextLabel("", -1, 18);
		nameLabel.setFullWidth(true);
		addChild(nameLabel);
		setLayoutStyle(FlowLayouts.columnTopToBottom);

		// Opcode 16402 answers the item request sent by requestItem.
		this.bindEventAction((short) 16402, listener);
	}

	private static ItemTipPanel INSTANCE = null;

	public static ItemTipPanel getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ItemTipPanel();
		}

		return INSTANCE;
	}

	void requestItem(long time) {
		Packet packet = Packet.createWithOpcode((short) 16401);
		StyleData request = new StyleData();
		request.setTime(time);
		request.addFlags(1);
		packet.writeBody(request);
		GameEngine.getInstance().getSession().send(packet);
	}

	void showAt(long time, int x, int y, HAlign horizontal, VAlign vertical) {
		// Example: with time 5 cached, a call for 7 sends a request; after the reply, a repeat
		// call for 7 shows at once.
		if ((item == null) || (item.getTime() != time)) {
			requestItem(time);

			setItem(null);
			nameLabel.setRichText(GameEngine.getInstance().getString2(R.string.wxol_wait)+"...");

			// Fixed height while waiting; setItem replaces it once the reply arrives.
			setHeight(190);
		}

		TipPopup.getInstance().showAnchored(this, x, y, horizontal, vertical);
	}

	void setItem(StyleData msg) {
		// The same reference means nothing needs redrawing.
		if (item == msg)
			return;

		this.item = msg;

		if (item == null) {
			body.setForeground((LayoutItem) null);
			nameLabel.setRichText("");
		} else {
			// The icon is looked up by the item's getWeight value.
			body.setForeground(new BitmapBackground(ImageCache.getItemIcon(msg.getWeight())));

			nameLabel.setRichText(ItemTooltip.describeItem(msg));

			// The height is the name label's height plus 50; for example, 120 gives 170.
			setHeight(nameLabel.getHeight2() + 50);

			// Moves the popup that is already showing so it fits the new height.
			TipPopup.getInstance().offsetVertically(getHeight2());
		}
	}
}
