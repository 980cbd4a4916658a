/*
 * Popup picker of 30 animated emotes. EmoteTipHandler shows the shared grid beside its anchor
 * widget, and the cells are built once, on first show. Tapping a cell appends that emote's markup
 * to ChatPanel's input and hides the popup. Each cell draws its icon centered, animating from the
 * moment it is first drawn.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.R;

public class ChatEmoteGrid extends Container {
	private static final ChatEmoteGrid INSTANCE = new ChatEmoteGrid();
	private GridLayout grid = null;

	private ChatEmoteGrid() {
		this.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
		setSize(300, 250);
		setMarginAll(5);

		setLayoutListener(LayoutHelper.DEFAULT_LISTENER);
	}

	public void showAt(int x, int y) {
		buildGrid();
		TipPopup.getInstance().showAnchored(this, x, y, HAlign.Right, VAlign.Bottom);
	}

	public void buildGrid() {
		// Built only once; later shows reuse the same cells.
		if (grid != null)
			return;

		// 5 × 6 gives the 30 cells filled below; ids 0 to 29 index ItemRegistry.items and are also
		// the ids appended as emotes.
		grid = new GridLayout(5, 6);
		grid.setFullSize(true);
		grid.setContainerEnabled(true);

		for (int id = 0; id < 30; (id)++) {
			EmoteCell cell = new EmoteCell((byte) id);
			grid.addCell(cell);
			cell.setScrollAction(new EmoteClickHandler((byte) id));
		}

		this.addChild(grid);
	}

	private static class EmoteCell extends Widget {
		GifImage icon = null;
		long startTime = 0;

		EmoteCell(byte id) {
			icon = ItemRegistry.items[id];
			setEnabled(true);
		}

		@Override
		protected void drawDecorations(Canvas canvas) {
			if (this.isFocused()) {
				final Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				// 0x66ffffff is a translucent white laid over the cell while it has focus.
				paint.setColor(0x66ffffff);
				canvas.drawRect(this.getBounds(), paint);
			}

			// Animation time is measured from the first draw.
			long now = System.currentTimeMillis();
			long dt;
			// On the first draw, startTime is set to now inside the expression, and because Java
			// evaluates left to right the difference is 0.
			if (startTime == 0)
				dt = (startTime = now) - startTime;
			else
				dt = now - startTime;

			Rect rc = this.getContentBounds();
			// Centers the icon: content 10..110 with a 40-pixel icon gives (10 + 110 − 40) >> 1 =
			// 40.
			int x = (rc.left + rc.right - icon.getWidth()) >> 1;
			int y = (rc.top + rc.bottom - icon.getHeight()) >> 1;
			icon.draw(canvas, x, y, dt);
		}
	}

	private static class EmoteClickHandler implements Action {
		byte emoteIndex;

		EmoteClickHandler(byte id) {
			emoteIndex = id;
		}

		public void run(Event event) {
			ChatPanel.INSTANCE.appendEmote(emoteIndex);
			TipPopup.getInstance().hide();
		}
	}

	public static class EmoteTipHandler implements Action {
		private Widget anchor = null;

		public EmoteTipHandler(Widget anchor) {
			super();
			this.anchor = anchor;
		}

		public void run(Event event) {
			Rect rc = anchor.getBounds();
			// The grid opens at the anchor's top-right corner with the right and bottom alignment
			// passed to showAnchored.
			INSTANCE.showAt(rc.right, rc.top);
		}
	}
}
