/*
 * Runs a singleton sitting panel around a Frame seat set through setSeat. Packet 8302 reaches
 * SitUpdateListener, which decodes a Setting and passes it to applyUpdate; that writes the seat's
 * height as the shown experience value and hides the panel once the seat is hidden. The close
 * button hides the panel and calls standUp, which sends packet 8303 carrying the seat and forgets
 * it. While no seat is set, applyUpdate, standUp and the experience part of refreshExp do nothing.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

public class SitPanel extends Pane {
	public static SitPanel instance = new SitPanel();
	/**
	 * Null until setSeat; standUp sets it back to null, so a new seat must be supplied for each
	 * sitting.
	 */
	private Frame seat;
	private ActionListener clickListener = new SitUpdateListener(this);
	private LabelView expLabel;
	private CountdownView growBar;
	private LabelView powerLabel;

	private SitPanel() {
		// Packet 8302 is bound once at construction; updates that come while no seat is set are
		// dropped by applyUpdate.
		bindPacket(ReceivedPacket.encodeReceived((short) 8302),
				clickListener);
		setPercentSize(35, 30);
		setAlignment(HAlign.Right, VAlign.Bottom);
		setBackdrop(ConditionalDrawable.create(R.drawable.npcdialog_skin));
		setPadding(0, 0, 20, 70);
		TextLabel closeButton = new TextLabel();
		closeButton.setHorizontalAlign(HAlign.Right);
		closeButton.setSize(48, 48);
		closeButton.setPadding(0, -12, -12, 0);
		closeButton.setStyles(ConditionalDrawable.create(R.drawable.close_btn_normal),
				ConditionalDrawable.create(R.drawable.close_btn_press), null);
		closeButton.setScrollAction(new SitCloseListener(this));
		addChild2(closeButton);
		Pane contentPane = new Pane();
		contentPane.setPercentSize(92, 100);
		contentPane.setAlignment(HAlign.Center, VAlign.Center);
		contentPane.setLayout(FlowLayouts.rowCentered);
		addChild2(contentPane);
		Widget sitIcon = new Widget();
		sitIcon.setSize(54, 54);
		sitIcon.setBackdrop(ConditionalDrawable.create(R.drawable.menu_sitdown));
		sitIcon.setPadding(0, 5, 0, 0);
		contentPane.addChild2(sitIcon);
		Pane textColumn = new Pane();
		textColumn.setPercentSize(70, 100);
		textColumn.setPadding(5, 0, 0, 0);
		textColumn.setLayout(FlowLayouts.columnStretchLast);
		contentPane.addChild2(textColumn);
		LabelView titleLabel = new LabelView(GameEngine.getInstance().getString2(
				R.string.wxol_sitting_text), -256, 24);
		titleLabel.setBold(true);
		titleLabel.setBorderColor(-16777216);
		titleLabel.setPadding(0, -8, 0, 0);
		titleLabel.setWrapSize(true);
		textColumn.addChild2(titleLabel);
		Pane statsPane = new Pane();
		statsPane.setFullWidth(true);
		statsPane.setLayout(FlowLayouts.columnTopToBottom);
		statsPane.setPadding(0, 8, 0, 0);
		textColumn.addChild2(statsPane);
		Pane expRow = new Pane();
		// Each of the three stat rows takes a third of statsPane's height: experience, growth
		// countdown and power.
		expRow.setPercentSize(100, 33);
		expRow.setLayout(FlowLayouts.rowLeftToRight);
		statsPane.addChild2(expRow);
		LabelView expTitle = new LabelView(new StringBuilder(
				String.valueOf(GameEngine.getInstance().getString2(
						R.string.wxol_get))).append(" ").toString());
		expTitle.setTextColor(-16711912);
		expTitle.setTextSize(18);
		expTitle.setWrapSize(true);
		expRow.addChild2(expTitle);
		this.expLabel = new LabelView();
		this.expLabel.setTextColor(-16711912);
		this.expLabel.setTextSize(18);
		this.expLabel.setWrapSize(true);
		expRow.addChild2(this.expLabel);
		Pane growRow = new Pane();
		growRow.setPercentSize(100, 33);
		growRow.setLayout(FlowLayouts.rowCentered);
		statsPane.addChild2(growRow);
		LabelView growTitle = new LabelView(new StringBuilder(
				String.valueOf(GameEngine.getInstance().getString2(
						R.string.wxol_grow_pane_14_text))).append(" ")
				.toString());
		growTitle.setTextColor(-1);
		growTitle.setTextSize(18);
		growTitle.setWrapSize(true);
		growRow.addChild2(growTitle);
		// The countdown starts at 0 and is set later through setGrowProgress.
		this.growBar = new CountdownView(0);
		this.growBar.setTextColor(-16717057);
		this.growBar.setTextSize(18);
		this.growBar.setFullHeight(true);
		growRow.addChild2(this.growBar);
		Pane powerRow = new Pane();
		powerRow.setPercentSize(100, 33);
		powerRow.setLayout(FlowLayouts.rowLeftToRight);
		statsPane.addChild2(powerRow);
		LabelView powerTitle = new LabelView(new StringBuilder(
				String.valueOf(GameEngine.getInstance().getString2(
						R.string.wxol_power_text))).append(" ").toString());
		powerTitle.setTextColor(-45568);
		powerTitle.setTextSize(18);
		powerTitle.setWrapSize(true);
		powerRow.addChild2(powerTitle);
		this.powerLabel = new LabelView();
		this.powerLabel.setTextColor(-45568);
		this.powerLabel.setTextSize(18);
		this.powerLabel.setWrapSize(true);
		powerRow.addChild2(this.powerLabel);
	}

	public void setGrowProgress(int seconds) {
		this.growBar.setDuration(seconds);
	}

	/**
	 * Only fields the Setting carries are applied; a value updates the seat height and the
	 * experience text, an enabled flag updates seat visibility.
	 */
	public void applyUpdate(Setting setting) {
		if (this.seat != null) {
			if (setting.hasValue()) {
				this.seat.setHeight(setting.getValue());
				this.expLabel.setText(new StringBuilder(String.valueOf(this.seat
						.getHeight())).append(GameEngine.getInstance().getString2(R.string.wxol_exp_text)).toString());
			}
			if (setting.hasEnabled()) {
				this.seat.setVisible(setting.isEnabled());
				// Hiding the seat hides the whole panel, but showing it does not show the panel
				// again.
				if (!this.seat.isVisible()) {
					setVisible(false);
				}
			}
		}
	}

	public void setSeat(Frame seat) {
		this.seat = seat;
	}

	/**
	 * True only while a seat is set and visible.
	 */
	public boolean updateHandlerFlags() {
		return this.seat != null ? this.seat.isVisible() : false;
	}

	public void standUp() {
		if (this.seat != null) {
			Packet packet = Packet.createWithOpcode((short) 8303);
			// The seat's flags are reset to just 4 and it is hidden before being written into the
			// packet body.
			this.seat.clearFlags();
			this.seat.addFlags(4);
			this.seat.setVisible(false);
			packet.writeBody(this.seat);
			GameEngine.getInstance().getSession().send(packet);
			// Dropping the seat makes a second standUp, or later updates, do nothing until setSeat
			// is called again.
			this.seat = null;
		}
	}

	public void refreshExp() {
		if (this.seat != null) {
			this.expLabel.setText(new StringBuilder(String.valueOf(this.seat
					.getHeight())).append(GameEngine.getInstance().getString2(R.string.wxol_exp_text)).toString());
		}
		// Power is refreshed from getExtra() whether or not a seat is set.
		this.powerLabel.setText(new StringBuilder(String.valueOf(PlayerState.INSTANCE
				.getPlayerData().getExtra())).toString());
	}
}
