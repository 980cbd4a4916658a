/*
 * Singleton screen for arranging the player's groups. onStart builds a title row with a hidden
 * apply button above a TabView. onFinish adds one FormationPanel tab per stored group and fills
 * its slots. onDetached reads the panels back and sends one packet holding only the fields that
 * changed. Dragging swaps the ItemSlotView objects between two slot widgets, so readLayout sees
 * the new order directly. savedVersion is shared with ApplyListener and DirtyStateListener, which
 * compare it with formation.updateHandlerFlags() to toggle the apply button, and onDetached
 * compares it with the stored mark.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public final class DeployScreen extends ContainerNode {

	/**
	 * Created during static initialization before labels and optionLabels, because Java
	 * initializes static fields in textual order. The constructor must therefore not read those
	 * arrays. Every string in them comes from GameEngine.getInstance(), so the engine must already
	 * return strings when this class first loads.
	 */
	static public final DeployScreen instance = new DeployScreen();
	
	//按钮标签
	private static String[] labels = {"", GameEngine.getInstance().getString2(R.string.wxol_deploy_1_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_2_text),
		                              GameEngine.getInstance().getString2(R.string.wxol_deploy_3_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_4_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_5_text),
			                              GameEngine.getInstance().getString2(R.string.wxol_deploy_6_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_7_text), ""};
	
	/**
	 * Hint texts indexed by the same type byte as labels; both arrays have nine entries, with
	 * empty ends at 0 and 8. Each inner row starts with an empty string, then appends amounts to
	 * one prefix: row 1 has 20 to 100 in steps of 20, and rows 2 to 7 have ten steps each. The
	 * empty rows 0 and 8 make fillSlots show an empty hint.
	 */
	private static String[][] optionLabels = {new String[0],
		                                      new String[]{"", GameEngine.getInstance().getString2(R.string.wxol_deploy_8_text)+"20", GameEngine.getInstance().getString2(R.string.wxol_deploy_8_text)+"40",
		                                    	  GameEngine.getInstance().getString2(R.string.wxol_deploy_8_text)+"60", GameEngine.getInstance().getString2(R.string.wxol_deploy_8_text)+"80",GameEngine.getInstance().getString2(R.string.wxol_deploy_8_text)+"100"},
			                                  new String[]{"", GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"10,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"20,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), 
			                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"30,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"40,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
			                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"50,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"60,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
			                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"70,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"80,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text),
			                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"90,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_9_text)+"100"},
			                                  new String[]{"", GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"50,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"100,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), 
		                                		            GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"150,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"200,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
			                                		    GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"250,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"300,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
		                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"350,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"400,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text),
		                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"450,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_10_text)+"500"},
			                                  new String[]{"", GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"50,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"100,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), 
				                                    GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"150,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"200,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
			                                		GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"250,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"300,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
		                                		    GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"350,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"400,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text),
		                                		    GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"450,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_11_text)+"500"},
			                                  new String[]{"", GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"50,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"100,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), 
	                                		            GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"150,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"200,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
	                                		    GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"250,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"300,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
	                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"350,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"400,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text),
	                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"450,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_12_text)+"500"},
			                                  new String[]{"", GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"50,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"100,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), 
		                                		    GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"150,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"200,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
		                                		GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"250,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"300,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
		                                		    GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"350,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"400,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text),
		                                		    GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"450,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_13_text)+"500"},
			                                  new String[]{"", GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"50,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"100,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), 
	                                		            GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"150,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_15_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"200,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
	                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"250,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"300,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_16_text),
	                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"350,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"400,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text),
	                                		        GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"450,"+GameEngine.getInstance().getString2(R.string.wxol_deploy_17_text), GameEngine.getInstance().getString2(R.string.wxol_deploy_14_text)+"500"},
                                              new String[0]
                                             };
	
	/**
	 * Read from the stored mark in onFinish, replaced by ApplyListener and passed to
	 * formation.select. onDetached compares it with the mark again to decide whether it must be
	 * sent.
	 */
	byte savedVersion;
	/**
	 * Made in onStart. The FormationPanel constructor reads poolSkin and fillSlots reads
	 * benchSkin, so panels can only be built and filled after onStart has run.
	 */
	private LayoutItem benchSkin = null, poolSkin = null;
	TabView formation = null;
	private LabelView titleLabel = null;
	ThemeButton applyButton = null;

	/**
	 * Both actions hold this screen and read or write savedVersion, formation and applyButton
	 * directly.
	 */
	private final Action dirtyListener = new DirtyStateListener(this);
	private final Action applyListener = new ApplyListener(this);

	/**
	 * Sets only frame size, title and alignment; child widgets are built in onStart.
	 */
	private DeployScreen() {
		setContentLayout(GravityLayouts.columnLastStretch);
		setSize(600, 420);
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_deploy_18_text));
		setAlignment(HAlign.Center, VAlign.Center);
	}

	/**
	 * Returns true for the same reference, including two nulls, and false when only one is null or
	 * the outer lengths differ. Otherwise each A group is compared element by element with the B
	 * group at the same index. Only the first groupA.length entries of a B group are checked, so
	 * {{1,2}} matches {{1,2,3}}, while {{1,2,3}} against {{1,2}} fails at j = 2.
	 */
	public static boolean sameLayout(byte[][] layoutA, byte[][] layoutB) {
		boolean same = false;
		if (layoutA == layoutB) {
			same = true;
		} else if (layoutA != null && layoutB != null && layoutA.length == layoutB.length) {
			for (int i = 0; i < layoutA.length; ++i) {
				byte[] groupA = layoutA[i];
				byte[] groupB = layoutB[i];
				for (int j = 0; j < groupA.length; ++j) {
					// A B group that is too short counts as a mismatch instead of being indexed
					// past its end.
					if (j >= groupB.length || groupA[j] != groupB[j]) {
						return same;
					}
				}
			}

			return true;
		}

		return same;
	}

	/**
	 * The stored group count decides how many panels are read, so formation must already hold at
	 * least that many tabs, which onFinish ensures. Returns null when the player has no groups,
	 * and sameLayout treats that as equal only to a null stored value.
	 */
	private byte[][] collectLayout() {
		byte[][] groups = PlayerState.INSTANCE.getPlayerData().getGroups();
		if (groups == null) {
			return null;
		}
		byte[][] layout = new byte[groups.length][];

		for (int i = 0; i < layout.length; ++i) {
			// Each row is copied into a fresh array of the same length, which is nine entries per
			// readLayout.
			byte[] slots = ((FormationPanel)formation.getBody(i)).readLayout();
			layout[i] = new byte[slots.length];
			System.arraycopy(slots, 0, layout[i], 0, slots.length);
		}

		return layout;
	}

	/**
	 * Builds the screen's widgets. The skins come first, then a 40-pixel bottom-aligned row with
	 * the title and the hidden apply button, then the TabView whose tab selection runs
	 * dirtyListener. Tabs are added later by onFinish.
	 */
	@Override
	protected void onStart() {
		benchSkin = ConditionalDrawable.create(R.drawable.skin_deploy_grid2_normal, R.drawable.skin_deploy_grid2_select);
		poolSkin = ConditionalDrawable.create(R.drawable.skin_deploy_grid1_normal, R.drawable.skin_deploy_grid1_select);
		Pane mainPane = new Pane();
		mainPane.setFullWidth(true);
		mainPane.setHeight(40);
		mainPane.setVerticalAlign(VAlign.Bottom);
		titleLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_deploy_19_text), -1, 18);
		titleLabel.setVerticalAlign(VAlign.Center);
		titleLabel.setWrapSize(true);
		mainPane.addChild2(titleLabel);
		applyButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_deploy_20_text), -1, 18);
		applyButton.setVisible(false);
		applyButton.setAlignment(HAlign.Right, VAlign.Center);
		// Tapping apply runs ApplyListener, which records the current value and hides the button
		// again.
		applyButton.setScrollAction(applyListener);
		mainPane.addChild2(applyButton);
		addContent(mainPane);
		formation = new TabView();
		formation.setBackdrop(new TabView.PathPainter(-10067624, -15658735, 1));
		formation.setFullWidth(true);
		formation.setPosition((byte)3);
		formation.setTabSize(100);
		formation.setSelectListener(dirtyListener);
		addContent(formation);

	}

	/**
	 * Builds an EntityDefinition holding only the changed fields and applies the same change to
	 * the cached player data, so the next comparison starts from it. One packet with opcode 8226
	 * is sent only when something changed; with no change nothing is sent.
	 */
	@Override
	public void onDetached() {
		boolean modified = false;
		EntityDefinition currentData = PlayerState.INSTANCE.getPlayerData();
		EntityDefinition changes = new EntityDefinition();
		// A savedVersion that differs from the stored mark adds flag 65536 and the new mark to the
		// change set.
		if (savedVersion != currentData.getMark()) {
			changes.addFlags(65536);
			changes.setMark(savedVersion);
			currentData.setMark(savedVersion);
			modified = true;
		}

		// A layout read from the panels that differs from the stored groups adds flag 2048, and
		// layout is passed to both the change set and the cached data.
		byte[][] layout = collectLayout();
		if (!sameLayout(layout, currentData.getGroups())) {
			modified = true;
			changes.addFlags(2048);
			changes.setGroups(layout);
			currentData.setGroups(layout);
		}

		if (modified) {
			Packet msg = Packet.createWithOpcode((short)8226);
			msg.writeBody(changes);
			GameEngine.getInstance().getSession().send(msg);
		}

	}

	/**
	 * Refreshes the tabs from the player data. It grows the tab list to the group count, shows and
	 * fills one tab per group, hides the tabs beyond that count, then selects tab savedVersion.
	 * With no groups, neither the tabs nor the selection are touched.
	 */
	@Override
	protected void onFinish() {
		EntityDefinition data = PlayerState.INSTANCE.getPlayerData();
		byte[][] groups = data.getGroups();
		// types must have at least groups.length entries, each in 0..8, to index labels and
		// optionLabels.
		byte[] types = data.getPayload();
		savedVersion = data.getMark();
		if (groups != null) {

			// Tabs are only added, never removed, so a later call with fewer groups keeps the
			// extra tabs and hides them below.
			while(formation.getTabCount() < groups.length) {
				formation.addTab(new LabelView("", -1, 20), new DeployScreen.FormationPanel());
			}

			for(int i = 0; i < formation.getTabCount(); ++i) {
				LabelView header = (LabelView)formation.getHead(i);
				DeployScreen.FormationPanel page = (DeployScreen.FormationPanel)formation.getBody(i);
				if (i < groups.length) {
					header.setHorizontalAlign2(HAlign.Center);
					header.setVerticalAlign2(VAlign.Center);
					// The header text comes from labels by type, so type 0 or 8 shows an empty
					// title.
					header.setText(labels[(int)types[i]]);
					header.setHeight(45);
					header.setVisible(true);
					page.fillSlots(groups[i], types[i]);
				} else {
					header.setVisible(false);
				}
			}

			// savedVersion is used as the index of the tab to select.
			formation.select(savedVersion);
		}
	}
	//拖动非空槽位时弹出拖动浮层
	private static class SlotTapListener extends BaseAction {
		SlotTapListener(Widget target) {
			super(target);
		}

		/**
		 * Drag action on a slot. If the slot's ItemSlotView holds an item type of 0 or above, it
		 * opens CardDragPopup at the event's coordinates; empty slots (-1) open nothing. The event
		 * is marked done in both cases.
		 */
		@Override
		public void run(Event evt) {
			ItemSlotView content = (ItemSlotView)target.getForeground();
			if (content.getItemType() >= 0) {
				// The drag event is read as a LayoutPacket to get posX and posY.
				LayoutPacket coords = (LayoutPacket)evt;
				CardDragPopup.getInstance().show(target, (short)1,coords.posX,coords.posY);
			}

			evt.markDone();
		}
	}
	//替换指定单位位置
	private static class SlotSwapListener extends BaseAction {
		SlotSwapListener(Widget target) {
			super(target);
		}

		/**
		 * Drop handler on the target slot, where delta.view is the other slot widget. A rejected
		 * drop only shows a toast and leaves the event unmarked. An accepted drop swaps the two
		 * ItemSlotView objects between the widgets and marks the event done.
		 */
		@Override
		public void run(Event evt) {
			ViewPacket delta = (ViewPacket)evt;
			Widget replacer = delta.view;
			ItemSlotView source = (ItemSlotView)replacer.getForeground();
			ItemSlotView dest = (ItemSlotView)target.getForeground();
			// An item type of -2 in the target refuses any drop onto it.
			if (dest.getItemType() == -2) {
				
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_deploy_21_text));
			} else if (dest.getItemType() == 0 && replacer.getWidth2() == 56) {
				// Width 56 is the pool slot size (bench slots are 90). This refuses a swap from a
				// pool slot with a target holding type 0, because the type-0 item would land in
				// the pool.
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_deploy_22_text));
			} else if (source.getItemType()== 0 && target.getWidth2() == 56) {
				// The mirror case: a type-0 source may not land in a 56-wide pool target.
				GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_deploy_22_text));
			} else {
				// Swapping the view objects rather than the type bytes moves each item's
				// ItemSlotView state with it, and readLayout reads the bench widgets' current
				// foregrounds.
				replacer.setForeground(dest);
				target.setForeground(source);
				evt.markDone();
			}
		}
	}
	//各个兵团的阵型面板
	private class FormationPanel extends Pane {

		/**
		 * Indexed in bench order. readLayout returns one byte per entry, so a layout always has
		 * nine entries.
		 */
		Widget[] benchSlots = new Widget[9];
		/**
		 * Eight 56x56 slots; fillSlots puts the unplaced record indices here in ascending order.
		 */
		Widget[] poolSlots = new Widget[8];
		LabelView hintLabel = null;


		/**
		 * Puts the pool column (136 wide, wrapped rows) on the left and the bench column (330
		 * wide, top-to-bottom wrap) on the right, with the hint label centered at the bottom. Each
		 * slot gets its own empty ItemSlotView, a swap listener for pointer action 1 and a tap
		 * listener as its drag action. As an inner class it reads poolSkin from the screen, so
		 * construction must follow onStart.
		 */
		FormationPanel() {
			setContainerEnabled(true);
			setMarginAll(5);

			Pane list = new Pane(FlowLayouts.flowWrapRows);
			list.setSize(136, 300);
			list.setMarginXY(0, 14);
			list.setAlignment(HAlign.Left, VAlign.Top);

			int i;
			for(i = 0; i < poolSlots.length; ++i) {
				poolSlots[i] = new Widget();
				poolSlots[i].setSize(56, 56);
				poolSlots[i].setMarginAll(4);
				poolSlots[i].setPaddingAll(6);
				poolSlots[i].setEnabled(true);
				poolSlots[i].setForeground(new ItemSlotView());
				poolSlots[i].setBackdrop(poolSkin);
				// Every pool slot can be both the widget a drag starts from and the target the
				// swap listener runs on.
				poolSlots[i].bindPointerAction((short)1, new SlotSwapListener(poolSlots[i]));
				poolSlots[i].setDragAction(new SlotTapListener(poolSlots[i]));
				list.addChild2(poolSlots[i]);
			}

			addChild(list);
			list = new Pane(FlowLayouts.flowTopToBottomWrap);
			list.setSize(330, 300);
			list.setAlignment(HAlign.Right, VAlign.Top);

			for(i = 0; i < benchSlots.length; ++i) {
				benchSlots[i] = new Widget();
				benchSlots[i].setSize(90, 90);
				benchSlots[i].setMarginAll(4);
				benchSlots[i].setPaddingAll(5);
				benchSlots[i].setEnabled(true);
				benchSlots[i].setForeground(new ItemSlotView());
				// Bench slots get no backdrop here; fillSlots sets benchSkin on the slots a
				// formation covers.
				benchSlots[i].bindPointerAction((short)1, new SlotSwapListener(benchSlots[i]));
				benchSlots[i].setDragAction(new SlotTapListener(benchSlots[i]));
				list.addChild2(benchSlots[i]);
			}

			addChild(list);
			hintLabel = new LabelView("", -16711936, 16);
			hintLabel.setAlignment(HAlign.Center, VAlign.Bottom);
			addChild(hintLabel);
		}

		/**
		 * Loads one group into the panel. It shows the hint for the group's type, places the
		 * formation's item indices on the bench, and lists in the pool every record index not on
		 * the bench. The parameter formation hides the screen's TabView field and may hold at most
		 * nine entries; bench slots past its length keep their earlier types. Example: formation
		 * {2,-1,0} with five records gives reserved 0b101, so the pool shows 1, 3 and 4, then -1
		 * in the other five slots.
		 */
		void fillSlots(byte[] formation, byte type) {
			String[] options = optionLabels[(int)type];
			// The hint index is the player attribute named by the type's label text, and it must
			// fall inside that row. For example, type 1 with value 3 picks the 60 entry.
			hintLabel.setText(options.length == 0 ? "" : options[PlayerState.INSTANCE.getAttributeValue(labels[(int)type])]);
			ItemData2[] items = PlayerState.INSTANCE.getPlayerData().getRecords();
			int reserved = 0;

			int i;
			for(i = 0; i < formation.length; ++i) {
				benchSlots[i].setBackdrop(benchSkin);
				((ItemSlotView)benchSlots[i].getForeground()).setItemType(formation[i]);
				if (formation[i] >= 0) {
					// Bit n marks record n as placed. An int shift uses only the low five bits of
					// its count, so this relies on record indices below 32.
					reserved |= 1 << formation[i];
				}
			}

			i = 0;

			for(int j = 0; j < items.length; ++j) {
				// Unplaced records fill the pool in order; more than eight of them would run past
				// poolSlots.
				if ((1 << j & reserved) == 0) {
					((ItemSlotView)poolSlots[i].getForeground()).setItemType((byte)j);
					++i;
				}
			}

			// The remaining pool slots are set to -1, which SlotTapListener treats as empty.
			while(i < poolSlots.length) {
				((ItemSlotView)poolSlots[i].getForeground()).setItemType((byte)-1);
				++i;
			}

		}

		/**
		 * Returns a new array of the bench slots' current item types in slot order; pool slots are
		 * not included.
		 */
		byte[] readLayout() {
			byte[] layout = new byte[benchSlots.length];

			for(int i = 0; i < benchSlots.length; ++i) {
				layout[i] = ((ItemSlotView)benchSlots[i].getForeground()).getItemType();
			}

			return layout;
		}
	}
}
