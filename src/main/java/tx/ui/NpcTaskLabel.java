/*
 * Layout item drawing a task on one bottom-aligned line near the content's bottom-left. It draws a
 * bracketed type text, then the name, then a parenthesized status text. Each part starts after the
 * width returned for the previous part.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class NpcTaskLabel extends LayoutItem {
	/**
	 * Indexed by getSubKind(), while typeTexts is indexed by getKind(), so both values must stay
	 * within range.
	 */
	public static final String[] statusTexts = {GameEngine.getInstance().getString2(R.string.wxol_npc_tesk_1_text),GameEngine.getInstance().getString2(R.string.wxol_npc_tesk_2_text),GameEngine.getInstance().getString2(R.string.wxol_npc_tesk_3_text),GameEngine.getInstance().getString2(R.string.wxol_npc_tesk_4_text) };

	public static final String[] typeTexts = {GameEngine.getInstance().getString2(R.string.wxol_npc_tesk_5_text),GameEngine.getInstance().getString2(R.string.wxol_npc_tesk_6_text),GameEngine.getInstance().getString2(R.string.wxol_npc_tesk_7_text) };

	public NpcTaskLabel(final PayRewardConfig task) {
		this.task = task;
	}

	private PayRewardConfig task;

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		final Rect bounds = context.getContentBounds();
		final int x = bounds.left + 5;
		final int y = bounds.bottom - 6;

		int color = 0xffffff00;
		// Sub-kind 2 gives all three parts one shared color; otherwise the status part uses a
		// different color from the first two.
		if (task.getSubKind() == 2) {
			color = 0xff00ff00;
		}

		int extent = TextPainter.drawTextAligned(canvas, "[" + typeTexts[task.getKind()] + "]", x, y, HAlign.Left, VAlign.Bottom,
				color, 20);
		// The returned value is used as a width: left 10 gives x 15, and a type width of 40 puts
		// the name at 58.
		extent += x + 3;

		int textWidth = TextPainter.drawTextAligned(canvas, task.getName(), extent, y, HAlign.Left, VAlign.Bottom, color,
				20);

		color = 0xffffffff;
		if (task.getSubKind() == 2) {
			color = 0xff00ff00;
		}
		// The status starts 3 pixels after the end of the name.
		TextPainter.drawTextAligned(canvas, "(" + statusTexts[task.getSubKind()] + ")", extent + textWidth + 3, y,
				HAlign.Left, VAlign.Bottom, color, 20);
	}
}
