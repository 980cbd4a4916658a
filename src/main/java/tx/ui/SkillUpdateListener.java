/*
 * Applies one skill update from a received packet. The body is decoded into a Panel. Each player
 * skill whose level matches the packet's level gets the packet's width, priority and timeout
 * copied over. The card at the same index then rebuilds its texts and button.
 */
package tx.ui;

import java.util.List;

class SkillUpdateListener implements Action {
	final SkillWindow2 window;

	SkillUpdateListener(SkillWindow2 window) {
		this.window = window;
	}

	public void run(Event event) {
		EntityDefinition playerData = PlayerState.INSTANCE.getPlayerData();
		ReceivedPacket p = (ReceivedPacket) event;
		Packet packet = p.packet;
		Panel item = new Panel();
		packet.readBody(item);

		List<Widget> slots = window.list.getChildren();
		byte itemOffset = item.getLevel();
		Panel[] skills = playerData.getItems();
		for (int i = 0; i < skills.length; ++i) {

			// Relies on list child i showing skills[i], the pairing that onFinish sets up.
			if (skills[i].getLevel() == itemOffset) {
				skills[i].setWidth(item.getWidth());
				skills[i].setPriority(item.getPriority());
				skills[i].setTimeout(item.getTimeout());
				((SkillWindow2.SkillSlot) slots.get(i)).updateHandlerFlags();
			}
		}
	}
}
