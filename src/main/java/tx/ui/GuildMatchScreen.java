/*
 * Shows a guild match bracket as a tabbed screen with four stage tabs, each a GroupPanel, plus a
 * summary tab. onStart builds the tabs and binds MatchPanelListener to event code 14337. When that
 * event arrives, the listener parses a NamedItemsRecord into matchData and calls showMatches.
 * showMatches binds each match to the GroupPanel whose index is the match's level, then selects a
 * tab. Stage panels hold SlotPanels that draw bracket lines through a ConnectorDrawer; clicking
 * names or buttons opens GuildMemberDialog or MatchInfoPanel, and finishing the screen sends a
 * leave packet.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * Main guild match panel for viewing all matches
 *
 */
public class GuildMatchScreen extends ContainerNode
{
	/**
	 * Built once when the class loads; the private constructor means every use goes through this
	 * one object.
	 */
	public static GuildMatchScreen instance = new GuildMatchScreen();
	
	/**
	 * Written by MatchPanelListener just before it calls showMatches, and cleared in onDetached;
	 * showMatches reads it without a null check, so it must be set first.
	 */
	NamedItemsRecord matchData;
	/**
	 * Bound in onStart to event code 14337; on that code it parses the packet into matchData and
	 * refreshes the tabs.
	 */
	private Action pollListener = new MatchPanelListener(this);
	/**
	 * Indexes 0 to 3 label the stage tabs and index 4 labels the summary tab; all five are created
	 * in onStart.
	 */
	private TextLabel2[] headers = new TextLabel2[5];
	/**
	 * Indexed by match level: panel 0 uses two team labels, while panels 1, 2 and 3 hold 2, 4 and
	 * 8 SlotPanels.
	 */
	private GroupPanel[] groups = new GroupPanel[4];
	private SummaryPanel summary;
	private TabView tabs;
	

	/**
	 * Only size, alignment and title are set here; tabs, headers, groups and summary stay null
	 * until onStart builds them.
	 */
	private GuildMatchScreen()
	{
		setPercentSize(90, 90);
		setAlignment(HAlign.Center, VAlign.Center);
		setTitle(GameEngine.getInstance().getUiLangString(R.string.wxol_name_func_79_text));
	}
	

	/**
	 * Fills the tabs with the received match data and selects the first stage shown
	 */
    final void showMatches()
	{
		// Each item's getLevel is used directly as an index into headers and groups, so levels are
		// expected to lie in 0 to 3.
		ItemRecord5[] matches = matchData.getItems();
		// The record's name goes into the summary tab as rich text, whether or not any matches
		// follow.
		summary.summaryText.setRichText(matchData.getName());
		
		// Stage headers are hidden first, and only the levels present in the data are shown again
		// below; header 4 is never hidden here.
		for (int i = 0; i < 4; i++)
			headers[i].setVisible(false);
		
		if (matches != null) {
			// The first item's level picks the tab to open: items with levels 2 then 3 open tab 2.
			// For an empty array this value goes unused.
			byte initialTab = matches.length > 0 ? matches[0].getLevel() : 0;
			
			for (int i = 0; i < matches.length; i++) {
				byte currentTab = matches[i].getLevel();
				// If two items share a level, the later bindMatch call replaces the earlier
				// binding in that group.
				headers[currentTab].setVisible(true);
				groups[currentTab].bindMatch(matches[i]);
			}
			
			// Tab 4 is the summary panel, chosen when the array is empty; the null branch below
			// falls back to it too.
			if (matches.length > 0)
				tabs.select(initialTab);
			else
				tabs.select(4);
		} else {
			tabs.select(4);
		}
	}

    /**
     * Initialization on going to the screen
     */
	@Override
	protected void onStart() {
		super.onStart();
		
		// A new TabView and new children are created on each start, not in the constructor, so
		// every start rebuilds the whole tab set.
		tabs = new TabView((byte) 0);
        tabs.setFullSize(true);
        tabs.setTabSize(40);
        addChild(tabs);
		
		headers[0] = new TextLabel2(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_1_text), StyleData.COLOR_VALUES[4], 20);
		// Headers 1 to 3 get identical text: the same language string framed by entries of
		// StyleData.COLOR_NAMES.
		headers[1] = new TextLabel2(new StringBuilder().append(StyleData.COLOR_NAMES[4]).append(StyleData.COLOR_NAMES[0]).append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_2_text)).append(StyleData.COLOR_NAMES[4]).toString(), StyleData.COLOR_VALUES[0], 20);
		headers[2] = new TextLabel2(new StringBuilder().append(StyleData.COLOR_NAMES[4]).append(StyleData.COLOR_NAMES[0]).append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_2_text)).append(StyleData.COLOR_NAMES[4]).toString(), StyleData.COLOR_VALUES[0], 20);
		headers[3] = new TextLabel2(new StringBuilder().append(StyleData.COLOR_NAMES[4]).append(StyleData.COLOR_NAMES[0]).append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_2_text)).append(StyleData.COLOR_NAMES[4]).toString(), StyleData.COLOR_VALUES[0], 20);
		headers[4] = new TextLabel2(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_3_text), -1, 20);
		// A byte counter, because it is passed straight to the GroupPanel constructor, which takes
		// a byte.
		byte i = 0;
		for (; i < headers.length; i++) {
			// Each header gets its own BitmapBackground built from two UI images.
			BitmapBackground background = new BitmapBackground(ImageCache.getUiImage(172), ImageCache.getUiImage(169));
			background.setTileMode((byte)0);
			headers[i].setBackdrop(background);
			headers[i].setTextSize(18);
			headers[i].setWrapSize(true);
			headers[i].setHorizontalAlign4(HAlign.Center);
			// The first four headers pair with a GroupPanel whose index selects its layout. The
			// fifth pairs with the SummaryPanel, which must exist before showMatches writes
			// summaryText.
			if (i < 4) {
			    groups[i] = new GroupPanel(i);
			    tabs.addTab(headers[i], groups[i]);
			} else {
			    summary = new SummaryPanel();
			    tabs.addTab(headers[i], summary);
			}
    	}
		
		// Bound only after all children exist, because the listener's showMatches call writes into
		// headers, groups and summary.
		bindEventAction((short) 14337, pollListener);
	}
	
	
	@Override
	protected void onAttached()
	{
		// Each time the screen is attached, it publishes itself through BattleDialog's static
		// fields, with mode set to 1.
		BattleDialog.mode = 1;
		BattleDialog.currentScreen = this;
	}
	
	
	@Override
	protected void onDetached()
	{
		// Every group is reset to blanks; bindMatch(null) relies on onStart having already created
		// the groups.
		for (int i = 0; i < 4; i++)
			groups[i].bindMatch(null);
		// After this, showMatches cannot run until a new packet sets matchData again.
		matchData = null;
		super.onDetached();
	}
	
	
	void leaveMatch()
	{
		// Registers an effect for outgoing code 14336 and reply code 14337, then sends a packet
		// that carries only the opcode.
		EffectBar.addEffect((short) 14336, (short) 14337);
		
		Packet outbound = Packet.createWithOpcode((short) 14336);
		GameEngine.getInstance().getSession().send(outbound);
	}
	
	
	@Override
	protected void onFinish()
	{
		super.onFinish();
		// Runs after super.onFinish, so every finish of the screen sends the leave request.
		leaveMatch();
	}
	
	
	/**
	 * One bracket slot: two guild names, the connector lines and the result label
	 */
	class SlotPanel extends Pane
	{
		/**
		 * Index 0 sits at the top of the slot and index 1 is aligned to the bottom.
		 */
		LabelView[] nameLabels = new LabelView[2];
		/**
		 * Shows the tertiary name when the slot is joinable, a waiting text when wait is set, and
		 * a blank otherwise.
		 */
		LabelView pointsLabel;
		/**
		 * Used as this panel's backdrop; bindMember changes its variant and highlight, and draw
		 * reads them when the panel is painted.
		 */
		ConnectorDrawer connectorDecor;
		
		TextLabel slotButton;
		/**
		 * Set by bindMember; SlotOpener passes it to MatchInfoPanel when the slot button is
		 * touched.
		 */
		TripleSectionRecord member;
		Action clickListener = new SlotOpener(this);
		
		
		/**
		 * slot picks the side: 0 puts the result label at the right and 1 mirrors this to the
		 * left. The same value is passed to the ConnectorDrawer, which sets the line direction.
		 */
		SlotPanel(byte slot)
		{
			setFullWidth(true);
			setPercentHeight(25);
			setMarginAll(10);
			
			connectorDecor = new ConnectorDrawer(slot);
			setBackdrop(connectorDecor);
			
			for (int i = 0; i < nameLabels.length; i++) {
    			nameLabels[i] = new LabelView(" ", -16711936, 18);
    			nameLabels[i].setMinHeight(35);
    			nameLabels[i].setHeight(30);
    			nameLabels[i].setBackdrop(new RoundedBox(0xE3000000, 0xFF5C482D));
			}
    		pointsLabel = new LabelView(" ", -16711936, 18);
    		pointsLabel.setMinHeight(35);
    		pointsLabel.setHeight(35);
    		pointsLabel.setBackdrop(new RoundedBox(0xE3000000, 0xFF5C482D));
			
			// Centred in the slot; bindMember shows it only when join is true and hides it in
			// every other case.
			slotButton = new TextLabel(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_acts_10_text));
			slotButton.setSize(70, 32);
			slotButton.setAlignment(HAlign.Center, VAlign.Center);
			addChild(slotButton);
			
			switch (slot)
			{
				case 0:
					nameLabels[1].setVerticalAlign2(VAlign.Bottom);
					pointsLabel.setAlignment(HAlign.Right, VAlign.Center);
					break;
					
				case 1:
					nameLabels[0].setHorizontalAlign2(HAlign.Right);
					nameLabels[1].setAlignment(HAlign.Right, VAlign.Bottom);
					pointsLabel.setAlignment(HAlign.Left, VAlign.Center);
					break;
			}
			
			addChild(nameLabels[0]);
			addChild(nameLabels[1]);
			addChild(pointsLabel);
		}
		
		
		/**
		 * GroupPanel.bindMatch passes the match's isVisible flag as join and its isEnabled flag as
		 * wait. A null record blanks both names and the result, hides the button and removes click
		 * actions. Otherwise the primary name always becomes clickable, but the secondary only
		 * when present.
		 */
		void bindMember(TripleSectionRecord data, boolean join, boolean wait)
		{
			member = data;
			
			if (data == null)
			{
				nameLabels[0].setText(" ");
				nameLabels[1].setText(" ");
				pointsLabel.setText(" ");
				
				slotButton.setVisible(false);
				nameLabels[0].setClickAction(null);
				nameLabels[1].setClickAction(null);
			}
			else
			{
				nameLabels[0].setText(" " + data.getPrimary().getName());
    			nameLabels[0].setClickAction(new MatchClickListener(data.getPrimary()));
    			
    			if (data.getSecondary() != null)
    			{
    				nameLabels[1].setText(" " + data.getSecondary().getName());
        			nameLabels[1].setClickAction(new MatchClickListener(data.getSecondary()));
    			}
    			else
    			{
    				nameLabels[1].setText(" ");
        			nameLabels[1].setClickAction(null);
    			}
    			
    			if (join)
    			{
    			    connectorDecor.variant = 1;
        		    // highlight is 1 when the tertiary code differs from the primary code;
        		    // ConnectorDrawer then draws the upper branch grey and the lower one yellow,
        		    // and 0 does the reverse.
        		    connectorDecor.highlight = (byte) (data.getTertiary().getCode() != data.getPrimary().getCode() ? 1 : 0);
        			slotButton.setVisible(true);
        			slotButton.setTouchAction(clickListener);
        			pointsLabel.setText(" " + data.getTertiary().getName());
    			}
    			else
    			{
    				slotButton.setVisible(false);
					if (!wait)
						pointsLabel.setText(" ");
					else
						pointsLabel.setText(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_7_text));
    			}
			}
		}
	}
	
	
	/**
	 * Opens the guild details when a guild name is clicked
	 */
	private class MatchClickListener implements Action
    {
    	/**
    	 * The guild record that GuildMemberDialog shows when this name is clicked.
    	 */
    	LabeledRecord matchInfo;

    	
    	MatchClickListener(LabeledRecord info) {
    		matchInfo = info;
    	}
    	
    	
    	@Override
    	public void run(Event event)
    	{
    		// The data source is set before refreshView so the dialog renders this record before
    		// it is shown.
    		GuildMemberDialog.instance.setDataSource(matchInfo);
			GuildMemberDialog.instance.refreshView();
			GuildMemberDialog.instance.setShown(true);
    		
    		event.markDone();
    	}
    }
	
	
	/**
	 * Panel for one stage of the match bracket
	 */
	class GroupPanel extends Pane
	{
		/**
		 * Set only for stage 0, from the first item of the bound match; MatchInfoOpener reads it
		 * when the action button is pressed.
		 */
		TripleSectionRecord selected;
		LabelView[] teamLabels = new LabelView[2];
		LabelView titleLabel = null;
		LabelView resultLabel;
		SlotPanel[] slots;
		TextLabel actionButton;
		
		/**
		 * Copy of the constructor argument; bindMatch takes the team-label branch for 0 and the
		 * slot branch for anything else.
		 */
		byte side;
		
		/**
		 * size selects the layout: 0 builds two team labels, a result area and an action button.
		 * 1, 2 and 3 split the panel into two halves and place 2, 4 or 8 SlotPanels, with side-0
		 * slots on the left and side-1 slots on the right.
		 */
		GroupPanel(byte size)
		{
			side = size;
			
			setFullSize(true);
			setBackdrop(new RoundedBox(0xE3000000, 0xFF5C482D));
			
			titleLabel = new LabelView(" ", -1, 20);
			titleLabel.setBold(true);
			addChild(titleLabel);
			
			switch (size)
			{
				case 0:
					for (int i = 0; i < 2; i++) {
						teamLabels[i] = new LabelView(" ", -16711936, 24);
						teamLabels[i].setVerticalAlign2(VAlign.Center);
						teamLabels[i].setMinHeight(30);
						teamLabels[i].setUnderline(true);
						addChild(teamLabels[i]);
					}
	    			teamLabels[0].setPadding(50, 0, 0, 0);
	    			teamLabels[0].setTextAlign(HAlign.Right);
	    			teamLabels[1].setHorizontalAlign2(HAlign.Right);
	    			teamLabels[0].setPadding(0, 0, 50, 0);
	    			
	    			LabelView middleLabel = new LabelView("", -256, 24);
	    			middleLabel.setBold(true);
	    			middleLabel.setAlignment(HAlign.Center, VAlign.Center);
	    			addChild(middleLabel);
	    			
	    			actionButton = new TextLabel(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_4_text));
	    			actionButton.setSize(100, 36);
	    			actionButton.setAlignment(HAlign.Center, VAlign.Bottom);
	    			actionButton.setPadding(0, 0, 0, 110);
	    			addChild(actionButton);
	    			actionButton.setVisible(false);
	    			
	    			LabelView resultLabelO = new LabelView(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_5_text), -1, 24);
	    			resultLabelO.setBold(true);
	    			resultLabelO.setBorderColor(0xFF000000);
	    			resultLabelO.setHorizontalAlign2(HAlign.Center);
	    			resultLabelO.setPadding(0, 20, 0, 0);
	    			addChild(resultLabelO);
	    			
	    			resultLabel = new LabelView(" ", -256, 24);
	    			resultLabel.setBorderColor(0xFF000000);
	    			resultLabel.setBold(true);
	    			resultLabel.setHorizontalAlign2(HAlign.Center);
	    			// The top padding is the fixed label's height plus 25, which places the result
	    			// text below that label.
	    			resultLabel.setPadding(0, resultLabelO.getHeight2() + 25, 0, 0);
	    			addChild(resultLabel);
	    			
	    			titleLabel.setAlignment(HAlign.Center, VAlign.Bottom);
	    			titleLabel.setPadding(0, 0, 0, 40);
	    			return;
    			
				default:
					// Each pane takes half the width and the second is aligned right; panes[0]
					// forms the left column and panes[1] the right.
					Pane[] panes = new Pane[2];
					for (int i = 0; i < 2; i++) {
						panes[i] = new Pane();
		    			panes[i].setPercentSize(50, 100);
		    			if (i == 1) {
		    			    panes[i].setHorizontalAlign(HAlign.Right);
		    			}
		    			addChild(panes[i]);
					}
					
					switch (size)
					{
						case 1:
							slots = new SlotPanel[2];
							for (byte i = 0; i < 2; i++) {
							    slots[i] = new SlotPanel(i);
							    slots[i].setVerticalAlign(VAlign.Center);
								panes[i].addChild(slots[i]);
							}
			    			
			    			titleLabel.setAlignment(HAlign.Center, VAlign.Bottom);
			    			titleLabel.setPadding(0, 0, 0, 40);
			    			break;
			    			
						case 2:
	    					slots = new SlotPanel[4];
	    					slots[0] = new SlotPanel((byte)0);
	    					// Two slots per half, one padded down from the top and one aligned to
	    					// the bottom, so slots run left-top, left-bottom, right-top,
	    					// right-bottom.
	    					slots[0].setPadding(0, 60, 0, 0);
	    					panes[0].addChild(slots[0]);
	    					
	    					slots[1] = new SlotPanel((byte)0);
	    					slots[1].setVerticalAlign(VAlign.Bottom);
	    					slots[1].setPadding(0, 0, 0, 60);
	    					panes[0].addChild(slots[1]);
	    					
	    					
	    					slots[2] = new SlotPanel((byte)1);
	    					slots[2].setPadding(0, 60, 0, 0);
	    					panes[1].addChild(slots[2]);
	    					
	    					slots[3] = new SlotPanel((byte)1);
	    					slots[3].setVerticalAlign(VAlign.Bottom);
	    					slots[3].setPadding(0, 0, 0, 60);
	    					panes[1].addChild(slots[3]);
	    					
	    					
	    	    			titleLabel.setAlignment(HAlign.Center, VAlign.Bottom);
	    	    			titleLabel.setPadding(0, 0, 0, 40);
	    	    			break;
	    	    			
						case 3:
							// Slots are stacked top to bottom in each half: 0 to 3 go left with
							// side 0, and 4 to 7 go right with side 1. The title gets 80 padding
							// instead of 40.
							panes[0].setLayout(FlowLayouts.columnTopToBottom);
							panes[1].setLayout(FlowLayouts.columnTopToBottom);
			    			
							slots = new SlotPanel[8];
							for (int i = 0; i < 8; i++) {
								if (i < 4) {
    								slots[i] = new SlotPanel((byte)0);
    								panes[0].addChild(slots[i]);
								}
								else {
    								slots[i] = new SlotPanel((byte)1);
    								panes[1].addChild(slots[i]);
								}
							}
			    			
							titleLabel.setAlignment(HAlign.Center, VAlign.Bottom);
			    			titleLabel.setPadding(0, 0, 0, 80);
			    			break;
					}
			}
		}
		
		
		/**
		 * A null match clears the panel. For stages 1 to 3, items fill the slots one per slot, so
		 * the items array needs at least slots.length entries, for example 8 for stage 3.
		 */
		void bindMatch(ItemRecord5 match)
		{
			if (match == null)
			{
				if (side == 0) {
					teamLabels[0].setText(" ");
					teamLabels[1].setText(" ");
					resultLabel.setText("");
				} else {
					for (byte i = 0; i < slots.length; i++)
						slots[i].bindMember(null, false, false);
				}
				
				return;
			}
			
			if (side != 0)
			{
				TripleSectionRecord[] members = match.getItems();
				byte i = 0;
				for (; i < slots.length; i++)
					slots[i].bindMember(members[i], match.isVisible(), match.isEnabled());
				
				// The title checks isVisible first, then isEnabled; with neither flag set, the
				// match label is framed by two language strings.
				if (match.isVisible())
					titleLabel.setText(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_6_text));
				else
				{
					if (match.isEnabled())
						titleLabel.setText(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_8_text));
					else
						titleLabel.setText(new StringBuilder().append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_9_text)).append(match.getLabel()).append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_10_text)).toString());
				}
			}
			else
			{
				// Stage 0 binds only the first item and keeps it in selected for MatchInfoOpener.
				selected = match.getItems()[0];
				teamLabels[0].setText(selected.getPrimary().getName());
				teamLabels[0].setClickAction(new MatchClickListener(selected.getPrimary()));
				if (selected.getSecondary() == null) {
					// A missing secondary shows a language string instead and cannot be clicked.
					teamLabels[1].setText(GameEngine.getInstance().getUiLangString(R.string.wxol_no_text));
					teamLabels[1].setClickAction(null);
				}
				else {
					teamLabels[1].setText(selected.getSecondary().getName());
					teamLabels[1].setClickAction(new MatchClickListener(selected.getSecondary()));
				}
				
				if (match.isVisible())
				{
					resultLabel.setText(selected.getTertiary().getName());
					titleLabel.setText(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_6_text));
					
					actionButton.setVisible(true);
					// A new opener is attached on each bind; it reads selected at click time, so
					// it follows the latest binding.
					actionButton.setTouchAction(new MatchInfoOpener(this));
				}
				else
				{
					actionButton.setVisible(false);
					actionButton.setTouchAction(null);
					
					// isEnabled decides both the waiting result text and the title, in two
					// separate checks.
					if (match.isEnabled())
						resultLabel.setText(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_7_text));
					else
						resultLabel.setText("");
					
					if (match.isEnabled())
						titleLabel.setText(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_8_text));
					else
						titleLabel.setText(new StringBuilder().append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_9_text)).append(match.getLabel()).append(GameEngine.getInstance().getUiLangString(R.string.wxol_guild_match_10_text)).toString());
				}
			}
		}
	}
	
	
	private class SummaryPanel extends Pane {
	    /**
	     * showMatches fills it with the match record's name as rich text; its height wraps to the
	     * content.
	     */
	    RichTextLabel summaryText;
	    
	    SummaryPanel()
	    {
	    	setFullSize(true);
	    	setMarginAll(20);
	    	setBackdrop(new RoundedBox(0xE3000000, 0xFF5C482D));
	    	summaryText = new RichTextLabel(" ", -1, 18);
	    	summaryText.setWrapHeight(true);
	    	summaryText.setAutoSize(true);
	    	addChild(summaryText);
	    }
	}
	
	
	/**
	 * Handles drawing the bracket connector lines behind a slot
	 */
	private class ConnectorDrawer extends LayoutItem
	{
		/**
		 * At 0 both branches are drawn yellow, and at 1 their colours follow highlight. bindMember
		 * sets it to 1 when join is true.
		 */
		byte variant;
		/**
		 * Read only when variant is 1: 0 makes the upper branch yellow and the lower grey, and 1
		 * swaps them.
		 */
		byte highlight;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Set from the SlotPanel side: 0 runs lines from the right edge of the name labels to the
		 * result label's left edge, and 1 mirrors this.
		 */
		byte drawSide;
		
		
		ConnectorDrawer(byte facing) {
			drawSide = facing;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2.0F);
		}
		
		
		@Override
		public void draw(Canvas canvas, Widget widget)
		{
			Rect rect = widget.getContentBounds();
			// The widget is cast to SlotPanel to reach its labels, so this drawer works only as a
			// SlotPanel backdrop.
			Rect center = ((SlotPanel) widget).nameLabels[0].getContentBounds();
			Rect centerP = ((SlotPanel) widget).pointsLabel.getContentBounds();
			switch (drawSide)
			{
				case 0:
					int left = center.right;
					// The branches sit 10 pixels inside the content bounds. With top 0 and bottom
					// 100, the upper branch runs at y 10 and the lower at y 90, and both meet at
					// the centre y of 50.
					int height = rect.top + 10;
					
					switch (variant)
					{
						case 0:
							paint.setColor(0xFFFFFF00);
							
							canvas.drawLine(left, height, rect.centerX(), height, paint);
							canvas.drawLine(rect.centerX(), height, rect.centerX(), rect.centerY(), paint);
							
							int heightTop = rect.bottom - 10;
							
							canvas.drawLine(left, heightTop, rect.centerX(), heightTop, paint);
							canvas.drawLine(rect.centerX(), heightTop, rect.centerX(), rect.centerY(), paint);
							
							// A stub from the centre point to the result label completes the
							// bracket.
							canvas.drawLine(rect.centerX(), rect.centerY(), centerP.left, rect.centerY(), paint);
							break;
						case 1:
							if (highlight == 0)
							{
								paint.setColor(0xFFFFFF00);
								
								canvas.drawLine(left, height, rect.centerX(), height, paint);
								canvas.drawLine(rect.centerX(), height, rect.centerX(), rect.centerY(), paint);
								
								paint.setColor(0xFF888888);
								
								heightTop = rect.bottom - 10;
								
								canvas.drawLine(left, heightTop, rect.centerX(), heightTop, paint);
								canvas.drawLine(rect.centerX(), heightTop, rect.centerX(), rect.centerY(), paint);
							}
							else
							{
								paint.setColor(0xFF888888);
								
								canvas.drawLine(left, height, rect.centerX(), height, paint);
								canvas.drawLine(rect.centerX(), height, rect.centerX(), rect.centerY(), paint);
								
								paint.setColor(0xFFFFFF00);
								
								heightTop = rect.bottom - 10;
								
								canvas.drawLine(left, heightTop, rect.centerX(), heightTop, paint);
									
								canvas.drawLine(rect.centerX(), heightTop, rect.centerX(), rect.centerY(), paint);
							}
							// The stub to the result label is yellow whatever the highlight value.
							paint.setColor(0xFFFFFF00);
							canvas.drawLine(rect.centerX(), rect.centerY(), centerP.left, rect.centerY(), paint);
							break;
					}
					break;
					
				case 1:
					// Mirror of side 0: lines start at the left edge of the first name label and
					// end at the result label's right edge.
					int right = center.left;
					height = rect.top + 10;
					
					switch (variant)
					{
						case 0:
							paint.setColor(0xFFFFFF00);
							
							canvas.drawLine(right, height, rect.centerX(), height, paint);
							canvas.drawLine(rect.centerX(), height, rect.centerX(), rect.centerY(), paint);
								
							int heightTop = rect.bottom - 10;
							
							canvas.drawLine(right, heightTop, rect.centerX(), heightTop, paint);
							canvas.drawLine(rect.centerX(), heightTop, rect.centerX(), rect.centerY(), paint);
								
							canvas.drawLine(rect.centerX(), rect.centerY(), centerP.right, rect.centerY(), paint);
							break;
						case 1:
							if (highlight == 0)
							{
								paint.setColor(0xFFFFFF00);
								
								canvas.drawLine(right, height, rect.centerX(), height, paint);
								canvas.drawLine(rect.centerX(), height, rect.centerX(), rect.centerY(), paint);
								
								paint.setColor(0xFF888888);
								
								heightTop = rect.bottom - 10;
								
								canvas.drawLine(right, heightTop, rect.centerX(), heightTop, paint);
								canvas.drawLine(rect.centerX(), heightTop, rect.centerX(), rect.centerY(), paint);
							}
							else
							{
								paint.setColor(0xFF888888);
								
								canvas.drawLine(right, height, rect.centerX(), height, paint);
								canvas.drawLine(rect.centerX(), height, rect.centerX(), rect.centerY(), paint);
								
								paint.setColor(0xFFFFFF00);
								
								heightTop = rect.bottom - 10;
								
								canvas.drawLine(right, heightTop, rect.centerX(), heightTop, paint);
									
								canvas.drawLine(rect.centerX(), heightTop, rect.centerX(), rect.centerY(), paint);
							}
							paint.setColor(0xFFFFFF00);
							canvas.drawLine(rect.centerX(), rect.centerY(), centerP.right, rect.centerY(), paint);
					}
					break;
			}
		}
	}
}
