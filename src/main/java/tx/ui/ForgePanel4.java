/*
 * Shows a list of servers as focusable rows, lets the player pick one and sends the choice over
 * the session. updateServerInfo fills the rows from an ItemData. A row choice
 * (ForgeItemSelectListener) or the refresh button (ForgeSlotResetListener) sets selectedLevel and
 * selectedName, then calls forge(), which sends a 4105 packet. Event 4106 goes to
 * ForgeConfirmListener, which either sends a 4101 packet or falls back to the action given to
 * setCancelListener. Row bitmaps are static and shared by every row and the legend strip;
 * loadResources loads them, updateHandlerFlags frees them, and until then rows draw only text.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class ForgePanel4 extends Pane {

	public static Action sSlotCallback = null;
	/**
	 * When set, runs with a null event after every forge packet has been sent.
	 */
	public static Action sForgeCallback = null;
	/**
	 * Built when the class loads, so GameEngine must already have an instance by then;
	 * ServerLabels pairs entry i with levelIcons[i].
	 */
	public static final String[] serverLabels = { 
			GameEngine.getInstance().getString2(R.string.wxol_server_6_text),
			GameEngine.getInstance().getString2(R.string.wxol_server_7_text), 
			GameEngine.getInstance().getString2(R.string.wxol_server_8_text),
			GameEngine.getInstance().getString2(R.string.wxol_server_9_text) };
	ScrollPanel itemList = null;
	private LabelView titleText = null;
	private LabelView statusText = null;
	/**
	 * Id of the chosen server, or the player's score after the refresh button; forge() shows a
	 * dialog instead of sending when it is 0 or below.
	 */
	int selectedLevel = 0;
	String selectedName = "";
	private ThemeButton confirmButton = null;
	private ThemeButton refreshButton = null;
	/**
	 * Last ItemData passed to updateServerInfo; forge() and ForgeConfirmListener use it to map
	 * selectedLevel to an index.
	 */
	ItemData serverInfo = null;
	/**
	 * Set by setCancelListener and run by ForgeConfirmListener when the selected entry's value is
	 * not positive.
	 */
	Action confirmListener = null;
	private final Action forgeListener = new ForgeConfirmListener(this);
	private final Action resetListener = new ForgeSlotResetListener(this);
	private final Action selectListener = new ForgeItemSelectListener(this);

	/**
	 * Adds, in order, the title, the bottom bar holding confirm, refresh and status, the icon
	 * legend strip, and the scrolling list of rows.
	 */
	public ForgePanel4() {
		setAlignment(HAlign.Center, VAlign.Center);
		setSize(700, 420);
		setMarginAll(5);
		setBackground(FlowLayouts.columnTopToBottom);
		setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
		titleText = new LabelView("", Color.WHITE, 24);
		titleText.setBold(true);
		titleText.setBorderColor(0xffac4a02);
		titleText.setAlignment(HAlign.Left, VAlign.Top);
		addChild2(titleText);
		Pane bottomPane = new Pane();
		bottomPane.setFullWidth(true);
		bottomPane.setHeight(50);
		bottomPane.setAlignment(HAlign.Center, VAlign.Bottom);
		bottomPane.setBackground(FlowLayouts.rowCentered);
		confirmButton = new ThemeButton(
				GameEngine.getInstance().getString2(R.string.wxol_server_1_text), Color.WHITE,
				20);
		confirmButton.setMarginXY(15, 4);
		confirmButton.setPaddingXY(6, 0);
		confirmButton.setAlignment(HAlign.Right, VAlign.Center);
		bottomPane.addChild2(confirmButton);
		refreshButton = new ThemeButton(
				GameEngine.getInstance().getString2(R.string.wxol_server_2_text), Color.WHITE,
				20);
		refreshButton.setMarginXY(15, 4);
		refreshButton.setPaddingXY(6, 0);
		refreshButton.setAlignment(HAlign.Right, VAlign.Center);
		// The refresh button re-runs forge() with the player's score as the id, through
		// ForgeSlotResetListener.
		refreshButton.setScrollAction(resetListener);
		bottomPane.addChild2(refreshButton);
		statusText = new LabelView("", Color.WHITE, 24);
		statusText.setBold(true);
		statusText.setPaddingXY(6, 0);
		statusText.setBorderColor(0xff0079d7);
		statusText.setAlignment(HAlign.Right, VAlign.Center);
		bottomPane.addChild2(statusText);
		addChild2((Widget) bottomPane);
		Widget labels = new ServerLabels();
		labels.setHeight(32);
		labels.setAlignment(HAlign.Left, VAlign.Bottom);
		labels.setPaddingXY(15, 0);
		addChild2(labels);
		itemList = new ScrollPanel();
		itemList.setWidth(675);
		itemList.setFillHeight(true);
		itemList.setAlignment(HAlign.Center, VAlign.Top);
		itemList.setBackground(FlowLayouts.flowWrapRows);
		// The rows take the focus here: ForgeItemSelectListener reads the focused one.
		itemList.setContainerEnabled(true);
		addChild2((Widget) itemList);
		// Event 4106 goes to ForgeConfirmListener; forge() registers this same number with
		// EffectBar.
		bindEventAction((short) 4106, forgeListener);
	}

	/**
	 * Sends the request for selectedLevel. It needs serverInfo from updateServerInfo, because the
	 * entry's text is looked up by id; that text goes through GameEngine.send before the 4105
	 * packet, and sForgeCallback runs last.
	 */
	final void forge() {
		// Zero or below means no usable choice, e.g. the initial 0 before any row is picked, so
		// only a dialog is shown.
		if (selectedLevel <= 0) {
			Dialogs.show(GameEngine.getInstance().getString2(
					R.string.wxol_server_5_text));
		} else {
			int index = serverInfo.indexOfId(selectedLevel);
			EffectBar.addEffect((short) 4105, (short) 4106);
			String s = serverInfo.getTexts()[index];
			GameEngine.getInstance().send(s);
			Packet packet = Packet.createWithOpcode((short) 4105);
			PlayerProfile playerdata = new PlayerProfile();
			playerdata.setLevel(PlayerProfile.getInstance().getLevel());
			playerdata.setIcon(PlayerProfile.getInstance().getIcon());
			// The chosen id travels as the rank next to the player's own level and icon; flags 16,
			// 32 and 128 are added to the fresh profile.
			playerdata.setRank(selectedLevel);
			playerdata.addFlags(16);
			playerdata.addFlags(32);
			playerdata.addFlags(128);
			// The packet size comes from the player's level, as in ForgeConfirmListener.
			packet.setSize(playerdata.getLevel());
			packet.writeBody(playerdata);
			GameEngine.getInstance().getSession().sendPacket(packet);
			if (ForgePanel4.sForgeCallback != null)
				ForgePanel4.sForgeCallback.run(null);
		}
	}

	/**
	 * Sets the confirm button's action; this is separate from confirmListener, which
	 * setCancelListener sets.
	 */
	public void setConfirmListener(Action action) {
		confirmButton.setScrollAction(action);
	}

	/**
	 * Rebuilds the rows only when a different ItemData object arrives, so passing the same object
	 * again changes nothing. Rows are reused across calls: the list grows to the entry count but
	 * never shrinks, and surplus rows are hidden.
	 */
	public void updateServerInfo(ItemData itemdata) {
		boolean defaultVisible = false;
		if (serverInfo != itemdata) {
			serverInfo = itemdata;
			String[] names = itemdata.getNames();
			int[] ids = itemdata.getIds();
			byte levels[] = itemdata.getLevels();
			byte flags[] = itemdata.getFlags();
			short values[] = itemdata.getValues();
			int count = names.length;
			// Add rows until there is one for every server
			while (itemList.getChildren().size() < count) {
				ServerRow serverrow = new ServerRow();
				serverrow.setFocusable(true);
				itemList.addChild3(serverrow);
				// Each new row gets the one shared select listener, so choosing any row goes
				// through ForgeItemSelectListener.
				serverrow.setScrollAction(selectListener);
			}

			// Walks every row, including hidden ones left from a longer earlier list; e.g. 6 rows
			// and 4 entries hide rows 4 and 5.
			for (int index = 0; index < itemList.getChildren().size(); index++) {
				ServerRow serverrow = (ServerRow) itemList.getChild(index);
				if (index >= count) {
					serverrow.setVisible(false);
					continue;
				}
				serverrow.setVisible(true);
				serverrow.name = names[index];
				// The row's level holds the entry id, and its flags hold the entry's levels byte,
				// which drawDecorations splits into nibbles.
				serverrow.level = ids[index];
				serverrow.flags = levels[index];
				// Detail reads as the name for the flags byte, then the value, then a suffix
				// string, e.g. name + 3 + suffix; a value of 0 or less leaves it blank.
				if (values[index] > 0) {
					StringBuilder stringbuilder = new StringBuilder(
							ItemData2.nameOf(flags[index])).append(values[index]);
					stringbuilder.append(GameEngine.getInstance().getString2(
							R.string.wxol_forge_12_text));
					serverrow.detail = stringbuilder.toString();
				} else {
					serverrow.detail = "";
				}
			}

			if (itemdata.getTitle() != null)
				titleText.setText(itemdata.getTitle());
			// The status line names the entry whose id equals the player's score.
			String s = itemdata.nameForId(PlayerProfile.getInstance().getScore());
			statusText.setText((new StringBuilder(GameEngine.getInstance()
					.getString2(R.string.wxol_server_3_text))).append(s).toString());
			// The refresh button shows whenever that name differs from the wxol_server_4 string
			// and is hidden when it matches.
			boolean refreshVisible = defaultVisible;
			if (!s.equals(GameEngine.getInstance().getString2(
					R.string.wxol_server_4_text)))
				refreshVisible = true;
			refreshButton.setVisible(refreshVisible);
		}
	}

	public void loadResources() {
		ServerRow.loadBitmaps();
	}

	public void setCancelListener(Action action) {
		confirmListener = action;
	}

	/**
	 * Frees the shared row images; rows and the legend then skip their bitmaps until loadResources
	 * runs again.
	 */
	public void updateHandlerFlags() {
		ServerRow.updateHandlerFlags();
	}

	public int getSelectedLevel() {
		return selectedLevel;
	}

	/**
	 * Fills an empty name lazily by finding the serverInfo entry whose id equals selectedLevel; if
	 * no entry matches, the name stays empty.
	 */
	public String getSelectedName() {
		// The == test matches the interned literal that the field initializer and
		// ForgeSlotResetListener assign.
		if (selectedName == "" && serverInfo != null) {
			int ids[] = serverInfo.getIds();
			for (int j = 0; j < ids.length; j++)
				if (ids[j] == selectedLevel) {
					selectedName = serverInfo.getNames()[j];
					break;
				}

		}
		return selectedName;
	}


	/**
	 * One 330 by 65 list entry; its name, id, flags byte and detail string are set by
	 * updateServerInfo and drawn by drawDecorations.
	 */
	static class ServerRow extends Widget {

		String name;
		int level;
		byte flags;
		String detail;
		/**
		 * These bitmaps are shared by every row and by ServerLabels; they are null before
		 * loadBitmaps and after updateHandlerFlags.
		 */
		static Bitmap activeBackground;
		static Bitmap inactiveBackground;
		static Bitmap marker;
		static Bitmap levelIcons[];

		ServerRow() {
			setSize(330, 65);
			setPaddingAll(3);
		}

		/**
		 * Each group loads only while still null, so repeated calls reuse the images; the two
		 * backgrounds are tracked through activeBackground alone.
		 */
		static void loadBitmaps() {
			if (marker == null)
				marker = ImageCache.getUiImage(497);
			if (levelIcons == null) {
				// Four icons, indexed by the low nibble of a row's flags and by the legend's label
				// index.
				levelIcons = new Bitmap[4];
				levelIcons[0] = ImageCache.getUiImage(500);
				levelIcons[1] = ImageCache.getUiImage(498);
				levelIcons[2] = ImageCache.getUiImage(499);
				levelIcons[3] = ImageCache.getUiImage(501);
			}
			if (activeBackground == null) {
				activeBackground = ImageCache.getUiImage(495);
				inactiveBackground = ImageCache.getUiImage(496);
			}
		}

		// Releases the row images loaded by loadBitmaps
		static void updateHandlerFlags() {
			ImageCache.freeUiImage(495);
			ImageCache.freeUiImage(496);
			ImageCache.freeUiImage(497);
			ImageCache.freeUiImage(498);
			ImageCache.freeUiImage(499);
			ImageCache.freeUiImage(500);
			ImageCache.freeUiImage(501);
			// Nulling the fields makes the draw code skip the images and lets loadBitmaps load
			// them again.
			levelIcons = null;
			activeBackground = null;
			marker = null;
			inactiveBackground = null;
		}

		@Override
		protected void drawDecorations(Canvas g) {
			Rect rect = getClipBounds();
			// A focused row draws the active background stretched over its bounds; any other row
			// draws the inactive one.
			if (isFocused()) {
				if (activeBackground != null)
					g.drawBitmap(activeBackground, null, rect, null);
			} else if (inactiveBackground != null)
				g.drawBitmap(inactiveBackground, null, rect, null);
			// High nibble of flags: marker shown when zero; low nibble: level icon index
			if (marker != null && flags >> 4 == 0)
				g.drawBitmap(marker, rect.left, rect.top, null);
			// The low nibble must stay within 0 to 3, the array's four slots; e.g. flags 0x12
			// hides the marker (high nibble 1) and draws levelIcons[2].
			if (levelIcons != null) {
				Bitmap bitmap = levelIcons[flags & 0xf];
				// The icon sits 10 pixels in from the right edge and is centered vertically: the
				// subtraction binds before >> 1, so a 65-pixel rect and a 40-pixel icon give an
				// offset of 12.
				if (bitmap != null)
					g.drawBitmap(
							bitmap,
							rect.right - bitmap.getWidth() - 10,
							rect.top + (rect.height() - bitmap.getHeight() >> 1),
							null);
			}
			int centerX = rect.centerX();
			int centerY = rect.centerY();
			// The name is right-aligned to end 5 pixels left of center, and the detail is
			// left-aligned to start 10 pixels right of it, so the two sit on either side of the
			// middle.
			TextPainter.drawOutlinedText(g, name, centerX - 5, centerY, HAlign.Right,
					VAlign.Center, 0xff000000, -1, 24);
			TextPainter.drawOutlinedText(g, detail, centerX + 10, centerY, HAlign.Left,
					VAlign.Center, 0xff000000, -30208, 20);
		}
	}

	/**
	 * A legend strip that draws each level icon followed by its serverLabels text, left to right;
	 * it draws nothing until levelIcons is loaded.
	 */
	private static class ServerLabels extends Widget {

		@Override
		protected void drawDecorations(Canvas g) {
			Rect rect = getClipBounds();
			int centerY = rect.centerY();
			int left = rect.left;
			if (ServerRow.levelIcons != null) {
				Paint paint = new Paint(1);
				paint.setColor(-1);
				paint.setTextSize(24F);
				android.graphics.Paint.FontMetricsInt fontmetricsint = paint.getFontMetricsInt();
				// Moves the baseline so the text is centered on centerY: with top -28 and bottom
				// 7, (35 >> 1) - 7 gives 10.
				int baselineOffset = (fontmetricsint.bottom - fontmetricsint.top >> 1)
						- fontmetricsint.bottom;
				for (int index = 0; index < serverLabels.length; index++) {
					Bitmap bitmap = ServerRow.levelIcons[index];
					if (bitmap != null) {
						g.drawBitmap(bitmap, left, centerY - (bitmap.getHeight() >> 1), null);
						// Each pair moves left forward by the icon width plus 5, then by the text
						// width plus 10, so entries do not overlap.
						left += bitmap.getWidth() + 5;
						g.drawText(serverLabels[index], left, centerY + baselineOffset, paint);
						left = (int) (left + (paint.measureText(serverLabels[index]) + 10F));
					}
				}

			}
		}
	}

}
