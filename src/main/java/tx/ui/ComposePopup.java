/*
 * A single shared popup that shows one item's style text and, in detail mode, a row of buttons.
 * ComposeOpenAction hands it a slot widget. showAt reads the item from that slot, and showFor
 * fills the title and sizes the popup. TipPopup then places the popup next to the widget, or
 * detaches it when the item has no style. The button actions read the shared fields current and
 * selectedTarget, so showFor has to run before any button is pressed.
 */
package tx.ui;

import android.graphics.Paint;
import android.graphics.Rect;

import com.game.app.GameEngine;
import com.game.app.R;

public class ComposePopup extends Container {
	
	private static ComposePopup instance = null;
	ItemData5 current = null;
	private Pane contentPanel = null;
	private RichTextLabel titleLabel = null;
	private ThemeButton useButton = null;
	private ThemeButton composeButton = null;
	private ThemeButton lockButton = null;
	private ThemeButton closeButton = null;
	private StyleData recipe = null;
	ItemData5 selectedTarget;
	
	private final Action useAction = new ShowDetailAction(this);
	
	private final Action flagAction = new FlagAction(this);
	
	private final Action lockAction = new LockAction(this);
	
	private final Action composeAction = new ComposeSubmitAction(this);


	private ComposePopup() {
		this.setBackdrop(ConditionalDrawable.create(R.drawable.theme_tip));
		this.setMarginAll(5);
		this.setLayout(FlowLayouts.columnTopToBottom);
		// Width comes from a measured glyph width rather than a constant, so it follows the font.
		this.setWidth(updateHandlerFlags());
		
		titleLabel = new RichTextLabel("", -1, 18);
		titleLabel.setWidth(190);
		titleLabel.setWrapHeight(true);
		this.addChild(titleLabel);
		
		contentPanel = new Pane(FlowLayouts.flowWrapRows);
		contentPanel.setHeight(40);
		contentPanel.setFullWidth(true);
		
		useButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_forge_24_text));		
		useButton.setPaddingXY(2, 5);
		// Despite its name, this button opens the forge through FlagAction.
		useButton.setScrollAction(flagAction);
		contentPanel.addChild2(useButton);
		
		lockButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_role_role_27_text));		
		this.lockButton.setScrollAction(lockAction);
		lockButton.setPaddingXY(2, 5);
		contentPanel.addChild2(lockButton);
		
		composeButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_role_role_28_text));		
		composeButton.setPaddingXY(2, 5);
		composeButton.setScrollAction(composeAction);
		contentPanel.addChild2(composeButton);
		
		// No action is attached here; showFor gives this button useAction only when a matching
		// item exists.
		closeButton = new ThemeButton(GameEngine.getInstance().getString2(R.string.wxol_compose));		
		closeButton.setPaddingXY(2, 5);
		contentPanel.addChild2(closeButton);
		
		this.addChild(contentPanel);
	}
	
	/**
	 * Builds the one shared popup on the first call and returns that same object after that.
	 */
	public static ComposePopup getInstance() {
		if(instance==null) {
			instance = new ComposePopup();
		}
		return instance;
	}
	
	/**
	 * Measures one sample glyph at text size 18 and rounds it by adding 0.5 before the int cast.
	 * The result times 8, plus 84, is the width. For example, a glyph 17.6 px wide gives 18, and
	 * 18 * 8 + 84 = 228.
	 */
	private int updateHandlerFlags() {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(18);
		int v = (int)(p.measureText("\u5b57")+0.5);
		int width = v * 8 + 56 + 24 + 4;
		return width;
	}
	
	/**
	 * The widget's foreground must be an ItemSlot2, or the cast throws. After showFor runs, an
	 * item with no style makes the tip popup detach; otherwise the popup is shown near the centre
	 * of the widget's content bounds.
	 */
	void showAt(Widget widget, boolean detail) {
		ItemSlot2 slot = (ItemSlot2)widget.getForeground();
		ItemData5 item = slot.getItem();
		showFor(item, detail);
		if(this.current.getStyle()==null) {
			TipPopup.getInstance().detach2();
		} else {
			Rect r = widget.getContentBounds();
			int centerX = r.centerX();
			int centerY = r.centerY();
			TipPopup.getInstance().showNearScreen(this, centerX, centerY);
		}
	}
	
	/**
	 * Stores tem as current first, so the actions see the latest item even when its style is null.
	 * In that case the title, buttons and height keep their previous state.
	 */
	void showFor(ItemData5 tem, boolean detail) {
		this.current = tem;
		
		StyleData style = tem.getStyle();
		if(style != null) {
			assert(style.getColor()==2);
			titleLabel.setRichText(ItemTooltip.describeItem(style));
			// Detail mode shows the button row and sets the height to the title height plus 50 px;
			// plain mode hides the row and adds only 10 px.
			if(detail==true) {
				// The button is hidden and its action cleared first, so nothing is left over from
				// the previous item. It is re-armed only when PlayerState finds a matching item,
				// which is kept in selectedTarget for ShowDetailAction.
				closeButton.setVisible(false);
				closeButton.setScrollAction(null);
				if(style != null) {
					selectedTarget = PlayerState.INSTANCE.findMatchingItem(style);
					if(selectedTarget!=null) {
						closeButton.setVisible(true);
						closeButton.setScrollAction(useAction);
					}
				}
				contentPanel.setVisible(true);
				this.setHeight(titleLabel.getHeight2() + 50);
			} else {
				contentPanel.setVisible(false);
				this.setHeight(titleLabel.getHeight2() + 10);
			}
		}
		
	}
	
	
	/**
	 * Opens the shared popup for its target widget; the constructor flag becomes showAt's detail
	 * switch.
	 */
	public static class ComposeOpenAction extends BaseAction {
		
		private boolean animate;
		public ComposeOpenAction(Widget target, boolean animate) {
			super(target);
			this.animate = animate;
		}

		@Override
		public void run(Event e) {
			ComposePopup.getInstance().showAt(target, animate);
		}
	}
	

}
