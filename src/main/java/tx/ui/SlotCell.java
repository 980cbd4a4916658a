/*
 * Builds a 54 by 54 slot cell holding a hidden badge label that setLabel shows or hides and fills.
 * The cell's backdrop, actions and visibility are set by the panel that creates it.
 */
package tx.ui;

import com.game.app.R;

public class SlotCell extends Pane {
	private LabelView label;

	public static SlotCell create(short identId) {
		SlotCell cell = new SlotCell();
		cell.setSize(54, 54);
		cell.label = new LabelView(" ", -256, 18);
		cell.label.setSize(36, 27);
		// The negative padding moves the badge up and to the left of the cell's corner.
		cell.label.setPadding(-6, -5, 0, 0);
		cell.label.setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		cell.label.setHorizontalAlign2(HAlign.Center);
		cell.label.setVerticalAlign2(VAlign.Center);
		cell.addChild2(cell.label);
		cell.label.setVisible(false);
		return cell;
	}

	public void setLabel(boolean visible, String text) {
		this.label.setVisible(visible);
		this.label.setText(text);
	}
}
