/*
 * Singleton popup of player actions shown beside a chat row. OpenMenuListener calls showAt, which
 * skips rows without a message or source, and rows whose message getSize() equals the local
 * player's sequence. It then stores the message as target and anchors the menu through TipPopup.
 * Every click action reads target, so showAt must have run before any button fires.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

final class PlayerMenu extends Container {

	private PlayerMenu() {
		setBackground(FlowLayouts.columnTopToBottom);
		setWidth(120);

		final ThemeButton lookRole = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_look_role), 0xffffffff,
				18);
		lookRole.setHeight(32);
		lookRole.setClickAction(lookRoleHandler);
		addChild(lookRole);

		final ThemeButton sendMsg = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_send_msg), 0xffffffff,
				18);
		sendMsg.setHeight(32);
		sendMsg.setClickAction(sendMessageHandler);
		addChild(sendMsg);

		final ThemeButton addFriend = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_add_friend), 0xffffffff,
				18);
		addFriend.setHeight(32);
		addFriend.setClickAction(addFriendHandler);
		addChild(addFriend);

		// This entry is shown without a click action.
		final ThemeButton addBlacklist = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_add_blacklist), 0xffffffff,
				18);
		addBlacklist.setHeight(32);
		addChild(addBlacklist);

		// Kept as a field because setTarget shows or hides it.
		lookItem = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_look_item), 0xffffffff, 18);
		lookItem.setHeight(32);
		lookItem.setClickAction(lookItemHandler);
		addChild(lookItem);
	}

	private ThemeButton lookItem = null;

	/**
	 * Field initializers run before the constructor body, so the buttons above get these handlers
	 * non-null.
	 */
	private final Action addFriendHandler = new AddFriendListener2(this);
	private final Action lookRoleHandler = new LookRoleListener(this);

	private final Action lookItemHandler = new LookItemListener(this);

	private final Action sendMessageHandler = new SendMessageListener(this);

	MetadataRecord target = null;

	private void setTarget(final MetadataRecord value) {
		// Repeating the same record changes nothing; value is dereferenced, so it must be
		// non-null, which showAt checks.
		if (target == value) return;

		target = value;

		final long timestamp = target.getTimestamp();
		// A positive timestamp shows the look-item button and grows the menu from 128 to 160
		// pixels, one 32-pixel row more.
		final boolean hasItem = timestamp > 0;
		final int height = hasItem ? 160 : 128;
		lookItem.setVisible(hasItem);
		setHeight(height);
	}

	private void showAt(final ChatPanel.ChatMessageRow cell) {
		final MetadataRecord message = cell.message;
		if (message != null && message.hasSource() && message.getSize() != PlayerState.INSTANCE.getPlayerData().getSequence()) {
			setTarget(message);
			final int x = cell.getContentBounds().right;
			final int y = cell.getContentBounds().centerY();
			final int center = Stage.getInstance().getBounds().centerY();
			// Rows below the stage's vertical middle use Bottom and all others use Top; y 500 with
			// center 360 gives Bottom.
			final VAlign va = y > center ? VAlign.Bottom : VAlign.Top;

			TipPopup.getInstance().showAnchored(this, x, y, HAlign.Right, va);
		}
	}

	/**
	 * Built when the class loads; the constructor is private, so this field holds the menu all
	 * listeners share.
	 */
	static final PlayerMenu instance = new PlayerMenu();

	public static class OpenMenuListener implements Action {
		public OpenMenuListener(final ChatPanel.ChatMessageRow row) {
			this.slot = row;
		}

		private ChatPanel.ChatMessageRow slot = null;

		@Override
		public void run(final Event event) {
			instance.showAt(slot);
		}
	}
}
