/*
 * A pane sized 80% by 40% of its parent that shows a mission status label and a hidden overlay
 * image. Callers show or hide the overlay with setOverlayVisible.
 */
package tx.ui;

public class ItemButton extends Pane {

	PayRewardConfig target;
	
	private Widget overlay;

	public ItemButton(PayRewardConfig target,Action clickListener) {
		
		this.target = target;
		
		this.setSizePercent(80, 40);
		
		this.setHorizontalAlign(HAlign.Right);
		
		new RichTextLabel(TaskTexts.describeStatus(target));
		
		RichTextLabel label = new RichTextLabel(TaskTexts.describeStatus(target));
		label.setWidthPercent(100);
		
		label.setWrapHeight(true);
		label.setFontSize(-1);
		label.setMaxLength(16);
		
		label.setBackdrop(new SolidBackground(0, -1869047656));
		label.setFocusable(true);
		
		// Touch input goes to the caller's clickListener, while the action listener handles the
		// mission action for target.
		label.setTouchAction(clickListener);
		label.setActionListener(new MissionActionListener(label,target,true,false));
		
		this.addChild2(label);

		this.overlay = new Widget();
		this.overlay.setAutoSize(true);
		this.overlay.setForeground(new AlignedImage(217, 0));
		this.overlay.setAlign(HAlign.Left, VAlign.Top);
		// The negative left margin places the overlay 45 pixels beyond the pane's left edge.
		this.overlay.setMargins(-45, 6, 0, 0);
		this.addChild2(this.overlay);
		
		this.overlay.setVisible(false);
		
	}

	public void setOverlayVisible(boolean newState) {
		this.overlay.setVisible(newState);
	}

}
