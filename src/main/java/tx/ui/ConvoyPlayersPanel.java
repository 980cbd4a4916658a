/*
 * Singleton window that sorts every current convoy by kind and weight band. It has one outer tab
 * per entry of ConvoySelectPanel.names, and each holds a SlotRow with one inner tab per price
 * label. refreshPlayers empties every cell, then walks ConvoyView.instance.convoys. For each
 * record it picks the row by kind and the inner tab by weight, and adds a PlayerEntry bound to it.
 * The static arrays and INSTANCE call GameEngine while the class loads, so the engine must be
 * ready before first use.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConvoyPlayersPanel extends ThemeWindow {
	/**
	 * Captions 20, 50, 80, 110 and 140 are the lower bounds of the bands refreshPlayers computes,
	 * which are 20 plus 30 per index.
	 */
	public static final String priceLabels[] = {
			20 + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text),
			50 + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text),
			80 + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text),
			110 + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text),
			140 + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text)
			};
	/**
	 * These are caption colours for the outer tabs, index for index with ConvoySelectPanel.names.
	 * There must be at least as many as names, or the constructor loop throws.
	 */
	public static final int levelIds[] = { 0xFFFFFFFF, 0xFF00FF00, 0xFF0000FF, 0xFFFF00FF, 0xFFFF9900 };
	static ConvoyPlayersPanel INSTANCE = new ConvoyPlayersPanel();
	private TabView playerList;
	
	/**
	 * There is one row per convoy kind. refreshPlayers indexes it by getKind(), so a kind outside
	 * 0 to names.length - 1 throws.
	 */
	private SlotRow slotRows[] = new SlotRow[ConvoySelectPanel.names.length];
	
	private ConvoyPlayersPanel() {
		setPriority(EffectLayer.Priority.top);
		setAlignment(HAlign.Center, VAlign.Center);
		setPercentSize(80, 90);
		setTitle(GameEngine.getInstance().getString2(R.string.wxol_convoy_players_1_text));
		
		playerList = new TabView();
		playerList.setFullSize(true);
		playerList.setPosition((byte)0);
		playerList.setTabSize(36);
		setContent(playerList);
		
		for (int i = 0; i < ConvoySelectPanel.names.length; i++) {
			LabelView tabCaption = new LabelView(ConvoySelectPanel.names[i], levelIds[i], 18);
			tabCaption.setFullHeight(true);
			tabCaption.setHorizontalAlign2(HAlign.Center);
			BitmapBackground tabBg = new BitmapBackground(ImageCache.getUiImage(172), ImageCache.getUiImage(169));
			tabBg.setTileMode((byte) 0);
			tabCaption.setBackdrop(tabBg);
			tabCaption.setWidth(110);
			
			slotRows[i] = new SlotRow();
			playerList.addTab(tabCaption, slotRows[i]);
		}
	}
	
	void refreshPlayers() {
		PlayerEntry entry;
		SlotCell slot;
		int weight;
		NodeRecord convoy;
		
		// Every cell is emptied first, so each call shows only the convoys present now.
		for (int i = 0; i < slotRows.length; i++) {
			for (int j = 0; j < slotRows[i].slotList.getTabCount(); j++) {
				slot = (SlotCell) slotRows[i].slotList.getBody(j);
				slot.portrait.removeAllChildren();
			}
		}
		
		if (ConvoyView.instance.convoys.size() > 0) {
			// Iterating a CopyOnWriteArrayList walks a snapshot, so changes made meanwhile do not
			// disturb the loop. The cast throws if the list is another type.
			for (ConvoyMarker convoyMarker: (CopyOnWriteArrayList<ConvoyMarker>) ConvoyView.instance.convoys) {
				convoy = convoyMarker.convoy;
				
				// one tab per 30 weight starting at 20, clamped to the five tabs
				weight = (convoy.getWeight() - 20) / 30;
				// Java division truncates toward zero, so weights 0 to 49 give band 0. For
				// example, 35 gives 15/30 = 0, 80 gives 2, and 200 gives 6, which is clamped to 4.
				if (weight < 0) { weight = 0; }
				else if (weight > 4) { weight = 4; }
				
				// getBody returns the same SlotCell the SlotRow stored in its slots array.
				slot = (SlotCell) slotRows[convoy.getKind()].slotList.getBody(weight);
				
				entry = new PlayerEntry();
				entry.bindPlayer(convoy);
				slot.portrait.addChild3(entry);
			}
		}
	}
	
	/**
	 * Card for one convoy record, with an image and count on the left and three text lines on the
	 * right. A tap runs PlayerClickListener, which reads infoPanel and player.
	 */
	class PlayerEntry extends Pane {
		NodeRecord player;
		Pane infoPanel;
		Widget avatar;
		LabelView countLabel;
		Pane detailPanel;
		LabelView levelLabel, nameLabel, rankLabel;
		
		PlayerEntry() {
			setPercentSize(33, 33);
			setLayout(FlowLayouts.rowLeftToRight);
			setBackdrop(new RoundedBox(0, 0xFF775D3C));
			setPadding(3, 3, 0, 0);
			setMarginAll(3);
			setScrollAction(new PlayerClickListener(this));
			
			infoPanel = new Pane();
			infoPanel.setFullHeight(true);
			infoPanel.setWidth(80);
			addChild2(infoPanel);
			
			avatar = new Widget();
			avatar.setSize(80, 65);
			avatar.setPadding(2, 2, 0, 0);
			infoPanel.addChild2(avatar);
			
			countLabel = new LabelView(GameEngine.getInstance().getString2(R.string.wxol_convoy_players_2_text) + "0/2", 0xFF00FF00, 18);
			countLabel.setVerticalAlign2(VAlign.Bottom);
			countLabel.setWrapSize(true);
			infoPanel.addChild2(countLabel);
			
			detailPanel = new Pane();
			detailPanel.setFullHeight(true);
			detailPanel.setLayout(FlowLayouts.columnTopToBottom);
			detailPanel.setPadding(2, 0, 0, 0);
			detailPanel.setPercentWidth(75);
			addChild2(detailPanel);
			
			levelLabel = new LabelView("", 0xFFFFFFFF, 18);
			levelLabel.setWrapSize(true);
			detailPanel.addChild2(levelLabel);
			
			nameLabel = new LabelView("", 0xFFFFFFFF, 18);
			nameLabel.setWrapSize(true);
			detailPanel.addChild2(nameLabel);
			
			rankLabel = new LabelView("", 0xFFFFFFFF, 18);
			rankLabel.setWrapSize(true);
			detailPanel.addChild2(rankLabel);
		}
		
		/**
		 * Keeps the record for PlayerClickListener and fills the card from it. Image id 301 plus
		 * kind matches ConvoySelectPanel's slot images: 301 to 304, and 305 for kind 4.
		 */
		void bindPlayer(NodeRecord p) {
			player = p;
			BitmapBackground bg = new BitmapBackground(ImageCache.getUiImage(301 + p.getKind()));
			bg.setTileMode((byte) 0);
			avatar.setForeground(bg);
			
			levelLabel.setText(p.getTitle() + " " + p.getWeight() + GameEngine.getInstance().getString2(R.string.wxol_forge_12_text));
			nameLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_players_3_text) + p.getLabel());
			rankLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_players_4_text) + p.getDescription());
			countLabel.setText(GameEngine.getInstance().getString2(R.string.wxol_convoy_players_2_text) + p.getRank() + "/2");
		}
	}
	
	/**
	 * Cell for one weight band. Its portrait panel wraps PlayerEntry cards into rows and scrolls
	 * only vertically.
	 */
	private class SlotCell extends Pane {
		ScrollPanel portrait;
		
		SlotCell() {
			setPercentSize(98, 99);
			setBackdrop(new RoundedBox(0xE3000000, 0xFF775D3C));
			setMargin(2, 2, 2, 2);
			
			portrait = new ScrollPanel();
			portrait.setHorizontalScroll(false);
			portrait.setFullSize(true);
			portrait.setLayout(FlowLayouts.flowWrapRows);
			addChild2(portrait);
		}
	}
	
	/**
	 * Inner tab set for one kind, with one SlotCell per price label in band order.
	 */
	private class SlotRow extends Pane {
		TabView slotList;
		SlotCell slots[] = new SlotCell[priceLabels.length];
		
		SlotRow() {
			setPercentSize(98, 99);
			setBackdrop(new RoundedBox(0xE3000000, 0xFF775D3C));
			slotList = new TabView();
			slotList.setFullSize(true);
			slotList.setPosition((byte)0);
			slotList.setTabSize(36);
			addChild2(slotList);
			
			for (int i = 0; i < priceLabels.length; i++) {
				LabelView tabCaption = new LabelView(priceLabels[i], -1, 18);
				tabCaption.setFullHeight(true);
				tabCaption.setHorizontalAlign2(HAlign.Center);
				BitmapBackground tabBg = new BitmapBackground(ImageCache.getUiImage(172), ImageCache.getUiImage(169));
				tabBg.setTileMode((byte) 0);
				tabCaption.setBackdrop(tabBg);
				tabCaption.setWidth(100);
				
				slots[i] = new SlotCell();
				slotList.addTab(tabCaption, slots[i]);
			}
		}
	}
}
