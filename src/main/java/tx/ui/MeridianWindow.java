/*
 * Shows a fixed-size window of meridian cells with a title and an optional animated icon. The
 * static hidden flag is shared by the window, every cell and CellTipHandler. While it is set,
 * cells draw nothing and tooltips are suppressed, and each window draw advances the icon until its
 * animation ends and clears the flag. init loads the shared bitmaps and the icon once and must run
 * before setHidden, because setHidden resets the icon. updateHandlerFlags releases the icon, so
 * init is needed again before the next setHidden.
 */
package tx.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

class MeridianWindow extends Container {
	static boolean hidden;
	private static Bitmap bitmapNormal;
	private static Bitmap bitmapHighlight;
	private static Bitmap bitmapDisabled;
	private FrameCursor icon;
	private MeridianCell[] cells;
	LabelView title;

	MeridianWindow() {
		icon = null;
		cells = null;
		setLayoutListener(LayoutHelper.DEFAULT_LISTENER);
		setSize(361, 359);
		int[][] offsets = {};
		cells = new MeridianCell[offsets.length];

		for (int i = 0; i < cells.length; ++i) {
			cells[i] = new MeridianCell();
			cells[i].offsetBounds(offsets[i][0], offsets[i][1]);
			addChild(cells[i]);
		}

		title = new LabelView("", -16606812, 18);
		title.setAlignment(HAlign.Center, VAlign.Top);
		addChild(title);
		// The refresh handler is bound to encoded id 4102 and rewrites the title on that event.
		bindAction(IconRef.encodeId((short) 4102), new MeridianRefreshHandler(this));
	}

	/**
	 * Cells before activeCells get state 1, the cell at activeCells gets 2, and later cells get 0.
	 * For example, activeCells 2 gives 1, 1, 2, 0 and so on. When texts is not null, it must have
	 * at least one entry per cell.
	 */
	public void updateCells(byte activeCells, String[] texts) {
		for (int i = 0; i < cells.length; ++i) {
			cells[i].text = (texts != null) ? texts[i] : null;
			cells[i].state = (byte) ((i < activeCells) ? 1 : ((i == activeCells) ? 2 : 0));
		}
	}

	@Override
	protected void drawDecorations(Canvas canvas) {
		if (icon != null) {
			Rect bounds = getBounds();
			icon.draw(canvas, bounds.left, bounds.top, 0, 0, null);
			if (hidden) {
				icon.advance(0);
				// When the animation reaches its end, the window leaves the hidden state, which
				// also resets the icon to sequence 0.
				if (icon.isAtEnd()) {
					setHidden(false);
				}
			}
		}
	}

	public void setHidden(boolean value) {
		// The icon is reset only when the flag actually changes, using sequence 1 for hidden and 0
		// for shown.
		if (hidden != value) {
			hidden = value;
			icon.reset(value ? 1 : 0, 0, null);
		}
	}

	public void init() {
		if (bitmapNormal == null) {
			bitmapNormal = ImageCache.getUiImage(310);
		}
		if (bitmapHighlight == null) {
			bitmapHighlight = ImageCache.getUiImage(309);
		}
		if (bitmapDisabled == null) {
			bitmapDisabled = ImageCache.getUiImage(307);
		}
		if (icon == null) {
			icon = new FrameCursor(310);
		}
		setHidden(false);
		updateCells((byte) 0, (String[]) null);
		LineStyle item = PlayerState.INSTANCE.findInventoryItem((byte) 8);
		title.setText(
				new StringBuilder(String.valueOf(GameEngine.getInstance().getString2(R.string.wxol_meridians_1_text))).append(item.getThickness()).toString());
	}

	public void updateHandlerFlags() {
		icon.release();
		icon = null;
	}

	/**
	 * Draws one of the three shared bitmaps by state and opens a tooltip through CellTipHandler.
	 * The bitmaps come from MeridianWindow.init, so init must have run before a cell draws.
	 */
	static class MeridianCell extends Widget {
		String text = null;
		byte state = 0;

		MeridianCell() {
			setSize(49, 50);
			setScrollAction(new CellTipHandler(this));
		}

		@Override
		protected void drawDecorations(Canvas canvas) {
			if (!MeridianWindow.hidden) {
				Rect bounds = getContentBounds();
				Bitmap image = null;

				switch (state) {
				case 0: {
					image = bitmapNormal;
					break;
				}
				case 1: {
					image = bitmapHighlight;
					break;
				}
				case 2: {
					image = bitmapDisabled;
					break;
				}
				default: {
					assert false;
					break;
				}
				}

				canvas.drawBitmap(image, bounds.left, bounds.top, null);
			}
		}
	}
}
