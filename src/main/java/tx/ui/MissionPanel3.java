/*
 * Daily mission list. Each id in missionIds gets a row in the same order, plus one extra row for a
 * second reward of mission 38. onAttached asks for the config (opcode 8314) while
 * ConfigData.instance is null. Once the config exists, onFinish shows only the missions whose
 * GameState flag is set and fills each row from the config. refreshReward updates the claim state
 * of mission 36 or 102 alone.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class MissionPanel3 extends ContainerNode {
	/**
	 * The order here is the display order, and each id minus one also indexes MenuIcons.menuNames,
	 * e.g. 14 reads menuNames[13].
	 */
	public static final short[] missionIds = new short[] { 
		11, 
		14, 
		36, 
		35, 
		79, 
		18, 
		22, 
		24, 
		23,
		102, 
		38
	};

	/**
	 * Built eagerly; MissionEntry hands this shared instance to FunctionActionTask.
	 */
	public static MissionPanel3 instance = new MissionPanel3();

	private PagerView list;
	private MissionEntry[] entries;

	private MissionPanel3() {
		// one extra entry for the second reward row
		entries = new MissionEntry[missionIds.length + 1];
		this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_name_func_15_text));
		setAlignment(HAlign.Center, VAlign.Center);
		setPercentSize(60, 80);
		
		list = new PagerView();
		list.setPercentSize(99, 99);
		list.setCircular(false);
		list.setBackdrop(new RoundedBox(0xFF000000, 0xFF775D3C));
		list.setAlignment(HAlign.Center, VAlign.Center);
		addContent(list);
		
		// All rows start hidden, and every row after the first gets 8 pixels of top padding.
		for (int i = 0; i < entries.length; ++i) {
			if (i < missionIds.length) {
				entries[i] = new MissionEntry(missionIds[i]);
			} else {
				// The extra row at index missionIds.length takes id 38 so that its claim task
				// works for that mission.
				entries[i] = new MissionEntry((short) 38);
			}
			if (i > 0) {
				entries[i].setPadding(0, 8, 0, 0);
			}
			list.addChild(entries[i]);
			entries[i].setVisible(false);
		}
	}

	/**
	 * Only ids 36 and 102 are handled; any other id falls through the switch and changes nothing.
	 */
	public void refreshReward(short id) {
		switch (id) {
		case 36:
			// A linear search finds the row whose index matches the id's position in missionIds,
			// e.g. 36 is at index 2.
			for (int i = 0; i < missionIds.length; i++) {
				if (missionIds[i] == id) {
					entries[i].setClaimable(ConfigData.instance.isLocked());
					break;
				}
			}
			break;
		case 102:
			for (int i = 0; i < missionIds.length; i++) {
				if (missionIds[i] == id) {
					entries[i].setClaimable(ConfigData.instance.isPinned());
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onAttached() {
		// The request is sent only while no config has been received, so reopening the panel after
		// the reply sends nothing.
		if (ConfigData.instance == null) {
			EffectBar.addEffect((short) 8314, (short) 8315);
			Packet packet = Packet.createWithOpcode((short) 8314);
			GameEngine.getInstance().getSession().send(packet);
		}
	}

	@Override
	protected void onDetached() {
		super.onDetached();
	}

	@Override
	public void onFinish() {
		// Without a config nothing changes, so the rows stay as they were, hidden at first.
		if (ConfigData.instance != null) {
			// The second reward row is hidden first and shown again only by the mission 38 case
			// when two rewards exist.
			entries[missionIds.length].setVisible(false);
			for (int i = 0; i < missionIds.length; ++i) {
				if (GameState.instance.isFlagSet(missionIds[i])) {
					entries[i].setVisible(true);
					switch (missionIds[i]) {
					case 14:
						entries[i].setDetails(MenuIcons.menuNames[missionIds[i]-1], ConfigData.instance.getLabel(), 
								GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_2_text), MenuIcons.getMenuIcon((short) 14));
						entries[i].setClaimable(ConfigData.instance.isActive());
						break;
					case 35:
						entries[i].setDetails(MenuIcons.menuNames[missionIds[i]-1], ConfigData.instance.getLabel(), 
								GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_3_text), MenuIcons.getMenuIcon((short) 35));
						entries[i].setClaimable(ConfigData.instance.isEnabled());
						break;
					case 36:
						entries[i].setDetails(MenuIcons.menuNames[missionIds[i]-1], ConfigData.instance.getTitle(), 
								GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_1_text), MenuIcons.getMenuIcon((short) 36));
						entries[i].setClaimable(ConfigData.instance.isLocked());
						break;
					case 38:
						// The first reward row uses entry 0 of the names, codes and tags arrays,
						// so the case expects at least one name.
						String[] names = ConfigData.instance.getNames();
						int availableRewards = names.length;
						entries[i].setDetails(names[0] + "  " + ConfigData.instance.getCodes()[0] + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text),
								ConfigData.instance.getTags()[0],
								GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_5_text) + names[0] + GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_6_text), 
								new BitmapBackground(ImageCache.getTitleBitmap(245)));
						// When isHidden is true, the row gets a claim button with its own label
						// and listener instead of the usual claim state.
						if (ConfigData.instance.isHidden()) {
							entries[i].setClaimAction(GameEngine.getInstance().getString2(R.string.wxol_reward_get_text), new RewardClaimListener(this));
						} else {
							entries[i].setClaimable(ConfigData.instance.getFlags()[0]);
						}
						// Id 38 is the last mission, at index 10, so i + 1 is 11, the extra row
						// made for exactly this case.
						if (availableRewards > 1) {
							entries[i+1].setVisible(true);
							entries[i+1].setDetails(names[1] + "  " + ConfigData.instance.getCodes()[1] + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text), 
									ConfigData.instance.getTags()[1],
									GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_5_text) + names[1] + GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_6_text), 
									new BitmapBackground(ImageCache.getTitleBitmap(246)));
							if (ConfigData.instance.isHidden()) {
								entries[i+1].setClaimAction(GameEngine.getInstance().getString2(R.string.wxol_reward_get_text), new SecondRewardClaimListener(this));
							} else {
								entries[i+1].setClaimable(ConfigData.instance.getFlags()[1]);
							}
						}
						break;
					case 79:
						entries[i].setDetails(MenuIcons.menuNames[missionIds[i]-1], ConfigData.instance.getDescription(), 
								GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_4_text), MenuIcons.getMenuIcon((short) 79));
						entries[i].setClaimable(ConfigData.instance.isMarked());
						break;
					case 102:
						entries[i].setDetails(MenuIcons.menuNames[missionIds[i]-1], ConfigData.instance.getFooter(), 
								GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_10_text), MenuIcons.getMenuIcon((short) 102));
						entries[i].setClaimable(ConfigData.instance.isPinned());
						break;
					// Ids 11, 18, 22, 23 and 24 get only a title, with an empty subtitle and
					// description and no icon, and their claim state is left unchanged.
					default:
						entries[i].setDetails(MenuIcons.menuNames[missionIds[i]-1], "", 
								"", null);
						break;
					}
				} else {
					// Missions whose flag is not set are hidden again, so a cleared flag removes
					// its row on the next finish.
					entries[i].setVisible(false);
				}
			}
		}
	}

	/**
	 * One mission row: an icon frame, a text column for title, subtitle and description, and an
	 * area that shows either the action button or a grey status label.
	 */
	private class MissionEntry extends Pane {
		Widget iconFrame; // 54x54
		Pane progressRow; // 30%
		TextLabel actionButton;
		Pane claimRow;

		LabelView titleText;
		LabelView subtitleText;
		RichTextLabel detailText;

		/**
		 * Passed to FunctionActionTask when the row becomes claimable.
		 */
		short missionId;

		MissionEntry(short missionId) {
			this.missionId = missionId;
			setPercentSize(99, 25);
			setHorizontalAlign(HAlign.Center);
			setBackdrop(new RoundedBox(0xFF000000, 0xFF775D3C));
			setLayoutStyle(FlowLayouts.rowLeftToRight);

			iconFrame = new Widget();
			iconFrame.setSize(54, 54);
			iconFrame.setBackdrop(new RoundedBox(0xFF432F15, 0xFF775D3C));
			iconFrame.setPadding(10, 12, 0, 0);
			addChild2(iconFrame);

			Pane textArea = new Pane();
			textArea.setPercentSize(55, 100);
			textArea.setPadding(10, 0, 0, 0);
			textArea.setLayoutStyle(FlowLayouts.columnTopToBottom);
			addChild2(textArea);

			titleText = new LabelView();
			titleText.setWrapSize(true);
			titleText.setTextSize(20);
			titleText.setTextColor(0xFFF7941D);
			textArea.addChild2(titleText);

			subtitleText = new LabelView();
			subtitleText.setWrapSize(true);
			subtitleText.setTextSize(18);
			subtitleText.setTextColor(0xFFFFFFFF);
			textArea.addChild2(subtitleText);

			detailText = new RichTextLabel();
			detailText.setFullWidth(true);
			detailText.setWrapHeight(true);
			detailText.setMaxLength(18);
			detailText.setFontSize(0xFF9D652C);
			textArea.addChild2(detailText);

			progressRow = new Pane();
			progressRow.setPadding(10, 0, 0, 0);
			progressRow.setPercentSize(30, 100);
			addChild2(progressRow);

			actionButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_7_text));
			actionButton.setSize(100, 40);
			actionButton.setAlignment(HAlign.Center, VAlign.Center);
			progressRow.addChild2(actionButton);

			claimRow = new Pane();
			claimRow.setFullSize(true);
			claimRow.setLayoutStyle(FlowLayouts.columnTopToBottom);
			progressRow.addChild2(claimRow);

			LabelView claimLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_8_text), 0xFF999999, 18);
			claimLabel.setWrapSize(true);
			claimLabel.setHorizontalAlign2(HAlign.Center);
			claimLabel.setPadding(0, 20, 0, 0);
			claimRow.addChild2(claimLabel);
		}
		
		void setDetails(String title, String subtitle, String description, LayoutItem image) {
			titleText.setText(title);
			// The subtitle always gets a localized prefix, so an empty subtitle still shows that
			// prefix.
			subtitleText.setText(GameEngine.getInstance().getString2(R.string.wxol_every_day_mission_9_text) + subtitle);
			detailText.setRichText(description);
			iconFrame.setForeground(image);
		}
		
		/**
		 * Shows the button with a custom label and listener but leaves claimRow visible or hidden
		 * as it was.
		 */
		void setClaimAction(String claimLabel, Action listener) {
			actionButton.setVisible(true);
			actionButton.setText(claimLabel);
			actionButton.setScrollAction(listener);
		}

		/**
		 * The button and claimRow are always switched together, so exactly one of them is visible
		 * after this call.
		 */
		void setClaimable(boolean claimable) {
			if (claimable) {
				claimRow.setVisible(false);
				actionButton.setVisible(true);
				actionButton.setScrollAction(new FunctionActionTask(this, missionId, MissionPanel3.instance));
			} else {
				claimRow.setVisible(true);
				actionButton.setVisible(false);
				// The old action is cleared, so a hidden button keeps no task from an earlier
				// claim state.
				actionButton.setScrollAction(null);
			}
		}
	}
}
