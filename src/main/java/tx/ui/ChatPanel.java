/*
 * Modal chat window shared as a singleton. Its input bar and five message tabs are built once,
 * lazily, by whichever of onStart or addMessage runs first; initialized guards this. Incoming
 * messages go through addMessage into the all tab and into one tab chosen by kind. Outgoing text
 * is sent on opcode 20481 with the current mode as its kind. mode holds 1, 2 or 4, and mode 4 also
 * needs channelId and channelName, set through setChannel or switchChannel.
 */
package tx.ui;

import android.graphics.Bitmap;

import com.game.app.GameEngine;
import com.game.app.R;

public final class ChatPanel extends ContainerNode {
	public static final ChatPanel INSTANCE = new ChatPanel();
	/**
	 * Holds the tab view of message panes built in buildEmoteGrid; ChatEmoteHandler reads it.
	 */
	TabView emoteGrid = null;
	TextInput inputField = null;
	private LabelView inputBox = null;
	private ChannelPane nearbyPane = null;
	private ChannelPane partyPane = null;
	private ChannelPane guildPane = null;
	private ChannelPane worldPane = null;
	private ChannelPane allPane = null;
	/**
	 * Current send mode, changed only through setMode, which the callers here give 1, 2 or 4; it
	 * starts at 1.
	 */
	byte mode = 1;
	/**
	 * 0 means no channel: sending in mode 4 is refused, and the mode cycle skips 4.
	 */
	int channelId;
	private String channelName;
	private boolean initialized;

	private ChatPanel() {
		super(2);
		setContentLayout(GravityLayouts.columnLastStretch);
		setSize(650, 420);
		setModal(true);
		setCenterMargin(5, 5, 5, 0);
		setAlignment(HAlign.Center, VAlign.Center);
	}

	/**
	 * Stores the mode and relabels inputBox in that mode's color and text, so it must run after
	 * buildLayout.
	 */
	void setMode(int mode) {
		switch (this.mode = (byte) mode) {
		case 0x1:
			inputBox.setTextColor(0xfffdab0c);
			inputBox.setText(GameEngine.getInstance().getString2(R.string.wxol_chat_8_txt));
			break;
		case 0x2:
			inputBox.setTextColor(0xff00fe30);
			inputBox.setText(GameEngine.getInstance().getString2(R.string.wxol_chat_9_txt));
			break;
		case 0x4:
			inputBox.setTextColor(0xff00ffff);
			// The mode 4 label places channelName between two resource strings.
			String s = GameEngine.getInstance().getString2(R.string.wxol_chat_10_txt)+channelName+GameEngine.getInstance().getString2(R.string.wxol_chat_11_txt);
			inputBox.setText(s);
			break;
		default:
			assert false;
		}
	}

	/**
	 * Only records the channel; callers call setMode(4) themselves to show it.
	 */
	void setChannel(int id, String name) {
		channelName = name;
		this.channelId = id;
	}

	private final Action modeListener = new ChatModeHandler(this);

	private final Action sendListener = new ChatSendHandler(this);

	private void buildLayout() {
		final Pane inputLayer;
		{
			final Pane inputBar = new Pane(GravityLayouts.columnCentered);
			inputBar.setFullWidth(true);
			inputBar.setHeight(36);
			inputBar.setPadding(0, 2, 0, 5);
			inputBar.setContainerEnabled(true);
			inputBar.setVerticalAlign(VAlign.Bottom);

			ThemeButton sendButton = new ThemeButton(" " + GameEngine.getInstance().getString2(R.string.wxol_chat_1_txt) +" ", -1, 20);

			sendButton.setAlignment(HAlign.Right, VAlign.Center);
			sendButton.setFullHeight(true);

			sendButton.setEnabled(true);
			sendButton.setPaddingXY(2, 0);
			sendButton.setScrollAction(sendListener);

			inputBar.addChild2(sendButton);

			inputLayer = new Pane(GravityLayouts.columnCentered);
			inputLayer.setFullHeight(true);
			inputLayer.setMarginXY(2, 0);
			inputLayer.setBackdrop(ConditionalDrawable.create(R.drawable.text_input));

			// One drawer serves as the backdrop of both the mode label and the emote label.
			final DualStateDrawer tipBackdrop = new DualStateDrawer(R.drawable.btn2_normal, R.drawable.btn2_pressed);

			inputBox = new LabelView("", -1, 20);
			inputBox.setAlignment(HAlign.Left, VAlign.Center);
			inputBox.setMarginXY(5, 0);
			inputBox.setPaddingXY(2, 0);
			inputBox.setBackdrop(tipBackdrop);

			// Tapping the mode label cycles the send mode through ChatModeHandler.
			inputBox.setScrollAction(modeListener);
			inputLayer.addChild2(inputBox);

			LabelView tipLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_chat_2_txt), -1, 20);
			tipLabel.setAlignment(HAlign.Right, VAlign.Center);
			tipLabel.setMarginXY(5, 0);
			tipLabel.setPaddingXY(2, 0);
			tipLabel.setBackdrop(tipBackdrop);
			// Tapping this label opens the emote grid anchored on it.
			tipLabel.setScrollAction(new ChatEmoteGrid.EmoteTipHandler(tipLabel));
			inputLayer.addChild2(tipLabel);

			// Its text is read by ChatSendHandler and extended by appendEmote.
			inputField = new TextInput(null, "", -1, 20, true);
			inputField.setFullHeight(true);
			inputLayer.addChild2(inputField);

			inputBar.addChild2(inputLayer);
			addContent(inputBar);
		}
	}

	private void buildEmoteGrid() {
		emoteGrid = new TabView((byte) 0);

		emoteGrid.setTabSize(36);
		emoteGrid.setFullWidth(true);

		// Tab images come from ImageCache by id as off and on pairs; the three middle tabs share
		// the gray and blue pair.
		Bitmap allOffTab = ImageCache.getUiImage(171);
		Bitmap allOnTab = ImageCache.getUiImage(168);

		Bitmap grayTab = ImageCache.getUiImage(172);
		Bitmap blueTab = ImageCache.getUiImage(169);

		Bitmap redTab = ImageCache.getUiImage(173);
		Bitmap orangeTab = ImageCache.getUiImage(170);

		// Tabs are added in the order all, nearby, party, guild, world; the all pane keeps up to
		// 150 rows and the others 50.
		allPane = new ChannelPane(150);

		emoteGrid.addTab(new TabView.BitmapLabel(GameEngine.getInstance().getString2(R.string.wxol_chat_3_txt), allOffTab, allOnTab), allPane);

		nearbyPane = new ChannelPane(50);

		emoteGrid.addTab(new TabView.BitmapLabel(GameEngine.getInstance().getString2(R.string.wxol_chat_4_txt), grayTab, blueTab), nearbyPane);

		partyPane = new ChannelPane(50);

		emoteGrid.addTab(new TabView.BitmapLabel(GameEngine.getInstance().getString2(R.string.wxol_chat_5_txt), grayTab, blueTab), partyPane);

		guildPane = new ChannelPane(50);

		emoteGrid.addTab(new TabView.BitmapLabel(GameEngine.getInstance().getString2(R.string.wxol_chat_6_txt), grayTab, blueTab), guildPane);

		worldPane = new ChannelPane(50);

		emoteGrid.addTab(new TabView.BitmapLabel(GameEngine.getInstance().getString2(R.string.wxol_chat_7_txt), redTab, orangeTab), worldPane);

		emoteGrid.setSelectListener(new ChatEmoteHandler(this));

		this.addContent(emoteGrid);
	}

	static final class ChannelPane extends ScrollPanel {
		/**
		 * Row cap of this pane, taken from the size argument.
		 */
		int index;
		/**
		 * Static, so every pane shares the one backdrop created by the first constructor.
		 */
		static LayoutItem icon = null;

		ChannelPane(int size) {
			setLayoutStyle(FlowLayouts.columnTopToBottom);
			setMarginAll(3);
			setContainerEnabled(true);

			index = size;

			if (icon == null)
				icon = ConditionalDrawable.create(R.drawable.chat_chanel_pane_skin);
			setBackdrop(icon);
		}

		void clear() {
			removeAllChildren();
		}

		// Once the pane is full, the oldest row is reused for the new message.
		void addMessage(MetadataRecord message) {
			ChatMessageRow child;
			// Example: a pane capped at 50 creates new rows for its first 50 messages, and the
			// 51st reuses row 0.
			if (getChildren().size() < index) {
				child = new ChatMessageRow(message, 0xffffffff, 18);
				child.setWrapHeight(true);
				child.setFullWidth(true);
			} else {
				child = (ChatMessageRow) getChild(0);
				child.updateMessage(message);
			}
			this.addChild3(child);
			// Scrolls so the newest message stays in view.
			scrollToEnd();
		}
	}

	static final class ChatMessageRow extends Widget {
		public ChatMessageRow(MetadataRecord message, int textColor, int fontHeight) {
			super();

			setBackdrop(new SolidBackground(0x00000000, 0x66ffffff));
			setWrapHeight(true);
			setEnabled(true);
			ChatMessageFormatter.formatChatMessage(message);
			String messageText = (message == null) ? "" : message.getNote();
			this.message = message;
			setForeground(new RichText(messageText, textColor, fontHeight));

			// Tapping a row opens the player menu for it.
			setScrollAction(new PlayerMenu.OpenMenuListener(this));

		}

		@Override
		public void setForeground(LayoutItem decor) {
			// getHeight2 and updateMessage cast the foreground to RichText, so only that type is
			// accepted.
			assert decor instanceof RichText;

			super.setForeground(decor);
		}

		void updateMessage(MetadataRecord message) {
			RichText label = (RichText) getForeground();
			this.message = message;

			ChatMessageFormatter.formatChatMessage(message);
			String messageText = (message == null) ? "" : message.getNote();
			// Invalidates only when setText reports a change and the layout params are filled.
			if (label.setText(messageText) && getLayoutParams().isFilled()) {
				invalidate();
			}
		}

		@Override
		public final int getHeight2() {
			RichText label = (RichText) getForeground();
			int width = getWidth2();
			// The width is set before measuring so the wrapped text height fits the row's current
			// width.
			label.setWidth(width);

			return super.getHeight2();
		}

		/**
		 * Record currently shown by this row; updateMessage replaces it.
		 */
		MetadataRecord message;
	}

	// Appends the inline emote markup for the given emote id.
	public void appendEmote(byte id) {
		final StringBuilder sb = new StringBuilder(inputField.getText());
		// Example: text "hi" and id 7 give "hi@{$7}".
		sb.append("@{$").append(id).append('}');
		inputField.setText(sb.toString());
	}

	@Override
	protected void onStart() {
		// Built on first open unless addMessage already built it; the mode returns to 1 on every
		// start.
		if (!initialized) {
			initialized = true; 
			buildLayout();
			buildEmoteGrid();
		}
		setMode(1);
	}

	public void addMessage(MetadataRecord message) {
		// The same lazy build, so messages that arrive before the window is opened are still
		// stored.
		if (!initialized) {
			initialized = true;
			buildLayout();
			buildEmoteGrid();
		}
		allPane.addMessage(message);
		// Kinds 1, 2, 4 and 5 also go to their own tab; any other kind appears only in the all
		// tab.
		switch (message.getKind()) {
		case 0x1:
			nearbyPane.addMessage(message);
			break;
		case 0x2:
			partyPane.addMessage(message);
			break;
		case 0x4:
			guildPane.addMessage(message);
			break;
		case 0x5:
			worldPane.addMessage(message);
			break;
		}
	}

	public void sendMessage(ItemData5 args) {
		final StyleData kind = args.getStyle();
		final MetadataRecord message = new MetadataRecord();
		// Each addFlags call sits beside the setter of one field: 1 with kind, 64 with timestamp
		// and 4 with version. ChatSendHandler pairs them the same way, with 1, 2 and 4.
		message.addFlags(1);
		message.setKind(mode);
		message.addFlags(64);
		message.setTimestamp(kind.getTime());

		// Mode 2 is refused while the player's getWeight is 0, and mode 4 while no channel is set;
		// each shows a dialog and sends nothing.
		if ((mode == 2) && (PlayerState.INSTANCE.getPlayerData().getWeight() == 0)) {
			Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_chat_12_txt));
			return;
		}

		if (mode == 4) {
			if (channelId == 0) {
				Dialogs.show(GameEngine.getInstance().getString2(R.string.wxol_chat_13_txt));
				return;
			}
			message.addFlags(4);
			message.setVersion(channelId);
		}
		final Packet out = Packet.createWithOpcode((short) 20481);
		out.writeBody(message);
		GameEngine.getInstance().getSession().send(out);
	}

	public void switchChannel(int id, String name) {
		// setMode(4) comes last so the label shows the name stored just before.
		attach();
		setChannel(id, name);
		setMode(4);
	}

	public void reset() {
		// The panes and inputBox exist only after the lazy build, so a panel that was never built
		// is left as it is.
		if (initialized) {
			allPane.clear();

			setMode(1);
			// Clears the channel, so mode 4 stays unavailable until a new channel is set.
			setChannel(0, (String) null);

			nearbyPane.clear();
			partyPane.clear();
			guildPane.clear();
			worldPane.clear();
		}
	}
}
