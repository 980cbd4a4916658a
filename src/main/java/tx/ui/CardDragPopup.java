/*
 * Single shared popup that shows a dragged widget's foreground under the finger. show records the
 * source widget and card id and centres the popup on the touch point. MoveListener keeps it
 * centred while dragging, and DropListener hands the source and card id to the stage on release,
 * then detaches the popup.
 */
package tx.ui;

public final class CardDragPopup extends Attachable {
	private static CardDragPopup instance = null;
	Widget anchor = null;
	short cardId;
	
	public static CardDragPopup getInstance() {
		if (instance == null) {
			instance = new CardDragPopup();
		}
		return instance;
	}
	
	private final Action dropListener = new DropListener(this);
	private final Action moveListener = new MoveListener(this);

	private CardDragPopup() {
		setPriority(EffectLayer.Priority.top);
		prioritizeTop(true);
		setWrapSize(true);
		setHoverAction(dropListener);
		setDragAction(moveListener);
		setWheelAction(attachListener);
		setTouchAction(attachListener);
	}
	
	/**
	 * Halving with >> 1 centres the foreground on the point, e.g. a 64-wide card at x = 100 gets
	 * its left edge at 68.
	 */
	public void centerAt(int x, int y) {
		setPosition(x - (getForeground().getWidth3() >> 1), 
				y - (getForeground().getHeight3() >> 1));
	}
	
	public void show(Widget sender, short cardId, int x, int y) {
		assert sender != null;
		anchor = sender;
		// The foreground must be set before centerAt, because centering reads its width and
		// height.
		setForeground(sender.getForeground());
		this.cardId = cardId;
		centerAt(x, y);
		Stage.getInstance().setActiveView(this);
		this.attach();
	}
}
