/*
 * Start action for a convoy row. It sends the row's entry with its flags reset to 1 under a fixed
 * opcode, then creates a CountdownDialog in the owner window and shows it with a composed prompt.
 * The row's cancel handler is passed both to the refuse button and to the dialog.
 */
package tx.ui;

import com.game.app.GameEngine;
import com.game.app.R;

class ConvoyStartHandler implements Action {
	final ConvoyHelper.ConvoyItem item;

	ConvoyStartHandler(final ConvoyHelper.ConvoyItem item) {
		this.item = item;
	}

	@Override
	public void run(final Event event) {
		final Packet packet = Packet.createWithOpcode((short) 0x340f);
		item.convoy.clearFlags();
		item.convoy.addFlags(1);
		packet.writeBody(item.convoy);
		GameEngine.getInstance().getSession().send(packet);

		// Set before show; the cancel and result handlers later close this field and set it to
		// null.
		item.getOwner().dialog = new CountdownDialog();

		final String leaderName = item.convoy.getName();

		String text = "@{#FFFFFFFF}" + GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_9_text)+"@{#FFFFFF00}"
				+ leaderName+"@{#FFFFFFFF}"+ GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_10_text) ;

		// The color code and the name both come from the same selectedIndex of ConvoySelectPanel,
		// so those two arrays must share indexing.
		text += "@{#"
				+ ConvoySelectPanel.colorCodes[ConvoySelectPanel.INSTANCE.selectedIndex]
				+ "}"
				+ ConvoySelectPanel.names[ConvoySelectPanel.INSTANCE.selectedIndex];

		text += "@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_11_text)+"@{#FFFFFF00}" + item.convoy.getName() + "@{#FFFFFFFF}"+GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_12_text);

		final TextLabel refuseButton = new TextLabel(GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_13_text));
		refuseButton.setSize(100, 36);
		refuseButton.setClickAction(item.cancelHandler);

		// The first argument is 60 * 1000 = 60000, and item.cancelHandler is given to the dialog
		// as well as to the button.
		item.getOwner().dialog
				.show(60 * 1000, text, GameEngine.getInstance().getString2(R.string.wxol_convoy_helper_14_text), refuseButton, item.cancelHandler);
		item.getOwner().dialog.setShown(true);
		event.markDone();
	}
}
