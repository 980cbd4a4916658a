/*
 * Sends a fate swap request (opcode 8292) built by swapFates from the selected hunt's price and
 * each card's size and level. A single static flag shared by all handlers blocks further drops
 * once a request is sent, until setEnabled(true) is called. run ignores drops onto the card's own
 * slot and refuses a target of kind 1.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

/**
 * Drop handler on a fate slot. It sends a swap request, asking for confirmation first when both
 * the dragged card and the target hold a style.
 */
public class FateSwapHandler extends BaseAction {
	/**
	 * Static, so one sent swap disables drops on every handler at the same time.
	 */
	private static boolean enabled = true;
	
	FateSwapHandler(Widget anchor) {
		super(anchor);
	}
	
	final void swapFates(FateCardView src, FateCardView dest) {
		// The flag is cleared before the packet is built, so later drops are refused until
		// setEnabled(true) is called.
		setEnabled(false);
		ItemData5 sourceFate = src.fate;
		ItemData5 targetFate = dest.fate;
		LineData cc = new LineData();
		// Each field is followed by its own flag (4, 2, 1, 8, 16), so every swap body carries all
		// five fields.
		cc.setSpan(FatePanel.INSTANCE.getSelectedHunt().getPrice());
		cc.addFlags(4);
		cc.setTopOffset(sourceFate.getSize());
		cc.addFlags(2);
		cc.setLeftOffset(src.level);
		cc.addFlags(1);
		cc.setLineWidth(targetFate.getSize());
		cc.addFlags(8);
		cc.setLineStyle(dest.level);
		cc.addFlags(16);
		Packet packet = Packet.createWithOpcode((short) 8292);
		packet.writeBody(cc);
		GameEngine.getInstance().getSession().send(packet);
	}
	
	public static void setEnabled(boolean enabled) {
		FateSwapHandler.enabled = enabled;
	}
	
	@Override
	public void run(Event event) {
		assert event instanceof ViewPacket;
		if (enabled) {
			Widget view = ((ViewPacket) event).view;
			// Dropping a card back onto its own slot leaves the event unhandled.
			if (view != this.target) {
				FateCardView draggedCard = (FateCardView) view.getForeground();
				FateCardView targetCard = (FateCardView) this.target.getForeground();
				ItemData5 draggedFate = draggedCard.fate;
				ItemData5 targetFate = targetCard.fate;
				// A target of kind 1 only shows a toast, and the event is not marked done.
				if (targetFate.getKind() == 1) {
					GameEngine.showToast(GameEngine.getInstance().getString2(R.string.wxol_deploy_21_text));
				} else {
					// A target or dragged card without a style swaps at once, with no confirmation.
					if (targetFate.getStyle() == null || draggedFate.getStyle() == null) {
						swapFates(draggedCard, targetCard);
					} else {
						StyleData sacrifice = draggedFate.getStyle();
						StyleData gain = targetFate.getStyle();
						String message = "";
						// The dragged card counts as the stronger one when its opacity is higher,
						// or when it is equal and its shadow level is at least the target's.
						// Example: opacities 3 and 2 pick this branch.
						if (sacrifice.getOpacity() > gain.getOpacity() || 
								(sacrifice.getOpacity() == gain.getOpacity() && 
								sacrifice.getShadow().getLevel() >= gain.getShadow().getLevel())) {
							// The value shown is worked out from the weaker style:
							// Schedule.intervals at its opacity plus its shadow period.
							int value = Schedule.intervals[gain.getOpacity()] +
									gain.getShadow().getPeriod();
							message = new StringBuilder(String.valueOf(sacrifice.getLabel())).append(GameEngine.getInstance().getString2(R.string.wxol_fate_1_text)).append(gain.getLabel())
									.append(GameEngine.getInstance().getString2(R.string.wxol_get)).append(value).append(GameEngine.getInstance().getString2(R.string.wxol_fate_2_text)).toString();
						} else {
							int value = Schedule.intervals[sacrifice.getOpacity()] +
									sacrifice.getShadow().getPeriod();
							message = new StringBuilder(String.valueOf(gain.getLabel())).append(GameEngine.getInstance().getString2(R.string.wxol_fate_1_text)).append(sacrifice.getLabel())
									.append(GameEngine.getInstance().getString2(R.string.wxol_get)).append(value).append(GameEngine.getInstance().getString2(R.string.wxol_fate_2_text)).toString();
						}
						Dialogs.showConfirm(message, new FateConfirmListener(this, draggedCard, targetCard), null);
					}
					// Reached on both the immediate-swap and the confirm-dialog paths, but not in
					// the kind 1 case.
					event.markDone();
				}
			}
		}
	}
}
