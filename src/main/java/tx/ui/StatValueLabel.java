/*
 * Layout item drawing a title, a value and a bonus on one bottom-aligned line. Each x comes from
 * the widths returned by the previous draws. A bonus of 0 or more gets a plus sign and, when full
 * is set, is followed by the full text. A negative bonus is drawn as is.
 */
package tx.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class StatValueLabel extends LayoutItem {
	private boolean full;
	private TextLabel3 titleLabel;
	private int titleWidth;

	public StatValueLabel(final String title) {
		titleLabel = new TextLabel3(title, 0xffffffff, 16);
		// Height and title width are fixed from the title label at construction.
		height = titleLabel.getHeight3();
		titleWidth = titleLabel.getWidth3();
	}

	public void setBonusColor(int bonusColor) {
		this.bonusColor = bonusColor;
	}

	private int bonusColor = 0xff00ff00;

	@Override
	public void draw(final Canvas canvas, final Widget context) {
		titleLabel.draw(canvas, context);
		final Rect bounds = context.getContentBounds();
		// The value starts 3 pixels after the title width measured in the constructor.
		final int extent = TextPainter.drawTextAligned(canvas, value + "", bounds.left + titleWidth + 3, bounds.bottom,
				HAlign.Left, VAlign.Bottom, 0xffffffff, 16);
		// Bonus 5 draws "+5", with the full text 4 pixels after it when set; bonus -1 draws "-1"
		// and never the full text.
		if (bonus > -1) {
			final int bonusWidth = TextPainter.drawTextAligned(canvas, "+" + bonus, bounds.left + titleWidth + 3 + extent
					+ 2, bounds.bottom, HAlign.Left, VAlign.Bottom, bonusColor, 16);
			if (full) {
				TextPainter.drawTextAligned(canvas, GameEngine.getInstance().getString2(R.string.wxol_full),
						bounds.left + titleWidth + 3 + extent + 4 + bonusWidth, bounds.bottom, HAlign.Left, VAlign.Bottom,
						0xffffff00, 16);
			}
		} else {
			TextPainter.drawTextAligned(canvas, bonus + "", bounds.left + titleWidth + 3 + extent + 2, bounds.bottom,
					HAlign.Left, VAlign.Bottom, bonusColor, 16);
		}
	}

	private short value;
	private short bonus;

	public void setValue(final short value) {
		this.value = value;
	}

	public void setFull(final boolean value) {
		full = value;
	}

	public void setBonus(final short value) {
		bonus = value;
	}
}
