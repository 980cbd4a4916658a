/*
 * Singleton skill window with a TabView tab for each of the player's record types, each tab
 * holding a paged list of SkillRow entries. onFinish grows the tabs to the record count. When
 * ItemManager is not ready, it sends 0x3450 and empties the pages. SkillPacketListener handles the
 * 0x3451 reply by loading ItemManager and calling onFinish again, which then titles the tabs and
 * fills each page with skills filtered by that record's price code. updateSkills routes each
 * changed slot to the tab whose record price matches the slot item's code.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class SkillWindow extends ContainerNode
{
	public static SkillWindow instance = new SkillWindow();

	private TabView skillList;

	/**
	 * A single listener handles both the full list (0x3451) and the incremental update (0x3452).
	 */
	private Action listener = new SkillPacketListener(this);

	private SkillWindow()
	{
		this.setPercentSize(80, 90);
		this.setAlignment(HAlign.Center, VAlign.Center);
		this.setTitle(GameEngine.getInstance().getString2(R.string.wxol_name_func_98_text));
		skillList = new TabView();
		skillList.setPercentSize(99, 99);
		skillList.setAlignment(HAlign.Center, VAlign.Center);
		skillList.setPosition((byte) 2);
		skillList.setTabSize(140);
		skillList.setBackdrop(new TabView.PathPainter(0xff666158, 0xff111111, 1));
		this.addContent(skillList);
		this.registerHandler(ReceivedPacket.create((short) 0x3451), listener);
		this.registerHandler(ReceivedPacket.create((short) 0x3452), listener);
	}

	/**
	 * 服务器推送的技能更新，交给对应分类页处理
	 */
	public void updateSkills(SlotList skillUpdate)
	{
		ItemData2[] itemTypes = PlayerState.INSTANCE.getPlayerData().getRecords();
		ItemSlot[] changes = skillUpdate.getSlots();
		// Each change is matched to a tab by a linear search of the records. For example, with
		// record prices [10, 20, 30], a change with code 20 stops at index 1 and goes to tab 1; a
		// code that matches no record is skipped.
		for(int i = 0; i < changes.length; i++)
		{
			int originIdx = 0;
			while(originIdx < itemTypes.length)
			{
				if(itemTypes[originIdx].getPrice() == changes[i].getItem().getCode())
				{
					break;
				}
				originIdx++;
			}
			if(originIdx >= itemTypes.length)
			{
				continue;
			}
			// Tab bodies must already exist for the matched index, so onFinish has to run before
			// updateSkills.
			SkillListPanel originPane = (SkillListPanel) this.skillList.getBody(originIdx);
			originPane.applyUpdate(changes[i]);
		}
	}

	/**
	 * 根据技能数据布置各技能页，数据未就绪时先向服务器请求
	 */
	@Override
	public void onFinish()
	{
		ItemData2[] itemTypes = PlayerState.INSTANCE.getPlayerData().getRecords();
		// Tabs are only ever added. If the record count shrinks, the extra tabs remain and are
		// hidden in the ready branch.
		while(skillList.getTabCount() < itemTypes.length)
		{
			LabelView tabButton = new LabelView("", 0xffffffff, 20);
			tabButton.setFullWidth(true);
			tabButton.setHeight(36);
			tabButton.setPadding(10, 0, 0, 0);
			skillList.addTab(tabButton, new SkillListPanel());
		}
		if(!ItemManager.INSTANCE.ready)
		{
			// ItemManager未就绪，请求技能数据
			EffectBar.addEffect((short) 0x3450, (short) 0x3451);
			Packet itemQuery = Packet.createWithOpcode((short) 0x3450);
			GameEngine.getInstance().getSession().send(itemQuery);
			// Until data arrives, every page that matches a record is emptied; any extra tabs are
			// left as they are.
			for(int i = 0; i < skillList.getTabCount(); i++)
			{
				Widget page = skillList.getBody(i);
				if(i < itemTypes.length)
				{
					((SkillListPanel) page).setSkills(null);
				}
			}
		}
		else
		{
			// ItemManager响应完毕，使用已缓存的技能数据来布置技能面板
			for(int i = 0; i < skillList.getTabCount(); i++)
			{
				Widget tabButton = skillList.getHead(i);
				Widget page = skillList.getBody(i);
				if(i < itemTypes.length)
				{
					((LabelView) tabButton).setText(itemTypes[i].getTitle());
					tabButton.setVisible(true);
					// Skills for a tab are those whose type matches that record's price code, the
					// same key updateSkills uses to find a tab.
					Item[] skills = ItemManager.INSTANCE.filterByType(itemTypes[i].getPrice());
					((SkillListPanel) page).setSkills(skills);
				}
				else
				{
					tabButton.setVisible(false);
				}
			}
			int handlerCount = skillList.updateHandlerFlags();
			// For example, with 3 records and updateHandlerFlags returning 3 or more, tab 2 (the
			// last) is selected.
			if(handlerCount >= itemTypes.length)
			{
				this.skillList.select(itemTypes.length - 1);
			}
		}
	}

	private class SkillListPanel extends Pane
	{
		PagerView pager;

		SkillListPanel()
		{
			this.setFullSize(true);
			pager = new PagerView();
			pager.setFullSize(true);
			pager.setCircular(false);
			this.addChild(pager);
			// A placeholder row with no skill; the first setSkills call removes it.
			pager.addChild(new SkillRow());
		}

		/**
		 * 按slot的类型刷新pager中已有的技能项，或添加新的技能项
		 */
		void applyUpdate(ItemSlot slot)
		{
			// Kind 0 re-runs refresh on the first visible row whose skill size matches the slot
			// item's size, and rows outside getVisibleChildren are not searched. Kind 1 appends a
			// new row, and any other kind is ignored.
			switch(slot.getKind())
			{
			case 0:
				Widget[] children = pager.getVisibleChildren();
				if(children != null)
				{
					for(int i = 0; i < children.length; i++)
					{
						SkillRow skillRow = (SkillRow) children[i];
						if(skillRow.skill.getSize() == slot.getItem().getSize())
						{
							skillRow.refresh();
							break;
						}
					}
				}
				break;
			case 1:
				SkillRow skillRow = new SkillRow();
				skillRow.setSkill(slot.getItem());
				pager.addChild(skillRow);
				break;
			default:
				break;
			}
		}

		void setSkills(Item[] allSkillsAndTools)
		{
			// Passing null leaves the page empty, which is what the not-ready branch of onFinish
			// relies on.
			pager.removeAllChildren();
			if(allSkillsAndTools != null)
			{
				for(int i = 0; i < allSkillsAndTools.length; i++)
				{
					SkillRow skillRow = new SkillRow();
					skillRow.setSkill(allSkillsAndTools[i]);
					pager.addChild(skillRow);
				}
			}
		}

	}

	/**
	 * Package-private, not private, because LearnClickListener and UpgradeClickListener hold a
	 * SkillWindow.SkillRow and read its skill.
	 */
	class SkillRow extends Pane
	{
		Item skill;

		private Action learnListener = new LearnClickListener(this);
		private Action upgradeListener = new UpgradeClickListener(this);

		TextLabel upgradeButton;
		TextLabel upgradeRightButton;
		LabelView learnedLabel;
		LabelView arts1Label;
		LabelView arts2Label;
		RichTextLabel arts3Text;
		RichTextLabel arts4Text;

		SkillRow()
		{
			this.setPercentSize(100, 30);
			// 右侧的按钮区域
			Pane buttonPane = new Pane();
			buttonPane.setWidth(100);
			buttonPane.setFullHeight(true);
			buttonPane.setAlignment(HAlign.Right, VAlign.Center);
			buttonPane.setPadding(0, 0, 10, 0);
			this.addChild(buttonPane);
			Widget divider = new Widget();
			divider.setPercentWidth(98);
			divider.setAlignment(HAlign.Center, VAlign.Bottom);
			divider.setBackdrop(new SolidBackground(0xfffacc89));
			divider.setHeight(1);
			this.addChild(divider);
			upgradeButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_upgrade_im));
			upgradeButton.setSize(100, 36);
			upgradeButton.setPadding(0, 10, 0, 0);
			buttonPane.addChild(upgradeButton);

			upgradeRightButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_upgrade_im_right));
			upgradeRightButton.setVerticalAlign(VAlign.Bottom);
			upgradeRightButton.setPadding(0, 0, 0, 10);
			upgradeRightButton.setSize(100, 36);
			buttonPane.addChild(upgradeRightButton);

			learnedLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_already_learn), 0xffff0000, 20);
			learnedLabel.setBold(true);
			learnedLabel.setBorderColor(0xffffff00);
			learnedLabel.setFullSize(true);
			learnedLabel.setHorizontalAlign2(HAlign.Center);
			buttonPane.addChild(learnedLabel);
			// 技能描述部分布置
			Pane artsPane = new Pane();
			artsPane.setPercentSize(70, 100);
			artsPane.setLayout(FlowLayouts.columnTopToBottom);
			this.addChild(artsPane);
			Pane nameGroup = new Pane();
			nameGroup.setPercentSize(100, 30);
			nameGroup.setPadding(0, 5, 0, 0);
			nameGroup.setLayout(FlowLayouts.rowLeftToRight);
			artsPane.addChild(nameGroup);
			arts1Label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_arts_1_text), 0xff04c4c4, 20);
			arts1Label.setVerticalAlign(VAlign.Center);
			arts1Label.setPadding(10, 3, 0, 0);
			arts1Label.setWrapSize(true);
			nameGroup.addChild(arts1Label);
			arts2Label = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_arts_2_text), 0xff00ff00, 20);
			arts2Label.setVerticalAlign(VAlign.Center);
			arts2Label.setPadding(5, 3, 0, 0);
			arts2Label.setWrapSize(true);
			nameGroup.addChild(arts2Label);
			arts3Text = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_arts_3_text), 0xfffacc89, 18);
			arts3Text.setPercentSize(98, 45);
			arts3Text.setPadding(10, 0, 0, 0);
			artsPane.addChild(arts3Text);
			arts4Text = new RichTextLabel(GameEngine.getInstance().getString2(R.string.wxol_arts_4_text), 0xfffacc89, 18);
			arts4Text.setPadding(10, 0, 0, 0);
			arts4Text.setPercentWidth(98);
			arts4Text.setWrapHeight(true);
			artsPane.addChild(arts4Text);
		}

		void refresh()
		{
			// A skill whose isVisible is true is drawn as learned: the learned label replaces both
			// buttons, and the learn action is removed.
			if(skill.isVisible())
			{
				learnedLabel.setVisible(true);
				upgradeButton.setVisible(false);
				upgradeRightButton.setVisible(false);
				upgradeButton.setScrollAction(null);
			}
			else
			{
				upgradeButton.setVisible(true);
				// Flag 99 shows the second button with the upgrade action and a 10-unit top
				// padding on the first button; without it, only the first button is shown, with 25
				// units of padding.
				if(GameState.instance.isFlagSet((short) 99))
				{
					upgradeRightButton.setVisible(true);
					upgradeButton.setPadding(0, 10, 0, 0);
					upgradeRightButton.setScrollAction(upgradeListener);
				}
				else
				{
					upgradeRightButton.setVisible(false);
					upgradeButton.setPadding(0, 25, 0, 0);
				}
				learnedLabel.setVisible(false);
				upgradeButton.setScrollAction(learnListener);
			}
			arts1Label.setText(skill.getName());
			// findRecordById must find the skill's record. A record weight below the skill
			// priority greys the requirement, for example weight 3 against priority 5.
			if(PlayerState.INSTANCE.getPlayerData().findRecordById(skill.getCode()).getWeight() < skill.getPriority())
			{
				arts2Label.setTextColor(0xff888888);
			}
			else
			{
				arts2Label.setTextColor(0xff00ff00);
			}
			arts2Label.setText(GameEngine.getInstance().getString2(R.string.wxol_arts_5_text) + skill.getPriority() + ")");
			arts3Text.setRichText(skill.getLabel());
			StringBuilder artsAlignmentBuilder = new StringBuilder();
			artsAlignmentBuilder.append("@{#fffacc89}");
			// 学习条件文本
			artsAlignmentBuilder.append(GameEngine.getInstance().getString2(R.string.wxol_arts_6_text));
			artsAlignmentBuilder.append("@{#FF00AEEF}");
			// The bounds style indexes ItemTooltip.currencyNames and also selects the player's
			// inventory entry below.
			artsAlignmentBuilder.append(ItemTooltip.currencyNames[skill.getBounds().getStyle()]);
			artsAlignmentBuilder.append("@{#FFFFFFFF}");
			artsAlignmentBuilder.append('(');
			LineStyle playerWallet = PlayerState.INSTANCE.findInventoryItem(skill.getBounds().getStyle());
			// When the player has enough, the required amount is shown on both sides in green. For
			// example, owning 500 with 200 required shows "200/200", not "500/200".
			if(playerWallet.getThickness() >= skill.getBounds().getThickness())
			{
				artsAlignmentBuilder.append("@{#FF00FF00}");
				artsAlignmentBuilder.append(skill.getBounds().getThickness());
				artsAlignmentBuilder.append('/');
				artsAlignmentBuilder.append(skill.getBounds().getThickness());
				artsAlignmentBuilder.append("@{#FFFFFFFF}");
			}
			else
			{
				// 资源不足，使用白色而非绿色
				artsAlignmentBuilder.append(playerWallet.getThickness());
				artsAlignmentBuilder.append('/');
				artsAlignmentBuilder.append(skill.getBounds().getThickness());
			}
			artsAlignmentBuilder.append(')');
			arts4Text.setRichText(artsAlignmentBuilder.toString());
		}

		void setSkill(Item skill)
		{
			this.skill = skill;
			refresh();
		}
	}
}
