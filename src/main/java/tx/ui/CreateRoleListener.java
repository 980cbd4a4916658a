/*
 * Sends packet 8202 holding one ItemData2 with flag 32 and power set to the dialog's slot parity:
 * slots 1, 3 and 5 send 1, the others 0.
 */
package tx.ui;

import com.game.app.GameEngine;

class CreateRoleListener implements ActionListener {
	final ClassSelectDialog dialog;

	CreateRoleListener(ClassSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run(Event event) {
		Packet packet = Packet.createWithOpcode((short) 8202);
		ItemData2 item = new ItemData2();
		item.setPower((short) (byte) (this.dialog.selectedIndex % 2));
		item.addFlags(32);
		packet.writeItem(item);
		GameEngine.getInstance().getSession().send(packet);
	}
}
