/*
 * Builds the singleton role window: four role cards in a top bar, a log pager on the right, and a
 * bottom bar with a countdown and buttons. The constructor binds six received-packet opcodes to
 * RoleMessageHandler, which calls updateSelection, addLogEntry or the RoleListPanel methods to
 * refresh the views. updateSelection installs a RoleHintPrompt foreground whose reset sends opcode
 * 8341 once after the countdown finishes, until its flag is cleared again. onFinish sends opcode
 * 8329, and onDetached resets the cards, frees UI image 181 and empties the list panel.
 */
package tx.ui;

import android.graphics.Canvas;

import com.game.app.GameEngine;
import com.game.app.R;

public class RoleWindow extends ContainerNode
{
	/**
	 * Set in the static block; RoleMessageHandler and updateSelection reach the foreground prompt
	 * through it.
	 */
	public static RoleWindow instance;
	
	/**
	 * Stat prefixes with a trailing colon, indexed 0 to 3 to match each panel's statLabels;
	 * showRole and showCard append values, and resetCard restores the bare prefixes.
	 */
	private static final String[] LABELS = 
		{
			GameEngine.getInstance().getString2(R.string.wxol_role_role_55_text) + ":",
			GameEngine.getInstance().getString2(R.string.wxol_role_role_23_text) + ":",
			GameEngine.getInstance().getString2(R.string.wxol_role_role_24_text) + ":",
			GameEngine.getInstance().getString2(R.string.wxol_role_role_25_text) + ":"
		};
	
	private Pane topBar;
	private PagerView scroll;
	private Pane bottomBar;
	
	/**
	 * Package-visible so RoleMessageHandler can set its duration; RoleHintPrompt polls isFinished
	 * on it.
	 */
	CountdownView progress;
	private TextLabel backButton;
	private LabelView hintLabel;
	private TextLabel closeButton;
	
	/**
	 * Four cards filling the top bar; updateSelection fills them by index from the first item
	 * group, and addLogEntry updates the frame of a matching card.
	 */
	private RoleCardPanel[] slots = new RoleCardPanel[4];

	RoleInfoPanel infoPanel;
	
	/**
	 * Null until OpenListListener first creates it, which is why onDetached checks it.
	 */
	RoleListPanel listPanel;
	
	/**
	 * Bound in the constructor to ItemRef id 8331; it removes the empty effect and shows a toast.
	 */
	private Action confirmListener = new ShowMessageListener(this);
	
	private Action statusListener = new RefreshClickListener2(this);
	
	/**
	 * One handler shared by all six received-packet bindings; it switches on the opcode.
	 */
	private Action messageHandler = new RoleMessageHandler(this);
	
	/**
	 * Runs when the class initializes, after LABELS has been filled, because static initializers
	 * run in textual order.
	 */
	static
	{
		instance = new RoleWindow();
	}
	
	/**
	 * Lays out three regions by percent: top bar 62x80 and log pager 37x80 side by side, bottom
	 * bar 100x20 below; then wires the buttons and packet bindings.
	 */
	private RoleWindow()
	{		
		this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_role_3_text));
		this.setPercentSize(90, 90);
		this.setAlignment(HAlign.Center, VAlign.Center);
		
		this.topBar = new Pane();
		this.topBar.setPercentSize(62, 80);
		this.topBar.setPadding(10, 15, 0, 0);
		this.topBar.setLayout(FlowLayouts.flowWrapRows);
		this.addContent((Widget) this.topBar);
		
		this.scroll = new PagerView();
		this.scroll.setPercentSize(37, 80);
		this.scroll.setAlignment(HAlign.Right, VAlign.Top);
		this.scroll.setPadding(0, 15, 10, 0);
		// Same two-color RoundedBox used behind the card and slot panels.
		this.scroll.setBackdrop(new RoundedBox(-16777216, -11322075));
		// Log pages neither wrap around nor animate.
		this.scroll.setCircular(false);
		this.scroll.setAnimated(false);
		this.addContent((Widget) this.scroll);
		
		this.bottomBar = new Pane();
		this.bottomBar.setPercentSize(100, 20);
		this.bottomBar.setMarginAll(10);
		this.bottomBar.setVerticalAlign(VAlign.Bottom);
		this.addContent((Widget) this.bottomBar);
		
		// role cards in the top bar
		for(int i = 0; i < slots.length; ++i)
		{
			slots[i] = new RoleCardPanel();
			topBar.addChild2((Widget) slots[i]);
		}
		// The four 48% cards wrap into two rows; these paddings add gaps between them: slot 1 on
		// its left, slot 2 on top, slot 3 on both.
		slots[1].setPadding(10, 0, 0, 0);
		slots[2].setPadding(0, 10, 0, 0);
		slots[3].setPadding(10, 10, 0, 0);
		
		LabelView progressLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_4_text),-256,20);
		progressLabel.setSingleLine(true);
		progressLabel.setPadding(10, 10, 0, 0);
		bottomBar.addChild2(progressLabel);
		
		progress = new CountdownView();
		progress.setTextColor(-256);
		progress.setTextSize(20);
		progress.setSize(150, progressLabel.getHeight2());
		// The countdown takes the label's height and is offset past the label's width plus 10, so
		// it sits to the right of the label on the same line.
		progress.setPadding(progressLabel.getWidth2() + 10, 10, 0,0);
		bottomBar.addChild2(progress);
		
		LabelView scrollLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_5_text), -1, 18);
		scrollLabel.setSingleLine(true);
		// Placed below the progress line: label height plus its 10 top padding plus a 4-pixel gap;
		// a 24-pixel label gives a top offset of 38.
		scrollLabel.setPadding(10, progressLabel.getHeight2() + 10 + 4, 0, 0);
		bottomBar.addChild2(scrollLabel);

		Pane buttonBox = new Pane();
		buttonBox.setSize(100, 36);
		buttonBox.setAlignment(HAlign.Center, VAlign.Center);
		buttonBox.setLayout(FlowLayouts.rowLeftToRight);
		bottomBar.addChild2((Widget) buttonBox);
		
		this.backButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_6_text));
		this.backButton.setSize(100, 36);
		// Runs RequestRoleListener: adds the empty effect and sends opcode 8331.
		this.backButton.setClickAction(new RequestRoleListener(this));
		buttonBox.addChild2(this.backButton);
		
		this.hintLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_7_text), -256, 20);
		this.hintLabel.setSingleLine(true);
		this.hintLabel.setPadding(5, 0, 0, 0);
		// The hint label is also clickable; ChangeRoleListener registers the 8331/8332 effect and
		// sends opcode 8331. updateSelection rewrites its text.
		this.hintLabel.setClickAction(new ChangeRoleListener(this));
		buttonBox.addChild2(this.hintLabel);
		
		this.closeButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_8_text));
		this.closeButton.setSize(100, 36);
		this.closeButton.setAlignment(HAlign.Right, VAlign.Center);
		this.closeButton.setPadding(0, 0, 10, 0);
		// Runs OpenListListener, which opens the role list panel and creates it on the first
		// click.
		this.closeButton.setClickAction(new OpenListListener(this));
		this.bottomBar.addChild2(this.closeButton);
		
		// Every opcode bound here must have a case in RoleMessageHandler; otherwise the event is
		// only marked done.
		this.bindAction(ReceivedPacket.encodeOpcode((short)8330), messageHandler);
		this.bindAction(ReceivedPacket.encodeOpcode((short)8332), messageHandler);
		this.bindAction(ReceivedPacket.encodeOpcode((short)8334), messageHandler);
		this.bindAction(ReceivedPacket.encodeOpcode((short)8336), messageHandler);
		this.bindAction(ReceivedPacket.encodeOpcode((short)8338), messageHandler);
		this.bindAction(ReceivedPacket.encodeOpcode((short)8342), messageHandler);
		// Two ItemRef-encoded ids: 8331 shows a toast via confirmListener, and 8332 only removes
		// the empty effect via statusListener.
		this.bindAction(ItemRef.encodeId((short)8331), confirmListener);
		this.bindAction(ItemRef.encodeId((short)8332), statusListener);
	}

	/**
	 * Restarts the countdown from the extra int, writes the extra short between two localized
	 * strings into the hint label, and fills cards from the first item group. It then clears the
	 * existing prompt's shown flag or installs a new RoleHintPrompt, so the next countdown expiry
	 * sends 8341 again.
	 */
	void updateSelection(PayExtraInfo info)
	{
		int count = info.getExtraInt();
		progress.setDuration(count);
		
		String text = String.valueOf(info.getExtraShort());
		// An extra short of 3 gives the first string, then 3, then the second string.
		hintLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_10_text) + text + GameEngine.getInstance().getString2(R.string.wxol_role_11_text));
		
		PayItemGroups items = info.getPayItems();
		
		// Card i gets item i; a group of two fills slots 0 and 1 and leaves slots 2 and 3 with
		// their previous contents.
		for(int i = 0; i < items.getItemGroups()[0].length; ++i)
		{
			slots[i].showCard(items.getItemGroups()[0][i]);
		}
		
		final ContainerNode container = RoleWindow.instance;
		// The cast holds because RoleHintPrompt is the only foreground this class installs.
		if (container.getForeground() != null)
		{
			((RoleHintPrompt)container.getForeground()).shown = false;
		}
		else
		{
			setForeground(new RoleHintPrompt());
		}
	}

	/**
	 * Adds the first extra name as a new log entry. It then finds the card whose role has the same
	 * info id as the first pay item, copies that item's level to it, and shows the frame with UI
	 * image 181 only at level 2.
	 */
	void addLogEntry(PayExtraInfo info)
	{
		String text = info.getExtraNames()[0];
		RichTextLabel label = new RichTextLabel(text, -1, 18);
		label.setFullWidth(true);
		label.setWrapHeight(true);
		
		PagerView view = this.scroll;
		int count = view.getChildren().size();
		
		if(count == 10)
		{
			view.getPage(9);
		}
		
		// Index 0 puts the newest entry first.
		view.addChildAt2(0, label);
		
		// Only the first pay item of the first group is matched against the cards.
		PayItemInfo item = info.getPayItems().getItemGroups()[0][0];
		
		for(int i = 0; i < this.slots.length; ++i)
		{
			
			PayItemInfo newItem = this.slots[i].role;
			// Empty cards (role null) are skipped, and the break stops after the first match.
			if(newItem != null && newItem.getInfoId() == item.getInfoId())
			{
				newItem.setLevel(item.getLevel());
				
				if(newItem.getLevel() == 2)
				{
					this.slots[i].frame.setVisible(true);
					this.slots[i].frame.setBackdrop(new BitmapBackground(ImageCache.getUiImage(181)));
				}
				else
				{
					this.slots[i].frame.setVisible(false);
					this.slots[i].frame.setBackdrop(((LayoutItem)null));
				}
				break;
			}
		}
			
	}
	
	@Override
	public void onAttached()
	{
		super.onAttached();
	}
	
	/**
	 * Releases display state when the window is removed: clears all four cards, frees UI image
	 * 181, and empties the list panel if one was created.
	 */
	@Override
	public void onDetached()
	{
		super.onDetached();
		
		for(int i = 0; i < 4; ++i)
		{
			slots[i].resetCard();
		}
		
		// Freed after resetCard has removed every card frame backdrop that used it.
		ImageCache.freeUiImage(181);
		
		if(this.listPanel != null)
		{
			listPanel.clearRoles();
		}
	}
	
	/**
	 * After the base finish, registers the 8329/8330 effect and sends opcode 8329; a received 8330
	 * packet is routed to updateSelection.
	 */
	@Override
	protected void onFinish()
	{
		super.onFinish();
		
		EffectBar.addEffect((short)8329, (short)8330);
		
		Packet packet = Packet.createWithOpcode((short)8329);
		GameEngine.getInstance().getSession().send(packet);	
	}
	
	/**
	 * Entry in the role list: a clickable info box with a portrait and three text lines, plus a
	 * select button, each handed this panel through its listener.
	 */
	class RoleSlotPanel extends Pane
	{
		/**
		 * Set by showRole; highlightRole compares its info id.
		 */
		PayItemInfo role;
		
		final RoleWindow window = RoleWindow.this;
		
		Widget portrait;
		
		LabelView nameLabel;
		
		LabelView titleLabel;
		
		LabelView skillLabel;
		
		TextLabel selectButton;
		
		RoleSlotPanel()
		{
			// 24% wide, so the four per row that RoleListPanel places fit across it.
			this.setPercentSize(24, 100);
			this.setMarginAll(5);
			
			Pane infoBox = new Pane();
			infoBox.setFullWidth(true);
			infoBox.setMarginAll(5);
			infoBox.setBackdrop(new RoundedBox(-16777216, -11322075));
			infoBox.setClickAction(new ItemTipListener(this));
			this.addChild2((Widget) infoBox);
			
			portrait = new Widget();
			portrait.setSize(54, 54);
			portrait.setVerticalAlign(VAlign.Center);
			portrait.setBackdrop(new RoundedBox(-16777216, -11322075));
			infoBox.addChild2(portrait);
			
			nameLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_14_text), -1, 20);
			nameLabel.setSingleLine(true);
			// A 64-pixel inset clears the 54-pixel portrait with 10 to spare.
			nameLabel.setPadding(64, -2, 0, 0);
			infoBox.addChild2(nameLabel);
			
			titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_role_56_text), -1, 20);
			titleLabel.setSingleLine(true);
			// Each line is offset by a multiple of the label height, less a few pixels: with
			// 24-pixel labels the three tops are -2, 20 and 42.
			titleLabel.setPadding(64, nameLabel.getHeight2() - 4, 0, 0);
			infoBox.addChild2(titleLabel);
			
			skillLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_skill_4_text), -1, 20);
			skillLabel.setSingleLine(true);
			skillLabel.setPadding(64, nameLabel.getHeight2() * 2 - 6, 0, 0);
			infoBox.addChild2(skillLabel);
			
			// Three label heights hold the three lines.
			infoBox.setHeight(nameLabel.getHeight2() * 3);
			
			selectButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_8_text));
			selectButton.setSize(80, 34);
			selectButton.setAlignment(HAlign.Center, VAlign.Bottom);
			selectButton.setClickAction(new ItemUseListener(this));
			this.addChild2(selectButton);
		}
		
		/**
		 * Stores the role and fills the name, the type name, the count and a portrait bitmap
		 * picked by the reward count.
		 */
		void showRole(PayItemInfo info)
		{
			role = info;
			
			nameLabel.setText(info.getName());
			titleLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_role_48_text) + ":" + ItemData2.nameOf((int) info.getType()));
			skillLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_skill_4_text) + ":" + info.getCount());
			portrait.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(info.getRewardCount())));
		}
	}
	
	/**
	 * Detail card for a role with portrait, name, count line, type, description, four stats in a
	 * 2x2 box, and a button whose UseItemListener sends the role with opcode 8337.
	 */
	class RoleDetailPanel extends Pane
	{
		PayItemInfo role;
		
		LabelView[] statLabels = new LabelView[4];
		
		Widget portrait;
		
		LabelView nameLabel;
		
		LabelView levelLabel;
		
		LabelView rankLabel;
		
		LabelView guildLabel;
		
		RichTextLabel descLabel;
		
		TextLabel detailButton;
		
		RoleDetailPanel()
		{
			this.setWidth(240);
			this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
			this.setMarginAll(10);
			
			portrait = new Widget();
			portrait.setSize(64, 64);
			this.addChild2(portrait);
			
			nameLabel = new LabelView(" ", -1, 20);
			nameLabel.setSingleLine(true);
			nameLabel.setPadding(74, 0, 0, 0);
			this.addChild2(nameLabel);
			
			levelLabel = new LabelView(" ", -1, 20);
			levelLabel.setSingleLine(true);
			levelLabel.setPadding(74, nameLabel.getHeight2(), 0, 0);
			this.addChild2(levelLabel);
			
			Pane textBox = new Pane();
			textBox.setFullWidth(true);
			textBox.setLayout(FlowLayouts.columnTopToBottom);
			// 68 clears the 64-pixel portrait by 4 pixels.
			textBox.setPadding(0, 68, 0, 0);
			this.addChild2((Widget) textBox);
			
			rankLabel = new LabelView(" ", -1, 20);
			rankLabel.setSingleLine(true);
			textBox.addChild2(rankLabel);
			
			guildLabel = new LabelView(" ", -1, 20);
			guildLabel.setSingleLine(true);
			textBox.addChild2(guildLabel);
			
			descLabel = new RichTextLabel(" ", -1, 20);
			descLabel.setFullWidth(true);
			descLabel.setWrapHeight(true);
			textBox.addChild2(descLabel);
			
			Pane statBox = new Pane();
			statBox.setFullWidth(true);
			// Two label heights hold the two stat rows.
			statBox.setHeight(rankLabel.getHeight2() * 2);
			textBox.addChild2((Widget) statBox);
			
			for(int i = 0; i < statLabels.length; ++i)
			{
				statLabels[i] = new LabelView(LABELS[i], -16523522, 20);
				statLabels[i].setSingleLine(true);
			}
			
			statBox.addChild2(statLabels[0]);
			// Stats 1 and 3 are right-aligned 10 pixels from the edge; stats 2 and 3 are pushed
			// down one label height to form the second row.
			statLabels[1].setHorizontalAlign(HAlign.Right);
			statLabels[1].setPadding(0, 0, 10, 0);
			statBox.addChild2(statLabels[1]);
			
			statLabels[2].setPadding(0, statLabels[0].getHeight2(), 0, 0);
			statBox.addChild2(statLabels[2]);
			statLabels[3].setHorizontalAlign(HAlign.Right);
			statLabels[3].setPadding(0, statLabels[0].getHeight2(), 10, 0);
			statBox.addChild2(statLabels[3]);
			
			detailButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_8_text));
			detailButton.setSize(100, 36);
			detailButton.setHorizontalAlign(HAlign.Center);
			detailButton.setPadding(0, guildLabel.getHeight2(), 0, 0);
			detailButton.setClickAction(new UseItemListener(this));
			textBox.addChild2(detailButton);
		}
			
		void showRole(PayItemInfo info)
		{
			role = info;
			
			nameLabel.setText(info.getName());
			rankLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_role_48_text) + ":" + ItemData2.nameOf((int) info.getType()));
			guildLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_role_49_text) + ":" + info.getDesc());
			levelLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_skill_4_text) + ":" + info.getCount());
			statLabels[0].setText(LABELS[0] + info.getPrice());
			statLabels[1].setText(LABELS[1] + info.getItemIds()[0]);
			statLabels[2].setText(LABELS[2] + info.getItemIds()[1]);
			statLabels[3].setText(LABELS[3] + info.getItemIds()[2]);
			portrait.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(info.getRewardCount())));

			descLabel.setRichText(info.getExtra());
			
			// Fixed height of eight label heights plus 78; 24-pixel labels give 270.
			int height = rankLabel.getHeight2() * 8 + 78;
			
			setHeight(height);
		}
	}
	
	/**
	 * Same layout as RoleDetailPanel plus a price title, a price line, and a buy button bound to
	 * SecondaryItemUseListener.
	 */
	class RoleInfoPanel extends Pane
	{
		/**
		 * Read by ConfirmClickListener2, which sends it only when it is non-null.
		 */
		PayItemInfo role;
		
		LabelView[] statLabels = new LabelView[4];
		
		Widget portrait;
		
		LabelView nameLabel;
		
		LabelView levelLabel;
		
		LabelView rankLabel;
		
		LabelView guildLabel;
		
		RichTextLabel descLabel;
		
		LabelView priceLabel;
		
		TextLabel buyButton;
		
		RoleInfoPanel()
		{
			this.setWidth(240);
			this.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
			this.setMarginAll(10);
			
			portrait = new Widget();
			portrait.setSize(64, 64);
			this.addChild2(portrait);
			
			nameLabel = new LabelView(" ", -1, 20);
			nameLabel.setSingleLine(true);
			nameLabel.setPadding(74, 0, 0, 0);
			this.addChild2(nameLabel);
			
			levelLabel = new LabelView(" ", -1, 20);
			levelLabel.setSingleLine(true);
			levelLabel.setPadding(74, nameLabel.getHeight2(), 0, 0);
			this.addChild2(levelLabel);
			
			Pane textBox = new Pane();
			textBox.setFullWidth(true);
			textBox.setLayout(FlowLayouts.columnTopToBottom);
			textBox.setPadding(0, 68, 0, 0);
			this.addChild2((Widget) textBox);
			
			rankLabel = new LabelView(" ", -1,20);
			rankLabel.setSingleLine(true);
			textBox.addChild2(rankLabel);
			
			guildLabel = new LabelView(" ", -1,20);
			guildLabel.setSingleLine(true);
			textBox.addChild2(guildLabel);
			
			descLabel = new RichTextLabel(" ", -1, 20);
			descLabel.setFullWidth(true);
			descLabel.setWrapHeight(true);
			textBox.addChild2(descLabel);
			
			Pane statBox = new Pane();
			statBox.setFullWidth(true);
			statBox.setHeight(rankLabel.getHeight2() * 2);
			textBox.addChild2((Widget) statBox);
			
			for(int i = 0; i < statLabels.length; ++i)
			{
				statLabels[i] = new LabelView(LABELS[i], -16523522, 20);
				statLabels[i].setSingleLine(true);
			}
			
			statBox.addChild2(statLabels[0]);
			statLabels[1].setHorizontalAlign(HAlign.Right);
			statLabels[1].setPadding(0, 0, 10, 0);
			statBox.addChild2(statLabels[1]);
			
			statLabels[2].setPadding(0, statLabels[0].getHeight2(), 0, 0);
			statBox.addChild2(statLabels[2]);
			statLabels[3].setHorizontalAlign(HAlign.Right);
			statLabels[3].setPadding(0, statLabels[0].getHeight2(), 10, 0);
			statBox.addChild2(statLabels[3]);
			
			LabelView priceTitle = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_role_1_text), -1, 20);
			priceTitle.setSingleLine(true);
			textBox.addChild2(priceTitle);
			
			priceLabel = new LabelView(" ", -1, 20);
			priceLabel.setSingleLine(true);
			textBox.addChild2(priceLabel);
			
			buyButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_role_12_text));
			buyButton.setSize(100, 36);
			buyButton.setHorizontalAlign(HAlign.Center);
			buyButton.setPadding(0, priceLabel.getHeight2(), 0, 0);
			buyButton.setClickAction(new SecondaryItemUseListener(this));
			textBox.addChild2(buyButton);
		}
			
		void showRole(PayItemInfo info)
		{
			role = info;
			
			nameLabel.setText(info.getName());
			rankLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_role_48_text) + ":" + ItemData2.nameOf((int) info.getType()));
			guildLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_role_49_text) + ":" + info.getDesc());
			levelLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_skill_4_text) + ":" + info.getCount());
			statLabels[0].setText(LABELS[0] + info.getPrice());
			statLabels[1].setText(LABELS[1] + info.getItemIds()[0]);
			statLabels[2].setText(LABELS[2] + info.getItemIds()[1]);
			statLabels[3].setText(LABELS[3] + info.getItemIds()[2]);
			portrait.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(info.getRewardCount())));

			descLabel.setRichText(info.getExtra());
			
			// Minimum value followed by the localized money suffix.
			priceLabel.setText(info.getMinValue() + GameEngine.getInstance().getString2(R.string.wxol_game_money_text));
			
			// Twelve label heights plus 78, four more than RoleDetailPanel's eight; 24-pixel
			// labels give 366.
			int height = rankLabel.getHeight2() * 12 + 78;

			setHeight(height);
		}
	}
	
	/**
	 * Foreground used only as a hook: draw paints nothing, and each reset call checks the
	 * countdown.
	 */
	class RoleHintPrompt extends LayoutItem
	{
		/**
		 * Set once 8341 is sent so later resets stay silent; updateSelection and
		 * RoleMessageHandler clear it when a new countdown starts.
		 */
		boolean shown = false;

		private RoleHintPrompt()
		{
		}

		@Override
		public void reset()
		{
			super.reset();
			
			// once the countdown has run out, notify the server a single time
			if(progress.isFinished())
			{
				if(shown)
					return;
				
				Packet request = Packet.createWithOpcode((short)8341);
				GameEngine.getInstance().getSession().send(request);
				shown = true;
			}
		}

		@Override
		public void draw(Canvas canvas, Widget widget)
		{
		}
		
	}
	
	/**
	 * Top-bar card: a header with a portrait and three text lines, four stat labels anchored to
	 * the bottom corners, and a centered 80-pixel frame shown only for level 2 roles.
	 */
	class RoleCardPanel extends Pane
	{
		PayItemInfo role;
		
		final RoleWindow window = RoleWindow.this;
		
		LabelView[] statLabels = new LabelView[4];
		
		Widget portrait;
		
		LabelView nameLabel;
		
		LabelView levelLabel;
		
		LabelView rankLabel;
		
		Widget frame;
		
		RoleCardPanel()
		{
			this.setPercentSize(48, 48);
	
			portrait = new Widget();
			portrait.setSize(64, 64);
			portrait.setPadding(10, 10, 0, 0);
		
			this.setBackdrop(new RoundedBox(-16777216, -11322075));
			
			Pane header = new Pane();
			header.setFullWidth(true);
			header.setPercentHeight(50);
			header.setLayout(GravityLayouts.columnCentered);
			this.addChild2((Widget) header);
			
			header.addChild2(portrait);	
			
			Pane textBox = new Pane();
			textBox.setFullHeight(true);
			textBox.setLayout(FlowLayouts.columnTopToBottom);
			header.addChild2((Widget) textBox);
			nameLabel = new LabelView(" ", -1, 20);
			nameLabel.setSingleLine(true);
			textBox.addChild2(nameLabel);
			levelLabel = new LabelView(" ", -1, 20);
			levelLabel.setSingleLine(true);
			textBox.addChild2(levelLabel);
			rankLabel = new LabelView(" ", -109568, 20);
			rankLabel.setSingleLine(true);
			textBox.addChild2(rankLabel);
			
			statLabels[0] = new LabelView("", -16523522, 20);
			statLabels[0].setSingleLine(true);
			statLabels[1] = new LabelView("", -16523522, 20);
			statLabels[1].setSingleLine(true);
			statLabels[2] = new LabelView("", -16523522, 20);
			statLabels[2].setSingleLine(true);
			statLabels[3] = new LabelView("", -16523522, 20);
			statLabels[3].setSingleLine(true);
			statLabels[2].setAlignment(HAlign.Left, VAlign.Bottom);
			statLabels[2].setPadding(10 , 0, 0, 10);
			statLabels[3].setAlignment(HAlign.Right, VAlign.Bottom);
			statLabels[3].setPadding(0, 0, 10, 10);
			statLabels[0].setAlignment(HAlign.Left, VAlign.Bottom);
			// Stats 0 and 1 sit one label height above stats 2 and 3, giving two bottom rows;
			// 24-pixel labels put the upper row 34 pixels from the bottom.
			statLabels[0].setPadding(10 , 0, 0, statLabels[2].getHeight2() + 10);
			statLabels[1].setAlignment(HAlign.Right, VAlign.Bottom);
			statLabels[1].setPadding(0, 0, 10, statLabels[3].getHeight2() + 10);
			
			this.addChild2(statLabels[0]);
			this.addChild2(statLabels[1]);
			this.addChild2(statLabels[2]);
			this.addChild2(statLabels[3]);
			
			frame = new Widget();
			frame.setSize(80, 80);
			frame.setAlignment(HAlign.Center, VAlign.Center);
			this.addChild2(frame);
			
			this.setClickAction(new ItemCheckTipListener(this));
		}
		
		/**
		 * Stores the role, shows the frame with UI image 181 only at level 2, and fills the
		 * labels; getItemIds must have at least three entries.
		 */
		void showCard(PayItemInfo info)
		{
			role = info;
			
			if(info.getLevel() == 2)
			{
				frame.setBackdrop(new BitmapBackground(ImageCache.getUiImage(181)));
				frame.setVisible(true);
			}
			else
			{
				frame.setBackdrop(((LayoutItem)null));
				frame.setVisible(false);
			}
			
			nameLabel.setText(info.getName());
			levelLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_role_48_text) + ":" + ItemData2.nameOf((int) info.getType()));
			rankLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_role_role_49_text) + ":" + info.getDesc());
			statLabels[0].setText(LABELS[0] + info.getPrice());
			statLabels[1].setText(LABELS[1] + info.getItemIds()[0]);
			statLabels[2].setText(LABELS[2] + info.getItemIds()[1]);
			statLabels[3].setText(LABELS[3] + info.getItemIds()[2]);
			portrait.setBackdrop(new BitmapBackground(ImageCache.getTitleBitmap(info.getRewardCount())));
		}
		
		/**
		 * Returns the card to its empty look: no frame or portrait, blank text, and stats showing
		 * only their prefixes.
		 */
		void resetCard()
		{
			frame.setBackdrop(((LayoutItem)null));
			frame.setVisible(false);
			portrait.setBackdrop(((LayoutItem)null));
			nameLabel.setText(" ");
			levelLabel.setText(" ");
			rankLabel.setText("");
			statLabels[0].setText(LABELS[0]);
			statLabels[1].setText(LABELS[1]);
			statLabels[2].setText(LABELS[2]);
			statLabels[3].setText(LABELS[3]);
		}
	}
	
	/**
	 * Top-priority window listing roles in a pager, four RoleSlotPanels per row. requestRoleList
	 * clears the pager and sends opcode 8335; a received 8336 packet reaches setRoles, which
	 * rebuilds the slots, and 8338 reaches highlightRole.
	 */
	class RoleListPanel extends ThemeWindow
	{
		PagerView slotContainer;
		
		RoleSlotPanel[] slots;
		
		RoleListPanel()
		{
			this.setPercentSize(90, 65);
			this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_role_13_text));
			this.setAlignment(HAlign.Center, VAlign.Center);
			this.setPriority(EffectLayer.Priority.top);
			
			this.slotContainer = new PagerView();
			this.slotContainer.setFullSize(true);
			this.slotContainer.setAnimated(false);
			this.addChild((Widget) slotContainer);
		}

		/**
		 * Hides the first slot whose role has the given info id; setRoles must have built the
		 * slots.
		 */
		void highlightRole(PayItemInfo info)
		{
			for(int i = 0; i < slots.length; ++i)
			{
				if(slots[i].role.getInfoId() == info.getInfoId())
				{
					slots[i].setVisible(false);
					break;
				}
			}		
		}
		
		void setRoles(PayItemGroups items)
		{
			this.slotContainer.removeAllChildren();
			
			// Only the first item group is shown; a null or empty group leaves the pager empty and
			// the slots array unchanged.
			PayItemInfo[] array = items.getItemGroups()[0];
			if(array != null && array.length > 0)
			{	
				this.slots = new RoleSlotPanel[array.length];
				// Ceiling of length / 4: 9 roles give 2 + 1 = 3 rows.
				int pages = (slots.length / 4) + (slots.length % 4 > 0 ? 1 : 0);
				int index = 0;
				for(int i = 0; i < pages; ++i)
				{
					Pane row = new Pane();
					row.setFullWidth(true);
					// 49% each, so two rows fill the height with room for the 5-pixel gap given to
					// every row after the first.
					row.setPercentHeight(49);
					if(i > 0)
					{
						row.setPadding(0, 5, 0, 0);
					}
					row.setLayout(FlowLayouts.rowLeftToRight);
					
					// index runs across rows and stops at the array end, so the last row may hold
					// fewer than four slots.
					for(int k = 0; index < slots.length && k < 4; ++k, ++index)
					{
						slots[index] = new RoleSlotPanel();
						if(k > 0)
						{
							slots[index].setPadding(5, 0, 0, 0);
						}
						slots[index].showRole(array[index]);
						row.addChild2((Widget) slots[index]);
					}
					
					this.slotContainer.addChild2((Widget) row);
				}
			}
		}
		
		void requestRoleList()
		{
			// Clears the old rows before the request, so stale entries do not show while the new
			// list is awaited.
			slotContainer.removeAllChildren();
			EffectBar.addEffect((short)8335, (short)8336);
			Packet request = Packet.createWithOpcode((short)8335);
			GameEngine.getInstance().getSession().send(request);
		}
		
		/**
		 * Called from onDetached; drops both the rows and the slot array.
		 */
		void clearRoles()
		{
			slotContainer.removeAllChildren();
			slots = null;
		}
	}
}
